package org.veltarel.finance.event;

/**
 * 支付成功，刷新支付状态
 */
public class PaySuccessEvent {
}
