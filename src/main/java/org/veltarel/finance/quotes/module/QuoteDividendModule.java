package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * One dividend event of a stock: its time, cash per share (profit), bonus shares (d_stock), rights
 * shares (r_shares) and the rights price (s_price). Used to adjust candle prices.
 */
public class QuoteDividendModule extends BaseModel {
    public long timestamp;
    public double profit;
    public double d_stock;
    public double r_shares;
    public double s_price;
    public String content;
}
