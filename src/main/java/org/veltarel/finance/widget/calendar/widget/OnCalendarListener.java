/*
 * Callbacks a calendar uses to report one picked date, a picked range or a month change.
 */
package org.veltarel.finance.widget.calendar.widget;

import java.util.Date;

/**
 * 日历选择回调
 */
public interface OnCalendarListener {
    void onDateSelected(Date date);

    void onRangeSelected(Date startDate, Date endDate);

    /**
     * 返回 true 表示已处理
     */
    boolean onMonthChanged(int year, int month);
}
