/*
 * The send-code response, which adds one text field to the base response.
 */
package org.veltarel.finance.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 发送短信验证码的返回，code 为提示文案
 */
public class SendCheckCodeModuleInfo extends BaseRespModel {
    public String code;
}
