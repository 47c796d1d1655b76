/*
 * Holds a code, message and token, each an empty string until filled.
 */
package com.veltarel.sign.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 阿里云token请求的返回bean
 */
public class AliYunResultBean extends BaseModel{

    public String code = "";
    public String msg = "";
    public String token = "";
}
