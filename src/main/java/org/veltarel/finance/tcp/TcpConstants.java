package org.veltarel.finance.tcp;

/**
 * Names of the live-data channels of the quote socket (DataGenerator, QuoteService and the TcpSubscribe router
 * ids 0x04000002/0x04000003).
 */
public class TcpConstants {

    public static class Quote {

        public static class DataType {
            /** Quote snapshots (QuotesBean). */
            public static final String QUOTE = "QUOTE";
            /** Volume at each price (TradePriceModel). */
            public static final String FRACTIONAL_PRICE = "FRACTIONAL_PRICE";
            /** Best bid and offer (BBRBean). */
            public static final String BBR = "BBR";
        }
    }
}
