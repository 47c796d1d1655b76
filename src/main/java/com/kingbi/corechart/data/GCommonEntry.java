package com.kingbi.corechart.data;

/** A point of a GCommonChart series: its value at an x index. */
public class GCommonEntry {
    private final float value;
    private final int xIndex;

    public GCommonEntry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
