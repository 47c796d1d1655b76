package com.kingbi.corechart.data;

/** One big trade of the bubble chart: price, volume (the bubble size) and what it was. */
public class BubberEntry {
    public int xIndex;
    public String price;
    public int vol;
    public String margin;
    public long time;
    public int priceType;
    public String positionVolDifference;

    public BubberEntry(int xIndex, String price, int vol, String margin, long time, int priceType, String positionVolDifference) {
        this.xIndex = xIndex;
        this.price = price;
        this.vol = vol;
        this.margin = margin;
        this.time = time;
        this.priceType = priceType;
        this.positionVolDifference = positionVolDifference;
    }
}
