/*
 * An event that carries the scheme URL a notice button should open.
 */
package org.veltarel.finance.event;

/**
 * scheme 跳转（公告按钮）
 */
public class SchemeEvent {
    public String url;
}
