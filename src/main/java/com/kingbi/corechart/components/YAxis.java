package com.kingbi.corechart.components;

/** A y axis (left or right): where its labels go. */
public class YAxis extends Axis {
    public enum AxisDependency {LEFT, RIGHT}

    public enum YAxisLabelPosition {OUTSIDE_CHART, INSIDE_CHART}

    public final AxisDependency side;
    public YAxisLabelPosition position = YAxisLabelPosition.INSIDE_CHART;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
