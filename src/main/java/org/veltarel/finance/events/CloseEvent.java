package org.veltarel.finance.events;

/**
 * 关闭叠加的网页
 */
public class CloseEvent {
}
