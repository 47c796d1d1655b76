package com.kingbi.corechart.config;

import android.graphics.Color;

/** Style of a GCommonChart, in one parameter set the chart draws with. */
public class ChartConfig {
    public final Params params;

    protected ChartConfig(Params params) {
        this.params = params;
    }

    public static class Params {
        public int backgroundColor = Color.WHITE;
        public int[] seriesColors = {Color.BLUE};
        public int textColor = Color.BLACK;
        public int gridColor = Color.LTGRAY;
        public float gridWidth = 1f;
        public int labelColor = Color.GRAY;
        public int axisLabelColor = Color.GRAY;
        public int accentColor = Color.BLUE;
        public int lineColor = Color.GRAY;
        public float lineWidth = 2f;
        public float highlightLineWidth = 1f;
        public boolean drawLeftAxisLine = true;
        public boolean drawRightAxisLine;
        /** Whether the highlight shows its popup of rows. */
        public boolean drawPopup = true;
        /** 0: the highlight goes when the finger lifts; 1: it stays. */
        public int highlightMode;
    }
}
