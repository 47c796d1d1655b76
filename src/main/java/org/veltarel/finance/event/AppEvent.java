package org.veltarel.finance.event;

/**
 * 应用级刷新事件
 */
public class AppEvent {
}
