package com.kingbi.corechart.data;

/**
 * Main-chart values of the paid signal indicators at one candle: the core/support lines and the
 * texts drawn beside the candle. -100000 marks "no value".
 */
public class KIndicatorEntry extends IndicatorEntry {
    public float baseValue;
    public float primaryValue = -100000f;
    public float secondaryValue = -100000f;
    public float maValue = -100000f;
    public String pressureText = "";
    public String supportText = "";
    public String bearishText = "";
    public String bullishText = "";
    /** Texts of a buy/sell signal pair beside the candle. */
    public String buyText = "";
    public String sellText = "";

    public KIndicatorEntry(float baseValue) {
        super(100, new String[0], new float[0]);
        this.baseValue = baseValue;
    }
}
