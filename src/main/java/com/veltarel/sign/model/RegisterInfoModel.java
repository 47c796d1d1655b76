package com.veltarel.sign.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * Money and bullion counts arrive as strings here, unlike the doubles in AuthLoginModel. uid and
 * accessToken are documented only for phoneRegistered=0.
 */
public class RegisterInfoModel extends BaseModel {
    public int phoneRegistered;//	是否注册过手机号（1：注册过 0：不存在手机号）
    public String uid;	//用户id（phoneRegistered=0时返回）
    public String accessToken;	//token（phoneRegistered=0时返回）
    public int authenticate;//	是否实名制：  0是没有  1是实名制
    public String bullions;	//银条数量
    public String balance;	//可用资金
    public String freeze;	//冻结资金
    public String userName;	//用户名
    public int needRegisterYWP;	//是否需要自动注册一网平台（0：无需自动注册 1：需要自动注册）
    public String phone;	//手机号
    public String real_phone;	//手机号
    public String email;	//邮箱
    public String code;
}
