/*
 * Pairs buy-side and sell-side new position lists, both of type PositionList.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NetPosition extends BaseModel {

    public PositionList buyNewPositionList;
    public PositionList sellNewPositionList;

}
