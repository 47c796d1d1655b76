package com.kingbi.corechart.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number texts of the chart's popups. */
public class ChartFormatUtils {

    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatValue(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return BigDecimal.valueOf(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
    }

    /** Change of close against base in percent, two decimals, no sign for a rise: "1.25%"; "--" without a base. */
    public static String formatChangePercent(float close, float base) {
        if (base == 0) {
            return "--";
        }
        return formatValue((close - base) / (double) base * 100, 2) + "%";
    }

    /** Change of value against previous in percent, two decimals, no sign for a rise: "1.25%". */
    public static String formatRatio(float value, float previous) {
        if (previous == 0) {
            return "0.00%";
        }
        return formatValue((value - previous) / (double) previous * 100, 2) + "%";
    }
}
