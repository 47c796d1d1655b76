/*
 * Five int counters named up, donw, sideways, limitUp and limitDown, each zero until assigned.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 涨跌幅excel比例
 */
public class FutureMainQuoteRankBean extends BaseModel {

    public int up;
    public int donw;
    public int sideways;
    public int limitUp;
    public int limitDown;
}
