package com.kingbi.corechart.utils;

import java.util.List;

/**
 * Indicator parameters the charts compute with, as the indicator settings store them
 * (common.data.Preferences); the detail screen copies them in before drawing (setCharIndex).
 * indexParam: 1-3 MACD short/long/signal, 4-6 KDJ N/M1/M2, 7-8 RSI 1/2, 9 BOLL N, 10 WR N,
 * 11 VR N, 12 CCI N, 13-15 BIAS 1/2/3, 16 ENV N, 17 ENV percent, 18-20 SAR N/step/max (steps in
 * 1/100), 21-24 BBI M1-M4; 25-34 are not read by the chart. DMA, TRIX, PSY and MTM keep their
 * own fields below.
 */
public class QuoteConstants {
    public static int indexParam1 = 12, indexParam2 = 26, indexParam3 = 9;
    public static int indexParam4 = 9, indexParam5 = 3, indexParam6 = 3;
    public static int indexParam7 = 7, indexParam8 = 14;
    public static int indexParam9 = 20;
    public static int indexParam10 = 14, indexParam11 = 26, indexParam12 = 14;
    public static int indexParam13 = 6, indexParam14 = 12, indexParam15 = 24;
    public static int indexParam16 = 14, indexParam17 = 1;
    public static int indexParam18 = 4, indexParam19 = 2, indexParam20 = 20;
    public static int indexParam21 = 3, indexParam22 = 6, indexParam23 = 12, indexParam24 = 24;
    public static int indexParam25, indexParam26, indexParam27, indexParam28, indexParam29;
    public static int indexParam30, indexParam31, indexParam32, indexParam33, indexParam34;

    /** MA lines of the main chart: periods of the settings' MA slots and the slots switched on. */
    public static int smaCount = 8;
    public static int[] smaPeriods = {5, 10, 20, 30, 60, 120, 250, 500};
    public static int[] checkedSmaIndexes = {0, 1, 2};

    public static int DMA_SHORT = 10, DMA_LONG = 50, DMA_M = 10;
    public static int TRIX_N = 12, TRIX_M = 20;
    public static int PSY_N = 12, PSY_M = 6;
    public static int MTM_N = 12, MTM_M = 6;

    /** Quote ids with a paid level-2 subscription (QuotesUtils.isSubscribed). */
    public static List<Integer> subscribedIds;
}
