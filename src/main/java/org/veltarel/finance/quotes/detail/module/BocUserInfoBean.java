/*
 * Carries a user's bank card, account and identity details plus a status code and a card detail
 * address; each string field defaults to an empty string rather than null.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BocUserInfoBean extends BaseModel {

    public String phone = "";
    public String accountNo = "";
    public String cardType = "";
    public String cardNo = "";
    public String isSetPassword = "";
    public String custName = "";
    public String papersNo = "";
    public String papersType = "";
    public String code = "";//50:注册成功40：签约中30：注册中20：账号验证失败10：后台失败
    public String url = "";//银行卡详情页地址
}
