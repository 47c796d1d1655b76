/*
 * Stand-in for Alibaba Cloud's user feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI). The real
 * SDK opens a web page of Alibaba's feedback service; no run may reach it, so this keeps the settings it is
 * given and opening the page only writes to the log.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

public class FeedbackAPI {

    private static int backIcon;
    private static boolean translucent;
    private static int titleBarHeight;
    private static String userNick;

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void setTitleBarHeight(int px) {
        titleBarHeight = px;
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "open feedback for " + userNick + " (icon " + backIcon + ", translucent "
                + translucent + ", title bar " + titleBarHeight + "px)");
    }
}
