/*
 * Stores the favourites-sync state in the preferences that BasePrefs exposes through editor: two
 * success flags and the last quotes JSON, each written asynchronously with apply().
 */
package org.veltarel.finance.common;

import android.content.Context;

import org.ellalix.cache.BasePrefs;

/**
 * 自选同步的缓存：上传、下载是否成功的标记，以及最近一次的自选报价（QuotesModelInfo 的 JSON）
 */
public class CacheData extends BasePrefs {

    /**
     * A single instance, created lazily on the first getInstance call from the application
     * context, so no Activity is held.
     */
    private static CacheData instance;

    public static CacheData getInstance(Context context) {
        if (instance == null) {
            instance = new CacheData(context.getApplicationContext());
        }
        return instance;
    }

    private CacheData(Context context) {
        super(context);
    }

    public void saveFlag(boolean flag) {
        editor.putBoolean("sync_flag", flag).apply();
    }

    public void saveOtherFlag(boolean flag) {
        editor.putBoolean("sync_other_flag", flag).apply();
    }

    public void saveCustomQuotes(String json) {
        editor.putString("custom_quotes", json).apply();
    }
}
