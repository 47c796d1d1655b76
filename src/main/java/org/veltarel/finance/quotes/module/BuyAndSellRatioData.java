/*
 * Groups the per-contract buy and sell position ratio rows under one trade date string.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BuyAndSellRatioData extends BaseModel {

    public String tradeDate;
    public List<BuyAndSellRatioModel> positionRatioList;
}
