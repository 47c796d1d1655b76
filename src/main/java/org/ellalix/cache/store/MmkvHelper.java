/*
 * Keeps one lazily opened MMKV-backed store named by cacheId, and imports SharedPreferences into
 * that same MMKV file.
 */
package org.ellalix.cache.store;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.ellalix.cache.base.DelegatingPrefs;

public class MmkvHelper {

    public static DelegatingPrefs instance;

    public static String cacheId = "";

    /**
     * Opens only on the first call; changing cacheId afterwards does not rebind the cached
     * instance.
     */
    public static DelegatingPrefs getInstance() {
        if (instance == null) {
            instance = MmkvCache.open(cacheId);
        }
        return instance;

    }

    public static void importPreferences(SharedPreferences preferences) {
        MMKV mmkv = MMKV.mmkvWithID(cacheId);
        mmkv.importFromSharedPreferences(preferences);
    }
}
