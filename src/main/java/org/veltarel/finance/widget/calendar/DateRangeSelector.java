/*
 * Holds the app-wide date selection in a lazily created singleton: a start/end range plus a
 * separate single date. Static helpers compare dates by calendar day and build the flat cell list
 * that a month-grid calendar shows. The day comparisons reuse two static scratch Calendars, so
 * each call overwrites them, and reset clears them along with the instance. selectDate sets the
 * range: the first tap sets the start, a later date sets the end, an earlier one moves the start,
 * and a tap on a complete range starts over. buildCalendarData covers the current month and the
 * twelve before it, padding each month to whole Sunday-first weeks.
 */
package org.veltarel.finance.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.widget.calendar.widget.CalendarConfig;
import org.veltarel.finance.widget.calendar.widget.CalendarDay;

/**
 * 日期选择状态及日历数据工具，支持单个日期选择和日期范围选择两种方式
 */
public class DateRangeSelector {

    /**
     * Created on the first getInstance call and cleared by reset. Every caller shares it, so a new
     * popup sees whatever the last one left unless reset ran in between.
     */
    private static DateRangeSelector instance;

    public static DateRangeSelector getInstance() {
        if (instance == null) {
            instance = new DateRangeSelector();
        }
        return instance;
    }

    public static void reset() {
        // Dropping the instance discards the start, end and single dates; the next getInstance
        // returns an empty selector.
        instance = null;
        dateCalendar = null;
        compareCalendar = null;
    }

    //开始时间
    private Date startDate;
    //结束时间
    private Date endDate;
    //单个时间
    private Date singleDate;
    /**
     * Scratch calendars shared by isAfterDay and isSameDay; their contents mean something only
     * during a single call.
     */
    private static Calendar dateCalendar;
    private static Calendar compareCalendar;


    /**
     * @param date1 left date
     * @param date2 right date
     * @return true if date1 is after date2
     */
    public static boolean isAfterDay(Date date1, Calendar date2) {
        // A null on either side returns false instead of throwing.
        if (date1 == null || date2 == null) {
            return false;
        }
        if (dateCalendar == null) {
            dateCalendar = Calendar.getInstance();
        }
        dateCalendar.setTime(date1);
        // Compares year, then month, then day of month, so the time of day is ignored. For
        // example, the same day at a later hour returns false.
        if (dateCalendar.get(Calendar.YEAR) > date2.get(Calendar.YEAR))
            return true;
        else if (dateCalendar.get(Calendar.YEAR) < date2.get(Calendar.YEAR))
            return false;
        else {
            if (dateCalendar.get(Calendar.MONTH) > date2.get(Calendar.MONTH))
                return true;
            else if (dateCalendar.get(Calendar.MONTH) < date2.get(Calendar.MONTH)) {
                return false;
            } else {
                return dateCalendar.get(Calendar.DAY_OF_MONTH) > date2.get(Calendar.DAY_OF_MONTH);
            }
        }
    }

    /**
     * @param date1 left date
     * @param date2 right date
     * @return true if date1 is before date2
     */
    public static boolean isBefore(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Unlike isAfterDay, this compares exact instants, so an earlier hour on the same day
        // counts as before.
        return date1.before(date2);
    }

    /**
     * @return true if single selected
     */
    public boolean isSingleSelected() {
        // A start with no end means only the first tap of a range has been made.
        return startDate != null && endDate == null;
    }

    /**
     * @return true if range selected
     */
    public boolean isRangeSelected() {
        return startDate != null && endDate != null;
    }

    /**
     * @param date clicked date
     */
    public void selectDate(Date date) {
        /*
        rules:
        1.选择一个日期后，可以再选择另一个时间；小于开始日期，就重置为另一个时间为开始日期；大于开始日期，就设置为结束日期
        2.当开始日期和结束日期都有后，再选择新的开始日期时，把结束日期置为null，并把该日期设置为开始日期
         */
        if (startDate == null) {
            // date must be non-null, since after and before below call it. A first tap only sets
            // the start, because the checks below then see an equal date and change nothing.
            startDate = date;
        }

        //之前有设置开始和结束日期，就重置结束日期，最新选择的就设置为开始日期
        if (startDate != null && endDate != null) {
            // A tap after a complete range begins a new range at that date.
            endDate = null;
            startDate = date;
        } else if (date.after(startDate)) {
            // after and before compare exact instants. A later time on the same day as the start
            // therefore becomes the end, while the very same instant changes nothing.
            endDate = date;
        } else if (date.before(startDate)) {
            // An earlier date replaces the start and leaves the end empty, so the range still
            // waits for its end.
            startDate = date;
        }
    }

    /**
     * @param date start date
     */
    public void setStartDate(Date date) {
        startDate = date;
    }

    /**
     * @param date end date
     */
    public void setEndDate(Date date) {
        endDate = date;
    }

    /**
     * @param date compare date
     * @return true if start date is same as @date
     */
    public boolean isStartDay(Date date) {
        if (startDate == null || date == null) {
            return false;
        }
        // Matches by day through isSameDay, so the time of day is ignored.
        return isSameDay(startDate, date);
    }

    /**
     * @param date compare date
     * @return true if end date is same as @date
     */
    public boolean isEndDay(Date date) {
        if (endDate == null || date == null) {
            return false;
        }
        return isSameDay(endDate, date);
    }

    /**
     * @return true if date a is same as date b
     */
    public static boolean isSameDay(Date dateA, Date dateB) {
        if (dateA == null || dateB == null) {
            return false;
        }
        if (dateCalendar == null) {
            dateCalendar = Calendar.getInstance();
        }
        if (compareCalendar == null) {
            compareCalendar = Calendar.getInstance();
        }
        // Every call overwrites both scratch calendars.
        dateCalendar.setTime(dateA);
        compareCalendar.setTime(dateB);
        return isSameDay(dateCalendar, compareCalendar);
    }

    /**
     * @return true if a and b is same day
     */
    public static boolean isSameDay(Calendar calendarA, Calendar calendarB) {
        return (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH)
                && calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return true if the date is in the range
     */
    public boolean isInRange(Date date) {
        // Both bounds are exclusive and compared as exact instants, so the start and end dates
        // themselves return false; isStartDay and isEndDay cover those.
        return startDate != null && endDate != null
                && date != null
                && date.after(startDate)
                && date.before(endDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getSingleDate() {
        return singleDate;
    }

    public void setSingleDate(Date singleDate) {
        this.singleDate = singleDate;
    }

    public static List<CalendarDay> buildCalendarData(HashMap<String, Integer> monthDiffMap, CalendarConfig config) {
        // The map is rebuilt from scratch. Each "yyyy/MM" key maps to the list index of that
        // month's header cell.
        monthDiffMap.clear();
        List<CalendarDay> calendarDays = new ArrayList<>();
        try {
            Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
            Date endDate = new Date();//结束日期
            calendar.setTime(endDate);
            // If the build runs in month M, it starts from month M minus 12, so the loop produces
            // thirteen month sections ending with the current month. The minimum date handed to
            // config keeps today's day and time, not the first of that month.
            calendar.add(Calendar.MONTH, -12);//起始日期向前推12个月

            if (config != null) {
                config.setMinDate(calendar.getTime());
            }

            //设置为当月第一天，月份之间切换都是以每月第一天为基准
            calendar.set(Calendar.DATE, 1);

            // Local calendar that walks the days of each month; it shadows the static field of the
            // same name.
            Calendar dateCalendar = Calendar.getInstance();
            // Each month's first day keeps the current time of day, so on the first of the current
            // month the equality still lets that month in.
            while (calendar.getTimeInMillis() <= endDate.getTime()) {//遍历到当前月为止
                CalendarDay monthDay = new CalendarDay();
                monthDay.setDate(calendar.getTime());
                monthDay.setMonthKey(monthFormat.format(monthDay.getDate()));
                monthDay.setType(CalendarDay.TYPE_MONTH);
                // Stores the header's index, which is calendarDays.size() just before the header
                // is added.
                monthDiffMap.put(monthFormat.format(monthDay.getDate()), calendarDays.size());
                calendarDays.add(monthDay);
                //先跳到下一个月的第一天，再退一天
                dateCalendar.setTime(calendar.getTime());
                // Moving to the first of the next month and back one day gives this month's last
                // day; for February in a leap year it lands on the 29th. The time of day is kept
                // throughout, and the equality test against maxDate below relies on that.
                dateCalendar.set(Calendar.DATE, 1);
                dateCalendar.add(Calendar.MONTH, 1);
                dateCalendar.add(Calendar.DATE, -1);
                //这一个月的结束日期(下一个月的前一天)
                final Date maxDate = dateCalendar.getTime();
                //设置为当前月的第一天
                dateCalendar.set(Calendar.DATE, 1);
                // The current month is filled to its last day, including the days after today.
                while (dateCalendar.getTimeInMillis() <= maxDate.getTime()) {//遍历当月每一天
                    //再添加空白，保证每个月的第一天都存在正确的星期上
                    if (dateCalendar.get(Calendar.DATE) == 1) {
                        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so the month opens
                        // with DAY_OF_WEEK minus 1 blank cells, which gives Sunday-first rows of
                        // seven. A month starting on a Wednesday (4) gets 3 blanks, and one
                        // starting on a Sunday gets none.
                        switch (dateCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case 2:
                                addEmptyCells(calendarDays, 1, monthDay.getMonthKey());
                                break;
                            case 3:
                                addEmptyCells(calendarDays, 2, monthDay.getMonthKey());
                                break;
                            case 4:
                                addEmptyCells(calendarDays, 3, monthDay.getMonthKey());
                                break;
                            case 5:
                                addEmptyCells(calendarDays, 4, monthDay.getMonthKey());
                                break;
                            case 6:
                                addEmptyCells(calendarDays, 5, monthDay.getMonthKey());
                                break;
                            case 7:
                                addEmptyCells(calendarDays, 6, monthDay.getMonthKey());
                                break;
                            default:
                                break;
                        }
                    }

                    //设置当月的天数
                    CalendarDay day = new CalendarDay();
                    day.setDate(dateCalendar.getTime());
                    day.setDayOfMonth(dateCalendar.get(Calendar.DATE));
                    day.setMonthKey(monthDay.getMonthKey());
                    //添加到日历列表
                    calendarDays.add(day);

                    //把其他格子补上，保证两个月间不会挤在一起
                    if (dateCalendar.getTimeInMillis() == maxDate.getTime()) {
                        // The last day is followed by 7 minus DAY_OF_WEEK blanks, which completes
                        // its week. A month ending on a Monday (2) gets 5 blanks, and one ending
                        // on a Saturday gets none.
                        switch (dateCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case 1:
                                addEmptyCells(calendarDays, 6, monthDay.getMonthKey());
                                break;
                            case 2:
                                addEmptyCells(calendarDays, 5, monthDay.getMonthKey());
                                break;
                            case 3:
                                addEmptyCells(calendarDays, 4, monthDay.getMonthKey());
                                break;
                            case 4:
                                addEmptyCells(calendarDays, 3, monthDay.getMonthKey());
                                break;
                            case 5:
                                addEmptyCells(calendarDays, 2, monthDay.getMonthKey());
                                break;
                            case 6:
                                addEmptyCells(calendarDays, 1, monthDay.getMonthKey());
                                break;
                            default:
                                break;
                        }
                    }
                    //递增
                    dateCalendar.add(Calendar.DATE, 1);
                }

                //递增到下个月的第一天
                calendar.add(Calendar.MONTH, 1);
            }
        } catch (Exception e) {
        }

        // Any exception stops the build and returns the cells added so far; the map may then be
        // only partly filled.
        return calendarDays;
    }

    /**
     * @param container calendar days container
     * @param size      empty cell numbers
     * @param monthKey  current calendar month
     */
    private static void addEmptyCells(List<CalendarDay> container, int size, String monthKey) {
        // Blank cells get only the month key and no date or day number, so they belong to that
        // month's section without standing for a day.
        for (int i = 0; i < size; i++) {
            CalendarDay day = new CalendarDay();
            day.setMonthKey(monthKey);
            container.add(day);
        }
    }
}
