/*
 * Holds the returned code and the captcha flag that presenters check after a code request.
 */
package com.veltarel.sign.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class PhoneVailCodeModel extends BaseModel {
    public String code;
    public String captcha="";//是否需要图形验证码（0：不需要 1：需要）
}
