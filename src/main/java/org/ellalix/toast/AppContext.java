/*
 * Holds the Application passed to init, and its application Context, in static fields for later
 * lookup.
 */
package org.ellalix.toast;

import android.app.Application;
import android.content.Context;

/**
 * <pre>
 * 保存Application和Context
 * </pre>
 */

public class AppContext {
    private static Context appContext;

    private static Application application;

    /**
     * Must run before either getter, or both return null.
     */
    public static void init(Application context) {
        appContext = context.getApplicationContext();
        application = context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Application getApplication() {
        return application;
    }
}
