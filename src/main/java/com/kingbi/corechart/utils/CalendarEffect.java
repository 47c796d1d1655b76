package com.kingbi.corechart.utils;

/** How a calendar event's result moves the market: its text and direction (1 up, -1 down, 0 none). */
public class CalendarEffect {
    public String desc;
    public int effect;
}
