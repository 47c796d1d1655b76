package org.veltarel.finance.common;

import java.util.HashMap;

/**
 * Process-wide values the app sets at start and reads everywhere: storage paths, flags and the
 * small caches the error log and page links look up.
 */
public class GloableData {

    // Storage paths, set by ImageFileHelper.init.
    public static String appName;
    public static String appVersion;
    public static String deviceId;
    public static String channelId;

    public static String userToken;
    public static String g;
    public static int romType;
    public static int maxCacheCount;

    public static boolean isLogin;
    public static boolean enableLog;
    public static boolean isUpgrading;
    public static boolean isTablet;
    public static boolean hasNewStrategy;

    // Error message -> log flag (ErrLogHelper); page alias -> class name (CommonUtils).
    public static HashMap<String, Integer> intCache = new HashMap<>();
    public static HashMap<String, String> stringCache = new HashMap<>();
}
