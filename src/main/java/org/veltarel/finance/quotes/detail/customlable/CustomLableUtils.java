/*
 * Two layout helpers: one reads the status bar height in pixels, and the other sizes a view to a
 * third of the screen width minus margins, at a fixed 38dp height.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltarel.common.screen.ScreenMetrics;

import java.lang.reflect.Field;

import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;

public class CustomLableUtils {

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int h;

        // Reads the framework's internal dimen id by reflection and resolves it to pixels. Any
        // exception falls back to 38 raw pixels, with no dp conversion.
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = SafeNumber.parseIntSafe(field.get(obj).toString());
            h = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            h = 38;
        }

        return h;
    }

    public static void sizeViewById(Context context,View baseView,int id) {
        int horizontalMargin = ToastUtils.dpToPx(context, 5);
        // Uses three margins per side; for example, a 1080 px screen with a 15 px margin gives
        // (1080 − 90) / 3 = 330 px.
        int itemWidth = (ScreenMetrics.screenWidth - horizontalMargin * 3 * 2) / 3;
        int itemHeight = ToastUtils.dpToPx(context, 38);
        View view = baseView.findViewById(id);
        // The view must exist under baseView and already have LayoutParams, otherwise this throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
    }
}
