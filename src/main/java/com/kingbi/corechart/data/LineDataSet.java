package com.kingbi.corechart.data;

import java.util.List;

/** One line of a GCommonChart: its points and widths. Values of Float.MAX_VALUE are gaps. */
public class LineDataSet {
    private final List<GCommonEntry> entries;
    private int chartType;
    public float lineWidth = 2f;
    public float highlightLineWidth = 1f;

    public LineDataSet(List<GCommonEntry> entries) {
        this.entries = entries;
    }

    public List<GCommonEntry> getEntries() {
        return entries;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }
}
