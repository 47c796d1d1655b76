/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draw settings of a line chart. The fork's x values are minutes from a start time; the
 * highlight label shows that time.
 */
public class LineChartRenderer {
    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The time label of x minutes after the start. */
    public String timeLabel(float x) {
        return new SimpleDateFormat("HH:mm").format(new Date(startTime + (long) (x * 60000L)));
    }
}
