package org.veltarel.finance.event;

/**
 * 短信验证码结果：type 1 为验证码 code，2 为提示 message
 */
public class PhoneCodeEvent {
    public int type;
    public String code;
    public String message;
}
