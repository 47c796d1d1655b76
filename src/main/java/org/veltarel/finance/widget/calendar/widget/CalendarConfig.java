/*
 * Fluent settings object read by CalendarView. Each setter returns this so calls can be chained
 * from getInstance, and unset fields keep Java defaults: false, null and 0.
 */
package org.veltarel.finance.widget.calendar.widget;

import java.util.Date;

/**
 * 日历配置：selectMode 0 单选、1 区间；initMonth 为打开时显示的月份（"yyyy/MM"）；minDate 之前不可选
 */
public class CalendarConfig {

    private boolean showHeader;
    private String initMonth;
    /**
     * 0 is single-date selection and 1 is range selection. CalendarView treats any value other
     * than 0 as range mode.
     */
    private int selectMode;
    private boolean themeColor;
    private Date minDate;

    /**
     * Returns a new object on every call, not a shared instance.
     */
    public static CalendarConfig getInstance() {
        return new CalendarConfig();
    }

    public CalendarConfig setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public CalendarConfig setInitMonth(String initMonth) {
        this.initMonth = initMonth;
        return this;
    }

    public CalendarConfig setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public CalendarConfig setThemeColor(boolean themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public CalendarConfig setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public String getInitMonth() {
        return initMonth;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public boolean isThemeColor() {
        return themeColor;
    }

    public Date getMinDate() {
        return minDate;
    }
}
