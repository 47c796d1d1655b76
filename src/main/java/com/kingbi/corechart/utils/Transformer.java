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
        invertMap(viewPortHandler.getMatrixTouch(), pixels);
        invertMap(matrixValueToPx, pixels);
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
