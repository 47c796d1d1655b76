package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 开户步骤（TradeLoginExchangeModel 的列表项）
 */
public class ExchangeOpenStepModel extends BaseModel {
}
