package org.ellalix.analytics;

import android.content.Context;
import android.view.View;

import org.ellalix.log.LogUtil;

import java.util.Map;

/**
 * Plain stand-in for the analytics service: no data leaves the app. Events are only logged, and only while
 * analytics is enabled (the user turns it on by accepting the privacy agreement).
 */
public class AnalyticsHelper {

    private static boolean enabled = true;

    public static void setEnabled(Context context, boolean enable) {
        enabled = enable;
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        if (enabled) {
            LogUtil.debug("AnalyticsHelper", eventId, params);
        }
    }

    public static void onEvent(Context context, String eventId) {
        trackEvent(eventId, null);
    }

    public static void saveShareRecord(Context context, String event) {
        trackEvent(event, null);
    }

    /** Exposure tracking of a list's items: nothing to bind without the service. */
    public static void bind(View view) {
    }

    public static void bindPageName(View view, String pageName) {
    }
}
