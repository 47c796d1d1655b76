package org.veltarel.baseModule.swipebacklayout;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusBarUtils {

    private static int statusBarHeight;

    private static final String PREF_NAME = "a";

    /**
     * Only the first non-zero height is kept, both in a static field and in preferences. Later
     * calls return it whatever height is passed. Zero counts as unset and is looked up again next
     * call.
     */
    public static int getStatusBarHeight(Context context, int height) {
        if (statusBarHeight == 0) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            statusBarHeight = preferences.getInt("status_bar_height_key", 0);
            if (statusBarHeight == 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("status_bar_height_key", height);
                editor.apply();
                statusBarHeight = height;
            }
        }
        return statusBarHeight;
    }
}
