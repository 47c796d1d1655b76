/*
 * Top level of the selection tree: the list of exchanges, each carrying its categories.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * 主力合约data
 */
public class MainFutureExchangeData extends BaseModel {

    public List<MainFutureExchangeItem> exchangeList;

}
