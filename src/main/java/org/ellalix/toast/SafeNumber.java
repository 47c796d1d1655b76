/*
 * Parses strings to numbers or booleans with fallbacks instead of exceptions, and wraps BigDecimal
 * for adding, subtracting, dividing and rounding doubles or decimal strings. The parsers return 0
 * for null or empty input; on a bad number they print the stack trace and return 0. The arithmetic
 * methods convert doubles through Double.toString first and return 0 on any failure, so an error
 * and a real zero look the same.
 */
package org.ellalix.toast;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 安全转换之类的方法，返回默认值的try-catch
 *
 */

public class SafeNumber {

    /**
     * 1.要转化的内容为null或者空串时返回0
     */
    public static double parseDoubleSafe(String value) {
        double d = 0.0;
        if (TextUtils.isEmpty(value)) {
            return 0.0;
        }
        try {
            // Only NumberFormatException is caught; null never reaches this point because isEmpty
            // has already returned.
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 2.要转化的内容为null或者空串时返回0.0f
     */
    public static float parseFloatSafe(String value) {
        float result = 0.0f;
        if (TextUtils.isEmpty(value)) {
            return 0.0f;
        }
        try {
            // Float.parseFloat also accepts a trailing f or d, so "1.5f" gives 1.5.
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 3.返回值正确性校验，要转化的内容为null或者空串时返回0
     */
    public static int parseIntSafe(String value) {
        int result = 0;
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // isDigitsOnly rejects signs and points, so "-5", "+5" and "1.0" give 0; an all-digit
        // value beyond int range throws in parseInt and also gives 0.
        if (TextUtils.isDigitsOnly(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 5.无校验直接解析为Integer,要转化的内容为null或者空串时返回0
     */
    public static int parseIntStrict(String value) {
        int result = 0;
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Without the digit check, signed text parses: "-5" gives -5 and "+5" gives 5.
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 6.仅包含数字时解析为Integer,要转化的内容为null或者空串时返回0
     */
    public static int parseDigitsInt(String value) {
        int result = 0;
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // Same checks and results as parseIntSafe.
        if (TextUtils.isDigitsOnly(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 7.数值长整型转换,要转化的内容为null或者空串时返回0
     */
    public static long parseLongSafe(String value) {
        long result = 0;
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // Only digits pass, so negative longs always come back as 0.
        if (TextUtils.isDigitsOnly(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 8.String转Boolean, 要转化的内容为null或者空串时返回defValue
     */
    public static boolean parseBooleanSafe(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        boolean result = defValue;
        try {
            // parseBoolean is true only for "true" in any letter case and false for everything
            // else, so defValue applies only to empty input: "yes" with defValue true gives false.
            result = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 9.字符串结尾保留两位小数
     */
    public static String formatTwoDecimals(String value) {

        try {
            double d = Double.parseDouble(value);
            // No grouping and the default HALF_EVEN rounding: "3.14159" gives "3.14" and "1234.5"
            // gives "1234.50"; any failure, null included, gives "0.0".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            return decimalFormat.format(d);
        } catch (Exception e) {
            return "0.0";
        }
    }

    /**
     * 10.验证字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        try {

            // Accepts whatever Double.parseDouble accepts, including "NaN", "1e5" and surrounding
            // whitespace; null throws and returns false.
            Double.parseDouble(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 提供精确的加法运算
     */
    public static double add(double v1, double v2) {
        try {
            // Double.toString gives the shortest decimal for each double, so 0.1 + 0.2 yields 0.3
            // instead of 0.30000000000000004; NaN or infinity fails the BigDecimal constructor and
            // returns 0.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.add(b2).doubleValue();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 提供精确的减法运算
     */
    public static double subtract(double v1, double v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.subtract(b2).doubleValue();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 默认除法运算精度
     */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 提供（相对）精确的除法运算, 当发生除不尽的情况时,精确到
     * 小数点以后10位,以后的数字按ROUND_HALF_EVEN舍入.
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 两个参数的商
     */
    public static double divide(double dividend, double divisor) {
        // divide(1, 3) gives 0.3333333333, with ten digits after rounding.
        return divide(dividend, divisor, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算, 当发生除不尽的情况时,由scale参数指
     * 定精度,scale以后的数字按ROUND_HALF_EVEN舍入.
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位,即精度
     * @return 两个参数的商
     */
    public static double divide(double dividend, double divisor, int scale) {
        return divide(dividend, divisor, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供（相对）精确的除法运算, 当发生除不尽的情况时,由scale参数指
     * 定精度,scale以后的数字按roundingMode舍入.
     *
     * @param dividend     被除数
     * @param divisor      除数
     * @param scale        表示表示需要精确到小数点以后几位,即精度
     * @param roundingMode 类型（BigDecimal.ROUND_HALF_UP 四舍五入,BigDecimal.ROUND_DOWN 下舍入 ）
     * @return 两个参数的商
     */
    public static double divide(double dividend, double divisor, int scale, int roundingMode) {
        try {
            // Throwing inside the try sends a negative scale to the same silent 0 as any other
            // failure.
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            BigDecimal      b1 = new BigDecimal(Double.toString(dividend));
            BigDecimal      b2 = new BigDecimal(Double.toString(divisor));
            // A zero divisor throws ArithmeticException here, which is caught like the scale
            // check, so the caller sees 0.
            BigDecimal bigDecimal = b1.divide(b2, scale, roundingMode);
            return bigDecimal.doubleValue();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 提供精确的小数位舍入处理（ROUND_HALF_EVEN）。
     *
     * @param v     需要舍入的数字
     * @param scale 精度，从小数点几位舍入
     * @return 舍入后的结果
     */
    public static double round(double v, int scale) {
        return round(v, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v            需要四舍五入的数字
     * @param scale        精度，表示表示需要精确到小数点后几位
     * @param roundingMode 四舍五入模式
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale, int roundingMode) {
        try {
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            BigDecimal b = new BigDecimal(Double.toString(v));
            // round(2.665, 2) gives 2.66 under HALF_EVEN because the kept digit 6 is even, while
            // HALF_UP gives 2.67; starting from Double.toString keeps a tie that the binary value
            // would lose.
            BigDecimal one = b.setScale(scale, roundingMode);
            return one.doubleValue();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 提供精确的小数位舍入处理（ROUND_HALF_EVEN）。
     *
     * @param v     需要舍入的数字
     * @param scale 精度，从小数点几位舍入
     * @return 舍入后的结果
     */
    public static String round(String v, int scale) {
        // HALF_EVEN applies to the exact string: round("2.25", 1) gives "2.2" and round("2.35", 1)
        // gives "2.4".
        return round(v, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v            需要四舍五入的数字
     * @param scale        精度，表示表示需要精确到小数点后几位
     * @param roundingMode 四舍五入模式
     * @return 四舍五入后的结果
     */
    public static String round(String v, int scale, int roundingMode) {
        try {
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            BigDecimal b = new BigDecimal(v);
            // toString keeps the trailing zeros from setScale, so round("1.5", 2) gives "1.50";
            // unparseable input or a negative scale gives "0".
            BigDecimal one = b.setScale(scale, roundingMode);
            return one.toString();
        } catch (Exception e) {
        }
        return "0";
    }
}
