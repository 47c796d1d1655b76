package com.kingbi.corechart.utils;

import java.util.ArrayList;

/** One event of a calendar mark, as its popup shows it. */
public class CalendarLightItem {
    public String[] lines;
    public String result;
    public String forecast;
    public String lastValue;
    public int dataType;
    public String time;
    public int level;
    public ArrayList<CalendarEffect> influenceDesc;
}
