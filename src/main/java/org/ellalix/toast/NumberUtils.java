/*
 * Static number helpers that parse loosely written strings, build DecimalFormat patterns for a
 * fixed number of decimals, do BigDecimal arithmetic on strings, and shorten large values with 万,
 * 亿, 万亿 or W suffixes. The parsers return zero instead of throwing. The shortening methods return
 * their input unchanged when it cannot be parsed, including "NaN" and "Infinity", which Double
 * accepts but the BigDecimal constructor rejects. Each formatter builds its own DecimalFormat per
 * call.
 */
package org.ellalix.toast;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字解析与格式化工具类 NumberUtils
 */
public class NumberUtils {

    /**
     * 1.String转整数，兼容空格、加号、百分号与千分位, 要转化的内容为null或者空串时返回0
     */
    public static int parseIntClean(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // Removes every space, plus sign, percent sign and comma, so "+1,234 %" parses as
                // 1234; a minus sign survives, and a decimal such as "12.5" or a value beyond int
                // range throws and yields 0.
                text = text.replace(" ", "");
                text = text.replace("+", "");
                text = text.replace("%", "");
                text = text.replace(",","");
                return Integer.parseInt(text);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 2.String转长整型，兼容空格、加号、百分号与千分位, 要转化的内容为null或者空串时返回0
     */
    public static long parseLongClean(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // Same stripping as parseIntClean but with the wider long range, so
                // "3,000,000,000" parses instead of failing.
                text = text.replace(" ", "");
                text = text.replace("+", "");
                text = text.replace("%", "");
                text = text.replace(",","");
                return Long.parseLong(text);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 3.String转双精度，兼容空格、加号、百分号与千分位, 要转化的内容为null或者空串时返回0.0
     */
    public static double parseDoubleClean(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // The percent sign is only removed, not applied: "50%" gives 50.0, not 0.5.
                text = text.replace(" ", "");
                text = text.replace("+", "");
                text = text.replace("%", "");
                text = text.replace(",","");
                return Double.parseDouble(text);
            } catch (Exception e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /**
     * 4.String转单精度，兼容空格、加号、百分号与千分位, 要转化的内容为null或者空串时返回0.0f
     */
    public static float parseFloatClean(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                text = text.replace(" ", "");
                text = text.replace("+", "");
                text = text.replace("%", "");
                text = text.replace(",","");
                // A float keeps about seven significant digits, so long inputs are rounded when
                // parsed.
                return Float.parseFloat(text);
            } catch (Exception e) {
                return 0.0f;
            }
        }
        return 0.0f;
    }

    /**
     * 5.按指定小数位数与千分位格式化数字
     */
    public static String formatDecimal(double value, int decimals, boolean withGrouping) {
        StringBuffer sb = new StringBuffer();

        // Appends one zero per decimal after a leading point: 3 gives ".000", and 0 or a negative
        // count adds nothing, so the result is a whole number.
        for (int i = 0; i < decimals; ++i) {
            if (i == 0) {
                sb.append(".");
            }
            sb.append("0");
        }

        DecimalFormat formatter;
        if (withGrouping) {
            formatter = new DecimalFormat("###,###,###,##0" + sb.toString());
        } else {
            formatter = new DecimalFormat("##0" + sb.toString());
        }
        // HALF_UP: 0.125 with 2 decimals gives "0.13" here, while formatDecimalHalfEven gives "0.12".
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(value);
    }

    /**
     * 6.按指定小数位数与千分位格式化数字
     */
    public static String formatDecimalHalfEven(double value, int decimals, boolean appendComma) {
        StringBuffer sb=new StringBuffer();

        for (int i = 0; i < decimals; ++i) {
            if (i == 0) {
                sb.append(".");
            }
            sb.append("0");
        }
        DecimalFormat df;
        if (appendComma) {
            df = new DecimalFormat("###,###,###,##0" + sb.toString());
        } else {
            df = new DecimalFormat("##0" + sb.toString());
        }
        // No rounding mode is set, so DecimalFormat's default HALF_EVEN applies: with zero
        // decimals, 2.5 gives "2" and 3.5 gives "4".
        return df.format(value);
    }

    /**
     * 7.按指定小数位数固定小数（始终显示小数位且千分位）
     */
    public static String formatFixed(double value, int decimals) {
        // Always groups thousands: formatFixed(1234.5, 2) gives "1,234.50".
        return formatDecimalHalfEven(value, decimals, true);
    }

    /**
     * 8.按指定的小数位数将整数转为小数（10^decimals）
     */
    public static double scaleDown(int value, int decimals) {
        // The result is a double, so it is the nearest binary value, not an exact decimal:
        // scaleDown(12345, 2) gives 123.45, and negative decimals multiply instead.
        return (1.0D * value) / Math.pow(10D, decimals);
    }

    /**
     * 9. 提供精确的加法运算
     */
    public static String add(String v1, String v2) {
        // The result scale follows the more precise operand, so "1.10" + "2" gives "3.10"; null or
        // unparseable input gives "0", the same as a real zero sum.
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            return b1.add(b2).toString();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 10. 提供精确的减法运算
     */
    public static String subtract(String v1, String v2) {
        try {
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            // Scale follows the operands as in add: "5.00" - "1" gives "4.00".
            return b1.subtract(b2).toString();
        } catch (Exception e) {
            return "0";
        }
    }
    /**
     * 11. 格式化为中国单位（万、亿、万亿）并保留两位小数
     */
    public static String formatChineseUnits(String v1) {
        DecimalFormat formatter = new DecimalFormat("0.00");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        String us = v1;
        try {
            Double d = Double.valueOf(v1);
            // Double picks the band while BigDecimal does the division, so the shown digits come
            // from the exact decimal string rather than a binary approximation.
            BigDecimal bigDecimal = new BigDecimal(v1);


            // The limits are strict, as in NumberFormatter.formatWithUnits, but values up to 10000
            // come back as the raw input, not rounded; "123456789" gives "1.23亿" under HALF_UP.
            if (d > 1e12 || d < -1e12) {
                bigDecimal = bigDecimal.divide(new BigDecimal("1000000000000"));
                us = formatter.format(bigDecimal) + "万亿";
            } else if (d > 1e8 || d < -1e8) {
                bigDecimal = bigDecimal.divide(new BigDecimal("100000000"));
                us = formatter.format(bigDecimal) + "亿";
            } else if (d > 10000 || d < -10000) {
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                us = formatter.format(bigDecimal) + "万";
            }

        } catch (Exception ignore) {

        }

        return us;
    }

    /**
     * 12.格式化为W、亿单位
     */
    public static String formatWanYi(String v1) {
        DecimalFormat formatter = new DecimalFormat("0.00");
        String us = v1;
        try {

            Double d = Double.valueOf(v1);
            BigDecimal bigDecimal = new BigDecimal(v1);
            // Same bands as NumberFormatter.formatLargeNumber, but with a fresh formatter at the
            // default HALF_EVEN rounding; "1234567" is 123.4567 ten-thousands and prints as
            // "123W".
            if (d >= 1e8 || d <= -1e8) {
                // 亿
                formatter.applyPattern("0.00");
                bigDecimal = bigDecimal.divide(new BigDecimal("100000000"));
                us = formatter.format(bigDecimal) + "亿";
            } else if (d >= 1e6 || d <= -1e6) { //W
                formatter.applyPattern("0");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                us = formatter.format(bigDecimal) + "W";
            } else if (d >= 1e5 || d <= -1e5) { //W
                formatter.applyPattern("0.0");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                us = formatter.format(bigDecimal) + "W";
            } else if (d >= 1e4 || d <= -1e4) { //W
                formatter.applyPattern("0.00");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                // Values between 1e4 and 1e5 keep two decimals: "12345" gives "1.23W".
                us = formatter.format(bigDecimal) + "W";
            }
        } catch (Exception ignore) {

        }

        return us;
    }

    /**
     * 13.格式化为万、亿单位
     */
    public static String formatWan(String v1) {
        DecimalFormat formatter = new DecimalFormat("0.00");
        String us = v1;
        try {

            Double d = Double.valueOf(v1);
            BigDecimal bigDecimal = new BigDecimal(v1);
            // Same bands as formatWanYi; only the ten-thousands suffix is 万 instead of W, so
            // "150000" gives "15.0万".
            if (d >= 1e8 || d <= -1e8) {
                // 亿
                formatter.applyPattern("0.00");
                bigDecimal = bigDecimal.divide(new BigDecimal("100000000"));
                us = formatter.format(bigDecimal) + "亿";
            } else if (d >= 1e6 || d <= -1e6) { //万
                formatter.applyPattern("0");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                us = formatter.format(bigDecimal) + "万";
            } else if (d >= 1e5 || d <= -1e5) { //万
                formatter.applyPattern("0.0");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                us = formatter.format(bigDecimal) + "万";
            } else if (d >= 1e4 || d <= -1e4) { //万
                formatter.applyPattern("0.00");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                us = formatter.format(bigDecimal) + "万";
            }
        } catch (Exception ignore) {

        }

        return us;
    }
    /**
     * 14.字符串为空格式化为字符串
     */
    public static String formatCompact(String value, String emptyString) {
        // A null or empty value returns the caller's placeholder; unlike the other shortening
        // methods, small values are still formatted, so "12.3" gives "12.30".
        if (TextUtils.isEmpty(value)) {
            return emptyString;
        } else {
            DecimalFormat formatter = new DecimalFormat("0.00");
            String us = value;
            try {
                Double d = Double.valueOf(value);
                double abs = Math.abs(d);
                BigDecimal bigDecimal = new BigDecimal(value);
                // The bands compare |value| with inclusive lower bounds, so exactly 10000 gives
                // "1.00万" and 1e12 gives "1.00万亿".
                if (abs < 10000.0D) {
                    us = formatter.format(d);
                } else if (abs < 1.0E8D) {
                    bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                    us = formatter.format(bigDecimal) + "万";
                } else if (abs < Double.parseDouble("1000000000000")) {
                    bigDecimal = bigDecimal.divide(new BigDecimal("100000000"));
                    us = formatter.format(bigDecimal) + "亿";
                } else {
                    bigDecimal = bigDecimal.divide(new BigDecimal("1000000000000"));
                    us = formatter.format(bigDecimal) + "万亿";
                }
            } catch (Exception ignore) {
            }
            // Unparseable input falls through the catch and comes back as given.
            return us;
        }
    }
}
