/*
 * Reports whether the active network is usable, treating a null context, an absent
 * ConnectivityManager or no active network as offline.
 */
package org.ellalix.toast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用
 */

public class NetworkUtils {
    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象
            ConnectivityManager manager
                    = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo
                        = manager.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when no network is active, so that case falls
                // through to false.
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }
        }
        return false;
    }
}
