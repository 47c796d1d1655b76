/*
 * One month's seasonal statistics kept as strings, with an int month, an int type and a checked
 * flag.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 行情季节性item
 */
public class QuotesSeasonItemModule extends BaseModel {

    public int month;
    public int type;
    public boolean checked;
    public String nowMonthRisingAccounting;
    public String nowMonthlyAverageIncrease;
}
