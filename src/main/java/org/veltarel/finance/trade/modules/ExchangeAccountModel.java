/*
 * A network model carrying one integer status for an exchange account.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 交易所账户（TradeLoginExchangeModel 的列表项）
 */
public class ExchangeAccountModel extends BaseModel {
    public int status;
}
