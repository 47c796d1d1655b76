/*
 * Fills one Params object through chained Builder setters and wraps it in a LineChartConfig on
 * build. build passes that same object on without copying it, so Builder setters called after
 * build still change the built config's params.
 */
package com.kingbi.corechart.config;

import com.kingbi.corechart.charts.GCommonChart;

/** Style of a line chart. */
public class LineChartConfig extends ChartConfig {

    /**
     * The constructor is private, so configs come only from Builder.build.
     */
    private LineChartConfig(Params params) {
        super(params);
    }

    public static class Builder {
        /**
         * Every config this builder builds shares this one object.
         */
        private final Params params = new Params();

        public Builder(GCommonChart chart) {
        }

        public Builder backgroundColor(int color) {
            params.backgroundColor = color;
            return this;
        }

        public Builder seriesColors(int[] colors) {
            // The array is kept as given, so changing its elements later changes the colours.
            params.seriesColors = colors;
            return this;
        }

        public Builder textColor(int color) {
            params.textColor = color;
            return this;
        }

        public Builder gridColor(int color) {
            params.gridColor = color;
            return this;
        }

        public Builder gridWidth(float width) {
            params.gridWidth = width;
            return this;
        }

        public Builder labelColor(int color) {
            params.labelColor = color;
            return this;
        }

        public Builder axisLabelColor(int color) {
            params.axisLabelColor = color;
            return this;
        }

        public Builder accentColor(int color) {
            params.accentColor = color;
            return this;
        }

        public Builder lineColor(int color) {
            params.lineColor = color;
            return this;
        }

        public Builder lineWidth(float width) {
            params.lineWidth = width;
            // The highlight line follows at half the width and never below 1: width 6 gives 3, and
            // width 1 gives 1.
            params.highlightLineWidth = Math.max(1f, width / 2);
            return this;
        }

        /** Whether the left and the right axis line are drawn. */
        public Builder drawAxisLines(boolean left, boolean right) {
            params.drawLeftAxisLine = left;
            params.drawRightAxisLine = right;
            return this;
        }

        /** Whether the highlight shows its popup (also after build). */
        public Builder setEnabled(boolean drawPopup) {
            params.drawPopup = drawPopup;
            return this;
        }

        /** 0: the highlight goes when the finger lifts; 1: it stays (also after build). */
        public Builder setMode(int highlightMode) {
            params.highlightMode = highlightMode;
            return this;
        }

        /** The series colours (also after build). */
        public Builder setColors(int[] colors) {
            params.seriesColors = colors;
            return this;
        }

        public LineChartConfig build() {
            // Not copied: the config and the builder hold the same Params.
            return new LineChartConfig(params);
        }
    }
}
