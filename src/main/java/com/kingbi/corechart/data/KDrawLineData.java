package com.kingbi.corechart.data;

/** A line the user drew on a K-line, as the quote cache stores it: its two ends as bar time and price. */
public class KDrawLineData {
    public long startTime;
    public float startPrice;
    public long endTime;
    public float endPrice;
}
