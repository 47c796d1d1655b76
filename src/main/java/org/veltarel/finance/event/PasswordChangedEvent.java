package org.veltarel.finance.event;

/**
 * 登录密码已修改
 */
public class PasswordChangedEvent {
}
