package org.veltarel.finance.event;

/**
 * 行情列表显示设置变化，刷新列表
 */
public class QuoteRefreshEvent {
}
