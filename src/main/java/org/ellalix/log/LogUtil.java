/*
 * Writes a varargs message to logcat at one of five levels; every level method builds its tag and
 * text in the same way.
 */
package org.ellalix.log;

import android.util.Log;

/**
 * Logcat helper. With two or more arguments the first is the tag; the rest are joined by spaces.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void verbose(Object... msg) {
        Log.v(tag(msg), text(msg));
    }

    public static void debug(Object... msg) {
        Log.d(tag(msg), text(msg));
    }

    public static void info(Object... msg) {
        Log.i(tag(msg), text(msg));
    }

    public static void warn(Object... msg) {
        Log.w(tag(msg), text(msg));
    }

    public static void error(Object... msg) {
        Log.e(tag(msg), text(msg));
    }

    private static String tag(Object[] msg) {
        // Example: debug("Net", 404, "miss") logs the text "404 miss" under the tag Net, while a
        // single argument becomes the whole text under the tag LogUtil.
        return msg != null && msg.length > 1 ? String.valueOf(msg[0]) : TAG;
    }

    private static String text(Object[] msg) {
        // A null array, as in debug((Object[]) null), logs "null" under the default tag; null
        // elements print as null.
        if (msg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = msg.length > 1 ? 1 : 0; i < msg.length; i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg[i]);
        }
        return sb.toString();
    }
}
