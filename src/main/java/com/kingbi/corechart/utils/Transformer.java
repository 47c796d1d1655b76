package com.kingbi.corechart.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Turns chart values (x value, price) into pixels of a drawing area and back: the value matrix
 * fits the x and y ranges into the area, the touch matrix adds zoom and pan.
 */
public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private final Matrix matrixValueToPx = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Fits x in [xMin, xMax] and y in [yMin, yMax] into area (y grows upward). */
    public void prepareMatrix(float xMin, float xMax, float yMin, float yMax, RectF area) {
        float xRange = xMax - xMin == 0 ? 1 : xMax - xMin;
        float yRange = yMax - yMin == 0 ? 1 : yMax - yMin;
        matrixValueToPx.reset();
        matrixValueToPx.postTranslate(-xMin, -yMax);
        matrixValueToPx.postScale(area.width() / xRange, -area.height() / yRange);
        matrixValueToPx.postTranslate(area.left, area.top);
    }

    /** The value matrix and the touch matrix, in the order they apply. */
    public Matrix[] getMatrices() {
        return new Matrix[]{matrixValueToPx, viewPortHandler.getMatrixTouch()};
    }

    /** Maps (x, y) value pairs in place to pixels. */
    public void pointValuesToPixel(float[] pts) {
        matrixValueToPx.mapPoints(pts);
        viewPortHandler.getMatrixTouch().mapPoints(pts);
    }

    /** Maps pixel pairs in place back to values. */
    public void pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();
        viewPortHandler.getMatrixTouch().invert(inverse);
        inverse.mapPoints(pixels);
        matrixValueToPx.invert(inverse);
        inverse.mapPoints(pixels);
    }
}
