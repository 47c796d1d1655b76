package com.kingbi.corechart.utils;

import java.util.ArrayList;

/** A calendar mark on the chart: its x value, importance (negative when bearish) and events. */
public class CalendarLight {
    public float xValue;
    public int level;
    public ArrayList<CalendarLightItem> items = new ArrayList<>();
}
