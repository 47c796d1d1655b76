/*
 * An event that tells subscribers whether the user is now logged in.
 */
package org.veltarel.finance.event;

/**
 * 登录状态
 */
public class LoginStateEvent {
    public boolean isLogin;

    public LoginStateEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
