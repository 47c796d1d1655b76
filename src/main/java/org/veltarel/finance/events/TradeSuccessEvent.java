package org.veltarel.finance.events;

/**
 * 下单成功
 */
public class TradeSuccessEvent {
}
