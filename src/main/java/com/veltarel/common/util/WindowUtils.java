/*
 * Derives ScreenMetrics.netState from the active network: -1 when there is none or it is not
 * connected, 0 for Wi-Fi, and 1 for any other connected type.
 */
package com.veltarel.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltarel.common.screen.ScreenMetrics;

public class WindowUtils {

    /**
     * 刷新 ScreenMetrics.netState
     */
    public static void refresh(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ScreenMetrics.netState = -1;
        } else {
            ScreenMetrics.netState = info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
        }
    }
}
