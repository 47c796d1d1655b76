package org.veltarel.finance.event;

/**
 * 自选行情已从云端同步
 */
public class OptionalQuotesRefreshEvent {
}
