/*
 * Turnover ranking with the same four summary strings as PositionList, but its PositionItem rows
 * sit in turnoverList.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 换手榜
 */
public class TurnoverPositionList extends BaseModel {


    public String toDaySum;
    public String yesterdaySum;
    public String incReductionSum;
    public String inReductionTotal;

    public List<PositionItem> turnoverList;
}
