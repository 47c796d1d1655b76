/*
 * Bundles a trade date held as a long with buy and sell, net, turnover and top 20 holding
 * sections.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class FuturesDragonTigerData extends BaseModel {


    public long tradeDate;
    public BuyAndSellPositionList buyAndSellPositionList;
    public NetPosition netPosition;
    public TurnoverPositionList turnover;
    public Top20Holdings top20Holdings;
}
