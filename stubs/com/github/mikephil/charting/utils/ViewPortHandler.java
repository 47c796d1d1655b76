/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's drawing area. The fork's zoom ratio shrinks the drawing width around its centre
 * (below 1 leaves room at both sides) instead of zooming in.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;
    private float zoomRatio = 1f;

    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        chartWidth = width;
        chartHeight = height;
        float full = width - left - right;
        float shrink = full * (1 - zoomRatio) / 2;
        contentRect.set(left + shrink, top, width - right - shrink, height - bottom);
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public void setZoomRatio(float ratio) {
        this.zoomRatio = ratio;
    }

    /** This chart never zooms y, so any maximum of 1 or more already holds. */
    public void setMaximumScaleY(float max) {
    }
}
