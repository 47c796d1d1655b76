package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 发送手机验证码的返回
 */
public class SendPhoneCodeModelInfo extends BaseRespModel {
}
