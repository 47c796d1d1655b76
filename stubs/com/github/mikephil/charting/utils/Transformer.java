/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

/** Maps entry values (x, y) to pixels of the drawing area. */
public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private final Matrix matrix = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrix(float xMin, float xMax, float yMin, float yMax) {
        float xRange = xMax - xMin == 0 ? 1 : xMax - xMin;
        float yRange = yMax - yMin == 0 ? 1 : yMax - yMin;
        matrix.reset();
        matrix.postTranslate(-xMin, -yMax);
        matrix.postScale(viewPortHandler.getContentRect().width() / xRange, -viewPortHandler.getContentRect().height() / yRange);
        matrix.postTranslate(viewPortHandler.contentLeft(), viewPortHandler.contentTop());
    }

    public void pointValuesToPixel(float[] pts) {
        matrix.mapPoints(pts);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(pixels);
    }
}
