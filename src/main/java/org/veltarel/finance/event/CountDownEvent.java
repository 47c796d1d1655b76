package org.veltarel.finance.event;

/**
 * 验证码倒计时开始
 */
public class CountDownEvent {
}
