/*
 * Groups the price levels for one qid with the day's total volume string and a maxPercent value.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 买卖盘
 */
public class TradePriceModel extends BaseModel {
    public ArrayList<TradePriceBean> items;
    public String totalTradeDayVol = "";
    public String qid = "";
    public double maxPercent = 0;
}
