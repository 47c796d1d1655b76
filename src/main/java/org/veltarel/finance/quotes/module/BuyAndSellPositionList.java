/*
 * Pairs two PositionList objects, one for buy positions and one for sell positions.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 买方持仓 卖方持仓
 */
public class BuyAndSellPositionList extends BaseModel {

    public PositionList buyPositionList;
    public PositionList sellPositionList;
}
