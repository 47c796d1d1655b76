/*
 * Holds one axis's style as public fields, and each setter only assigns its field. Readers such as
 * StarViews take textSize and valueFormatter straight from the fields, so a change shows on their
 * next draw.
 */
package com.kingbi.corechart.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.utils.DigitsValueFormatter;

/** Style of one chart axis: its line, grid, labels and how label values are written. */
public class Axis {
    public boolean enabled = true;
    /**
     * In scaled pixels; StarViews multiplies it by scaledDensity.
     */
    public float textSize = 10f;
    public int textColor = Color.GRAY;
    public int axisLineColor = Color.GRAY;
    public int gridColor = Color.LTGRAY;
    public float axisLineWidth = 1f;
    public float gridLineWidth = 1f;
    public float xOffset = 5f;
    public float yOffset = 5f;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    /**
     * Null until enableGridDashedLine is called.
     */
    public DashPathEffect gridDashEffect;
    public DigitsValueFormatter valueFormatter = new DigitsValueFormatter(2);
    public CandleDataSet dataSet;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public void setXOffset(float offset) {
        this.xOffset = offset;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public void setDrawAxisLine(boolean draw) {
        this.drawAxisLine = draw;
    }

    public void setDrawLabels(boolean draw) {
        this.drawLabels = draw;
    }

    /**
     * Dashes lineLength long separated by gaps spaceLength long, with the pattern shifted by
     * phase; each call replaces the previous effect.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setValueFormatter(DigitsValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The data set whose digits and colours the labels follow. */
    public void setDataSet(CandleDataSet dataSet) {
        // Only the reference is kept.
        this.dataSet = dataSet;
    }
}
