package org.veltarel.finance.event;

/**
 * 关闭加载框
 */
public class CloseLoadingEvent {
}
