/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** A line series as the chart and its overlays read it. */
public interface ILineDataSet {
    String getLabel();

    boolean isVisible();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The entry whose x is nearest to xValue. */
    Entry getEntryForXValue(float xValue, float closestToY);

    boolean addEntry(Entry entry);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    float getLineWidth();

    LineDataSet.Mode getMode();

    YAxis.AxisDependency getAxisDependency();

    /** Decimals of the series' prices, -1 when not set (the fork's addition). */
    int getDigits();

    void calcMinMax();
}
