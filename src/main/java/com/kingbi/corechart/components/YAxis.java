package com.kingbi.corechart.components;

/** A y axis (left or right): where its labels go. */
public class YAxis extends Axis {
    public enum AxisDependency {LEFT, RIGHT}

    public enum YAxisLabelPosition {OUTSIDE_CHART, INSIDE_CHART}

    public final AxisDependency side;
    public YAxisLabelPosition position = YAxisLabelPosition.INSIDE_CHART;
    /** The axis spans five days: the five days' own price range, with the reference price labelled where it lies. */
    public boolean fiveDayMode;
    /** A reduced axis: its line beside the main chart only, and its top and bottom labels only. */
    public boolean simpleMode;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }
}
