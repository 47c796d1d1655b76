/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** What the chart shows at the highlighted entry. */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    /** The fork draws markers with the drawing area, so a marker can keep inside it. */
    void draw(Canvas canvas, ViewPortHandler viewPortHandler, float posX, float posY);
}
