/*
 * An event that carries a login outcome as an integer result code.
 */
package org.veltarel.finance.event;

/**
 * 登录结果
 */
public class LoginResultEvent {
    public int result;

    public LoginResultEvent(int result) {
        this.result = result;
    }
}
