/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

/** Values that are fractions written as percent with two decimals: 0.0125 gives "1.25%". */
public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {

    private static String format(float value) {
        return String.format(Locale.US, "%.2f%%", value * 100);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
