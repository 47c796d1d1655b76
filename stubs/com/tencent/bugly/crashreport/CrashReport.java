/*
 * Stand-in for Tencent Bugly crash reporting (com.tencent.bugly:crashreport). The served AAR uploads to fixed
 * Bugly hosts and loads a native library, so it can't run here: this one keeps the settings it is given and
 * writes caught exceptions to the log.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static UserStrategy strategy;
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        strategy = userStrategy != null ? userStrategy : new UserStrategy(context);
        Log.i(TAG, "init " + appId + " channel=" + strategy.appChannel + " version=" + strategy.appVersion);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception, user " + userId, throwable);
    }

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
