/*
 * Holds two integer flags from the phone-change response; both stay 0 until filled.
 */
package com.veltarel.sign.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ChangePhoneModel extends BaseModel {
    public int phoneRegistered;//	是否注册过手机号（1：注册过 0：不存在手机号）
    public int needRegisterYWP;	//是否需要自动注册一网平台（0：无需自动注册 1：需要自动注册）
}
