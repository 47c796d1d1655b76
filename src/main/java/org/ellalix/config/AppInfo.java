package org.ellalix.config;

/**
 * Build-time facts of the app that the request headers carry. Empty when the build sets none.
 */
public class AppInfo {

    public static String appId = "";

    public static String channel = "";
}
