package com.kingbi.corechart.renderer;

import com.kingbi.corechart.charts.CandleStickChart;

/** Draws the data of a CandleStickChart's main chart. */
public abstract class DataRenderer {
    protected final CandleStickChart chart;
    /** Chinese-market mode: volume and amount are shown and the average is amount based. */
    protected boolean chMode;

    protected DataRenderer(CandleStickChart chart) {
        this.chart = chart;
    }

    public void setChMode(boolean chMode) {
        this.chMode = chMode;
    }

    /** Draws again from the current data. */
    public void refresh() {
        chart.postInvalidate();
    }
}
