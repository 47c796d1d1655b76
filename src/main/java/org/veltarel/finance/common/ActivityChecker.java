/*
 * Reports whether an activity can no longer be used: true when it is null or already finishing.
 */
package org.veltarel.finance.common;

import android.app.Activity;

public class ActivityChecker {
    /**
     * Activity是否关闭或空指针
     *
     * @param activity 宿主Activity
     */
    public static boolean isFinishedOrNull(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

}
