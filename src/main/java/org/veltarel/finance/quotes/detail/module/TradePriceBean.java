/*
 * One price level of a volume-by-price table: volumes as text and as an int, its percentage, a
 * maximum percentage, last close, and a kind flag.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradePriceBean extends BaseModel {
    public String price = "";
    public String buyVol = "";
    public String sellVol = "";
    public String exchangeVol = "";
    //数量
    public String allVol = "";
    public int allVolInt;
    //百分比
    public String percent = "";
    public double maxPercent;
    public double last_close;
    //昨收价格颜色标识：0（昨收价格）   1（高于昨收）  -1（低于昨收）
    public int kind = 0;//0默认 1高于昨收 -1低于昨收

}
