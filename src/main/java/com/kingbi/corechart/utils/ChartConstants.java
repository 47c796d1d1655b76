package com.kingbi.corechart.utils;

import android.graphics.Color;

/** Marker colours of the day and night skins. */
public class ChartConstants {
    public static final int DAY_PRIMARY = Color.rgb(25, 163, 214);
    public static final int DAY_SECONDARY = Color.rgb(241, 134, 31);
    public static final int NIGHT_PRIMARY = Color.rgb(58, 120, 196);
    public static final int NIGHT_SECONDARY = Color.rgb(212, 125, 52);
}
