/*
 * Groups fund flow items for one trade date into inflow, outflow and home page lists, all of
 * FundFlowItemModel.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class FundFlowModel extends BaseModel {
    public String tradeDate;
    public List<FundFlowItemModel> flowInto;
    public List<FundFlowItemModel> flowOut;
    public List<FundFlowItemModel> homePage;
}
