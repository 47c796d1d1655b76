/*
 * Holds one exchange account's values: trade account, password, exchange code and bank id, plus
 * protocol status, signing status and signing way.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TradeExchangeModel extends BaseModel {

    public String tradeAccount = "";
    public String password = "";
    public String exchange_code = "";
    public String bankId = "";

    public int protocol_status = -1;//0 没货币代理协议 1 有货币代理协议
    public int sign_status;//0 未签约 1 已经签约
    public String sign_way = "";
}
