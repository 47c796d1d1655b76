package com.kingbi.corechart.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The drawing area of a chart and its zoom and pan (the touch matrix, x only is scaled here).
 * A clone keeps a copy of both.
 */
public class ViewPortHandler implements Cloneable {
    private RectF contentRect = new RectF();
    private Matrix matrixTouch = new Matrix();
    private boolean dragging;
    private boolean scrolled;
    private boolean refreshBlocked;
    private boolean zoomEnabled = true;
    private float zoomInLimit = 50f;
    private float zoomOutLimit = 1f;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public float getScaleX() {
        float[] v = new float[9];
        matrixTouch.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public float getTransX() {
        float[] v = new float[9];
        matrixTouch.getValues(v);
        return v[Matrix.MTRANS_X];
    }

    /** Sets the zoom to scaleX (y stays 1, the chart only zooms across) and drops the pan. */
    public void setZoom(float scaleX, float scaleY) {
        scrolled = false;
        matrixTouch.reset();
        matrixTouch.postScale(Math.max(1f, scaleX), 1f, contentRect.left, 0);
    }

    /** The largest zoom: the scale at which the fewest candles are on screen. */
    public void setMinScale(float scale) {
        zoomInLimit = Math.max(1f, scale);
    }

    /** The smallest zoom: the scale at which the most candles are on screen (at least 1). */
    public void setMaxScale(float scale) {
        zoomOutLimit = Math.max(1f, scale);
    }

    /** Zooms by factor around px, within the zoom limits (at least 1). */
    public void zoom(float factor, float px) {
        if (!zoomEnabled) {
            return;
        }
        float scale = getScaleX();
        float target = Math.max(zoomOutLimit, Math.min(scale * factor, Math.max(zoomOutLimit, zoomInLimit)));
        matrixTouch.postScale(target / scale, 1f, px, 0);
        limitTranslation();
    }

    public void translate(float dx) {
        matrixTouch.postTranslate(dx, 0);
        limitTranslation();
        scrolled = true;
    }

    /** Keeps the zoomed content covering the drawing area. */
    public void limitTranslation() {
        float scale = getScaleX();
        float width = contentRect.width();
        float minTrans = -width * (scale - 1);
        float trans = getTransX() + contentRect.left * (scale - 1);
        float fixed = Math.max(minTrans, Math.min(0, trans));
        if (fixed != trans) {
            matrixTouch.postTranslate(fixed - trans, 0);
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Whether the chart was dragged since its zoom was last set. */
    public boolean isScrolled() {
        return scrolled;
    }

    /** Whether a pinch zoom is going on; what depends on the visible range waits for its end. */
    public boolean isRefreshBlocked() {
        return refreshBlocked;
    }

    public void setRefreshBlocked(boolean refreshBlocked) {
        this.refreshBlocked = refreshBlocked;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ViewPortHandler copy = (ViewPortHandler) super.clone();
        copy.contentRect = new RectF(contentRect);
        copy.matrixTouch = new Matrix(matrixTouch);
        return copy;
    }
}
