package com.kingbi.corechart.utils;

/** A highlighted point: the x index and the value there. */
public class Highlight {
    private final int xIndex;
    private final float value;

    public Highlight(int xIndex, float value) {
        this.xIndex = xIndex;
        this.value = value;
    }

    public int getXIndex() {
        return xIndex;
    }

    public float getValue() {
        return value;
    }
}
