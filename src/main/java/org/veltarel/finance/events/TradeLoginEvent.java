package org.veltarel.finance.events;

/**
 * 交易登录成功
 */
public class TradeLoginEvent {
}
