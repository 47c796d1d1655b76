/*
 * Lets the sign-in page ask its host to show the code-login page.
 */
package com.veltarel.sign.listener;

/**
 * 登录页切换到注册（验证码登录）页
 */
public interface SignSwitchListener {

    void switchRegisterFragment();
}
