/*
 * Static accessors for app-level settings kept in the MMKV store named "app". Every call reopens
 * that store through getInstance and reads or writes a single key with a fixed default. The
 * "app_version" key written by setVersion is the one AppUpdateHelper compares against the
 * installed version.
 */
package com.cymelix.stock.prefs;

import org.ellalix.cache.base.DelegatingPrefs;
import org.ellalix.cache.store.MmkvCache;
import org.ellalix.cache.store.MmkvHelper;

public class AppPrefs extends MmkvHelper {
    static {
        // Set to the same id that getInstance opens, so the helper base and these accessors share
        // one store.
        cacheId = "app";
    }

    // Each store opens its own MMKV file.
    public static DelegatingPrefs getInstance() {
        return MmkvCache.open("app");
    }


    public static void setUpdateNotify(long time) {
        getInstance().putLong("app_update_notify", time);
    }


    public static long getUpdateNotify() {
        return getInstance().getLong("app_update_notify", 0);
    }

    public static void setUpdateShowed(boolean showed) {
        getInstance().putBoolean("app_update_showed", showed);
    }

    public static boolean isUpdateShowed() {
        // Defaults to true, so an install that never saved the value counts as already shown.
        return getInstance().getBoolean("app_update_showed", true);
    }

    public static void setMainTab(String tag) {
        getInstance().putString("app_main_tab", tag);
    }


    public static int getLastMiddleIndex() {
        return getInstance().getInt("last_middle_index", 0);
    }

    public static void setVersion(String version){
        getInstance().putString("app_version",version);
    }

    public static String getVersion(){
        // An empty default means no stored version, and AppUpdateHelper treats that as a fresh
        // install.
        return getInstance().getString("app_version","");
    }

    public static void setNewVersionTime(long time) {
        if (time != 0) {
            // A nonzero time is pushed 5 days ahead (432,000,000 ms), so 1,000 is stored as
            // 432,001,000 and the flag is set. Zero stores 0 and clears the flag.
            time += 5 * 24 * 60 * 60 * 1000;
            AppPrefs.getInstance().putBoolean("is_new_version", true);
        } else {
            AppPrefs.getInstance().putBoolean("is_new_version", false);
        }
        AppPrefs.getInstance().putLong("new_version_time", time);
    }
    public static void setShowYbMine(boolean show){
        AppPrefs.getInstance().putBoolean("is_show_yb_mine", show);
    }
    public static void setClearNight(boolean isClearNight){
        AppPrefs.getInstance().putBoolean("isClearNight", isClearNight);
    }
    public static boolean isClearNight(){
        return getInstance().getBoolean("isClearNight", false);
    }
}
