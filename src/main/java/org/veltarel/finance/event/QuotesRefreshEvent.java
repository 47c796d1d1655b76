package org.veltarel.finance.event;

/**
 * 自选行情变化，刷新列表
 */
public class QuotesRefreshEvent {
}
