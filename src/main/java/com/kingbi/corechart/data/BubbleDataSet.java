package com.kingbi.corechart.data;

import android.graphics.Color;

import java.util.List;

/**
 * The bubbles of a bubble chart with their colours; x labels with the x values they stand at
 * (xPositions[2k] for label k).
 */
public class BubbleDataSet {
    private final List<BubberEntry> entries;
    private int color = Color.BLUE;
    private int alpha = 255;
    public String[] xLabels;
    public float[] xPositions;
    public int grayColor = Color.LTGRAY;
    public int graySelectedColor = Color.GRAY;
    public int riseColor = Color.RED;
    public int fallColor = Color.GREEN;
    public int riseSelectedColor = Color.RED;
    public int fallSelectedColor = Color.GREEN;

    public BubbleDataSet(List<BubberEntry> entries) {
        this.entries = entries;
    }

    public List<BubberEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }
}
