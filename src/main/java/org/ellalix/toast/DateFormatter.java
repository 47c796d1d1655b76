package org.ellalix.toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats and parses dates and timestamps (milliseconds), in the default time zone.
 */
public class DateFormatter {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Formats a timestamp given as a string of milliseconds. */
    public static String format(String millis, String pattern) {
        return format(SafeNumber.parseLongSafe(millis), pattern);
    }

    public static String format(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** The day of a timestamp given as a string of milliseconds, as yyyy-MM-dd. */
    public static String formatDate(String millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** A Calendar field (Calendar.YEAR, Calendar.WEEK_OF_YEAR, ...) of the timestamp. */
    public static int getField(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    /** Whether start <= millis <= end. */
    public static boolean isInRange(long millis, long start, long end) {
        return millis >= start && millis <= end;
    }

    /** Whether the time of day now lies between startHour:startMinute and endHour:endMinute. */
    public static boolean isNowBetween(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= startHour * 60 + startMinute && minutes <= endHour * 60 + endMinute;
    }

    /** Whether the day given as yyyy-MM-dd is today. */
    public static boolean isToday(String day) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
        return format(date, "yyyy-MM-dd").equals(format(new Date(), "yyyy-MM-dd"));
    }

    /** The timestamp of the text in the pattern, or 0 when it does not parse. */
    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The timestamp of a "yyyy-MM-dd HH:mm" text, or 0 when it does not parse. */
    public static long parseTimestamp(String text) {
        return parseDate(text, "yyyy-MM-dd HH:mm");
    }

    /** Whole days from start to end. */
    public static int daysBetween(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime()) / 86400000L);
    }
}
