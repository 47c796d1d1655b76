/*
 * Holds a single int flag, which stays 0 until the response fills it.
 */
package com.veltarel.sign.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class RegisterStatusModel extends BaseModel {

    public int exist;// 1-此账号已注册 0-此账号未注册
}
