package org.ellalix.widget.pulltorefresh;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Name of the trading session open now, by Beijing time: Asia from 06:00, Europe from 15:00,
 * America from 21:00 until 06:00.
 */
public class OpenAreaHelper {

    public static String getOpenAreaName() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")).get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 15) {
            return "亚市";
        } else if (hour >= 15 && hour < 21) {
            return "欧市";
        }
        return "美市";
    }
}
