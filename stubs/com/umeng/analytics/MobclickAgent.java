/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). The real SDK sends events to
 * Umeng's servers; this one only writes them to the log, so the code runs and no run reaches an outside host.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onProfileSignIn(String uid) {
        Log.d(TAG, "sign in " + uid);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }
}
