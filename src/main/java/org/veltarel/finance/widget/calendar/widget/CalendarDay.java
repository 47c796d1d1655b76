/*
 * One cell of the calendar grid. It is a month header, a day with its date and day number, or a
 * day-type cell with no date that CalendarView draws blank.
 */
package org.veltarel.finance.widget.calendar.widget;

import java.util.Date;

/**
 * 日历的一格：月份标题（TYPE_MONTH）、某一天，或没有日期的空格
 */
public class CalendarDay {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_MONTH = 1;

    /**
     * Defaults to a day cell, so only month headers need setType.
     */
    private int type = TYPE_DAY;
    /**
     * Null for padding cells, which CalendarView renders empty and not clickable.
     */
    private Date date;
    private int dayOfMonth;
    private String monthKey;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public String getMonthKey() {
        return monthKey;
    }

    public void setMonthKey(String monthKey) {
        this.monthKey = monthKey;
    }
}
