package org.veltarel.finance.trade.support;

/**
 * Event posted when a quote page starts a trade, before it checks whether trading is possible.
 */
public class TradeStatusFlag {
}
