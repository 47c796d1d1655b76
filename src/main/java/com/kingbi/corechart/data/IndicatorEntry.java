package com.kingbi.corechart.data;

/**
 * Values of one indicator at one candle: line names and their values (NaN where the series has
 * not started yet).
 */
public class IndicatorEntry {
    public final int type;
    public final String[] names;
    public float[] values;

    public IndicatorEntry(int type, String[] names, float[] values) {
        this.type = type;
        this.names = names;
        this.values = values;
    }
}
