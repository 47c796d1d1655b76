package com.kingbi.corechart.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Writes axis values with a fixed number of decimals. */
public class DigitsValueFormatter {
    private final int digits;

    public DigitsValueFormatter(int digits) {
        this.digits = Math.max(0, digits);
    }

    public String getFormattedValue(float value) {
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
