package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * <p>
 * top20 买入卖出item持仓
 */
public class Top20BuySellHoldingsItem extends BaseModel {

    /**
     * 时间 "2019-02"
     */
    public String tradeDate;
    /**
     * top20合计持仓 单位万手.
     */
    public int number;

}
