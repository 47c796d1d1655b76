/*
 * Price-volume table for one quote id: the day's total volume, the largest percentage, and its
 * rows.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradePriceModel extends BaseModel {
    public String totalTradeDayVol = "";//总交易量
    public double maxPercent = 0d;//最大值比例

    public String qid = "";
    public ArrayList<TradePriceBean> items;
}
