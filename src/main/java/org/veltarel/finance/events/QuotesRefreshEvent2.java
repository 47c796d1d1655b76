package org.veltarel.finance.events;

/**
 * 自选编辑页刷新
 */
public class QuotesRefreshEvent2 {
}
