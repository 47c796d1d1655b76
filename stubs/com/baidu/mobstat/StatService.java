/*
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat.StatService). The real SDK sends events to
 * Baidu's servers; this one only writes them to the log, so the code runs and no run reaches an outside host.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void setUserId(Context context, String userId) {
        Log.d(TAG, "user " + userId);
    }

    public static void setPushId(Context context, MtjConfig.PushPlatform platform, String pushId) {
        Log.d(TAG, "push id " + platform + " " + pushId);
    }
}
