package org.veltarel.finance.events;

/**
 * 转账后刷新
 */
public class RefreshTransferEvent {
}
