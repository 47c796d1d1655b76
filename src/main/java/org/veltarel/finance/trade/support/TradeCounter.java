package org.veltarel.finance.trade.support;

/**
 * Event answering a trade request: value 0 means the quote page may go on to the order screen.
 */
public class TradeCounter {
    public int value;
}
