package com.kingbi.corechart.utils;

import java.util.List;

/**
 * Indicator parameters the charts compute with. The detail screen copies them from the settings
 * store before drawing (setCharIndex). indexParam meaning:
 * 1-3 MACD short/long/signal, 4-6 KDJ N/M1/M2, 7-9 RSI 1/2/3, 10 BOLL N, 11 BOLL width,
 * 12 WR N, 13 VR N, 14 CCI N, 15-17 BIAS 1/2/3, 18 ENV N, 19 ENV percent, 20-22 SAR
 * N/step (in 1/100)/max (in 1/100), 23-26 BBI M1-M4, 27-28 VOL average periods; 29-34 are kept
 * for the store's other values and not read by the chart.
 */
public class QuoteConstants {
    public static int indexParam1 = 12, indexParam2 = 26, indexParam3 = 9;
    public static int indexParam4 = 9, indexParam5 = 3, indexParam6 = 3;
    public static int indexParam7 = 6, indexParam8 = 12, indexParam9 = 24;
    public static int indexParam10 = 20, indexParam11 = 2;
    public static int indexParam12 = 14, indexParam13 = 26, indexParam14 = 14;
    public static int indexParam15 = 6, indexParam16 = 12, indexParam17 = 24;
    public static int indexParam18 = 14, indexParam19 = 6;
    public static int indexParam20 = 4, indexParam21 = 2, indexParam22 = 20;
    public static int indexParam23 = 3, indexParam24 = 6, indexParam25 = 12, indexParam26 = 24;
    public static int indexParam27 = 5, indexParam28 = 10;
    public static int indexParam29, indexParam30, indexParam31, indexParam32, indexParam33, indexParam34;

    /** MA lines of the main chart: periods of the settings' MA slots and the slots switched on. */
    public static int smaCount = 5;
    public static int[] smaPeriods = {5, 10, 20, 30, 60};
    public static int[] checkedSmaIndexes = {0, 1, 2, 3};

    public static int DMA_SHORT = 10, DMA_LONG = 50, DMA_M = 10;
    /** The two moving-average periods of DMA, as the window size of the visible part uses them. */
    public static int DMA_N1 = DMA_SHORT, DMA_N2 = DMA_LONG;
    public static int TRIX_N = 12, TRIX_M = 20;
    public static int PSY_N = 12, PSY_M = 6;
    public static int MTM_N = 12, MTM_M = 6;

    /** Quote ids with a paid level-2 subscription (QuotesUtils.isSubscribed). */
    public static List<Integer> subscribedIds;
}
