package org.veltarel.finance.trade.support;

/**
 * Event posted when the trade server answers 1006 (the trade session is limited).
 */
public class TradeLimitConfig {
}
