/*
 * Holds one price level as display strings for price, buy, sell, exchange and total volume and
 * percent, plus an int total volume and a kind code.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 买盘卖盘
 */
public class TradePriceBean extends BaseModel {
    public String price = "";
    public String buyVol = "";
    public String sellVol = "";
    public String exchangeVol = "";
    //总成交，用买入和卖出之和
    public String allVol = "";
    public String percent = "";
    //总成交，用买入和卖出之和  int型
    public int allVolInt;
    /**
     * 0不处理  1最后一手买   2最后一手卖    3当前最新成交价
     */
    public int kind = 0;
}
