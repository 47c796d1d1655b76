/*
 * Response for sending a phone verification code. The result string sits in the nested data.code
 * field.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 发送手机验证码的返回：data.code 为（加密的）验证码结果
 */
public class SendPhoneCodeModelInfo extends BaseRespModel {
    public Data data;

    public static class Data extends BaseModel {
        public String code;
    }
}
