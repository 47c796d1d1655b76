package com.kingbi.corechart.components;

/** The x axis: where its labels go. */
public class XAxis extends Axis {
    public enum XAxisPosition {TOP, BOTTOM}

    public XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
