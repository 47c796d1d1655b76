/*
 * One side of a position ranking: summary strings for today, yesterday and change totals, then its
 * PositionItem rows.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 买入持仓
 */
public class PositionList extends BaseModel {

    public String inReductionTotal;
    public String toDaySum;
    public String yesterdaySum;
    public String incReductionSum;

    public List<PositionItem> positionList;

}
