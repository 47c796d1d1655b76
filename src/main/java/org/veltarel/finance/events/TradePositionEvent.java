/*
 * An event that carries a single quote-list position, set through the constructor.
 */
package org.veltarel.finance.events;

/**
 * K线页关闭时的行情位置，-1 表示已切换了行情
 */
public class TradePositionEvent {
    public int position;

    public TradePositionEvent(int position) {
        this.position = position;
    }
}
