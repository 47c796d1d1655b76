package com.kingbi.corechart.data;

/** What the main chart keeps for one candle besides its prices (the K-line: its calendar mark). */
public class MainEntry {
    /** Index of the calendar event marked at this candle, -1 for none. */
    public int calendarIndex = -1;
}
