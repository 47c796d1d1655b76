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
        invertMap(matrix, pixels);
    }

    /** Maps pts through the inverse of the affine matrix m (worked out here, so tiny scales stay exact). */
    private static void invertMap(Matrix m, float[] pts) {
        float[] v = new float[9];
        m.getValues(v);
        double a = v[Matrix.MSCALE_X], b = v[Matrix.MSKEW_X], c = v[Matrix.MTRANS_X];
        double d = v[Matrix.MSKEW_Y], e = v[Matrix.MSCALE_Y], f = v[Matrix.MTRANS_Y];
        double det = a * e - b * d;
        if (det == 0) {
            return;
        }
        for (int i = 0; i + 1 < pts.length; i += 2) {
            double x = pts[i] - c, y = pts[i + 1] - f;
            pts[i] = (float) ((e * x - b * y) / det);
            pts[i + 1] = (float) ((a * y - d * x) / det);
        }
    }

}
