/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.components;

/**
 * The fork's overlay views (the cost-line view and the flashing last-point view): the chart asks
 * them to draw again after it has drawn.
 */
public interface ChartOverlay {
    void refresh();
}
