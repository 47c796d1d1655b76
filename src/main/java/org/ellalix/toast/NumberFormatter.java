/*
 * Formats numeric strings and doubles for display through one DecimalFormat and one StringBuffer
 * held by the instance. Every method rewrites the shared pattern before formatting, so calls on
 * one instance must not overlap across threads. formatWithUnits also sets HALF_UP rounding on the
 * shared formatter, and that rounding stays in force for later formatLargeNumber and
 * formatWithDecimals calls on the same instance.
 */
package org.ellalix.toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {
    private DecimalFormat formatter;
    private StringBuffer sb;

    public NumberFormatter() {
        this.formatter = new DecimalFormat("0.00");
        this.sb = new StringBuffer();
    }

    /**
     * Bands by magnitude: |d| >= 1e8 gives two decimals and 亿, >= 1e6 a whole number of W, >= 1e5
     * one decimal of W, and >= 1e4 two decimals of W. Smaller or unparseable input comes back
     * unchanged. Example: "123456" becomes 12.3456, then "12.3W".
     */
    public String formatLargeNumber(String str) {
        try {
            Double d = Double.valueOf(str);
            BigDecimal bigDecimal = new BigDecimal(str);
            if (d >= 100000000.0D || d <= -100000000.0D) {
                this.formatter.applyPattern("0.00");
                // Dividing by a power of ten always terminates, so the divide without a scale
                // cannot throw.
                bigDecimal = bigDecimal.divide(new BigDecimal("100000000"));
                str = this.formatter.format(bigDecimal) + "亿";
            } else if (d >= 1000000.0D || d <= -1000000.0D) {
                this.formatter.applyPattern("0");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                str = this.formatter.format(bigDecimal) + "W";
            } else if (d >= 100000.0D || d <= -100000.0D) {
                this.formatter.applyPattern("0.0");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                str = this.formatter.format(bigDecimal) + "W";
            } else if (d >= 10000.0D || d <= -10000.0D) {
                this.formatter.applyPattern("0.00");
                bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                str = this.formatter.format(bigDecimal) + "W";
            }

            return str;
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * A decimals value of 2 builds ".00", so with commas the pattern is "###,###,###,##0.00" and
     * 1234567.891 gives "1,234,567.89"; zero or negative decimals drop the point.
     */
    public String formatWithDecimals(double value, int decimals, boolean appendComma) {
        this.sb.delete(0, this.sb.length());

        for (int i = 0; i < decimals; ++i) {
            if (i == 0) {
                this.sb.append(".");
            }

            this.sb.append("0");
        }

        if (appendComma) {
            this.formatter.applyPattern("###,###,###,##0" + this.sb.toString());
        } else {
            this.formatter.applyPattern("##0" + this.sb.toString());
        }

        return this.formatter.format(value);
    }

    public String formatWithUnits(String sourceString) {
        this.formatter.applyPattern("0.00");
        this.formatter.setRoundingMode(RoundingMode.HALF_UP);

        String result;
        try {
            Double d = Double.valueOf(sourceString);
            BigDecimal bigDecimal = new BigDecimal(sourceString);
            // The limits are strict: exactly 10000 stays below the 万 band and prints as "10000",
            // while 10001 becomes "1.00万" and 1.5e12 gives "1.50万亿".
            if (!(d > 1.0E12D) && !(d < -1.0E12D)) {
                if (!(d > 1.0E8D) && !(d < -1.0E8D)) {
                    if (!(d > 10000.0D) && !(d < -10000.0D)) {
                        // Below the 万 band the value is rounded HALF_UP to a whole number, so
                        // "2.5" gives "3".
                        this.formatter.applyPattern("0");
                        bigDecimal = bigDecimal.divide(new BigDecimal("1"));
                        result = this.formatter.format(bigDecimal);
                    } else {
                        bigDecimal = bigDecimal.divide(new BigDecimal("10000"));
                        result = this.formatter.format(bigDecimal) + "万";
                        return result;
                    }
                } else {
                    bigDecimal = bigDecimal.divide(new BigDecimal("100000000"));
                    result = this.formatter.format(bigDecimal) + "亿";
                    return result;
                }
            } else {
                bigDecimal = bigDecimal.divide(new BigDecimal("1000000000000"));
                result = this.formatter.format(bigDecimal) + "万亿";
                return result;
            }
            return result;
        } catch (Exception ex) {
            result = sourceString;
        }

        return result;
    }
}
