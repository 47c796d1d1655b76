/*
 * One trading party's row, with every value, the date included, kept as a raw string.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TDDistributeItem extends BaseModel {

    public String buy; //持买仓
    public String sell; //持卖仓
    public String change; //日增减仓
    public String name; // 交易方
    public String date; //日期
}
