package com.kingbi.corechart.data;

/** One x position of a chart: its label text, its x value and the time (ms) it stands for. */
public class ChartData {
    public String date;
    public float xIndex;
    public long time;

    public ChartData(String date, float xIndex, long time) {
        this.date = date;
        this.xIndex = xIndex;
        this.time = time;
    }
}
