/*
 * Formats chart x values as HH:mm clock times, reading each value as minutes after a base time in
 * milliseconds.
 */
package org.veltarel.finance.quotes.detail.chart;

import java.text.SimpleDateFormat;

/**
 * 实时时间轴格式化时间
 */

public class TimeAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private long baseTime;

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    @Override
    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
        // Example: value 90 adds 5,400,000 ms, so a base at 09:00 prints 10:30; until setBaseTime
        // is called, the base is 0.
        long param = (long) (value * 60000F) + baseTime;
        return timeFormat.format(param);
    }
}
