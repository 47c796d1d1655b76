/*
 * Maps a price change to a color: red above zero, green below zero, and the main text color
 * otherwise, resolved through the application context.
 */
package com.veltarel.convenience.util;

import androidx.core.content.ContextCompat;

import com.veltarel.convenience.R;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.SafeNumber;

/**
 * 涨跌着色：上涨红色，下跌绿色，持平为主文字色
 */
public class PriceColorUtil {

    /**
     * 按涨跌幅（或涨跌额）着色
     */
    public static int getColor(double change) {
        int colorRes;
        // NaN fails both comparisons and gets the main text color.
        if (change > 0) {
            colorRes = R.color.public_red_color;
        } else if (change < 0) {
            colorRes = R.color.public_green_color;
        } else {
            colorRes = R.color.sk_main_text;
        }
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    /**
     * 价格与参考价（昨收或结算价）比较着色
     */
    public static int getPriceColor(String price, double reference) {
        // Example: price 10.5 against reference 10.0 gives 0.5, so the price is red.
        return getColor(SafeNumber.parseDoubleSafe(price) - reference);
    }
}
