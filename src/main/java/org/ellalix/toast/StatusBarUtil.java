package org.ellalix.toast;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar helpers.
 */
public class StatusBarUtil {

    /**
     * When the window draws under a translucent status bar, moves the content down by the status bar's height
     * so the title bar (titleBarDp high) stays below it.
     */
    public static void setTitleBarOffset(Activity activity, int titleBarDp) {
        if (activity == null
                || (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        View content = activity.findViewById(android.R.id.content);
        content.setPadding(0, statusBarHeight, 0, 0);
    }
}
