package org.ellalix.cache.store;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.ellalix.cache.base.DelegatingPrefs;

/**
 * <pre>
 * 封装的Store工具
 * 使用方法
 * 1. 初始化 MmkvCache.initialize(this)
 * 2. 打开缓存 DelegatingPrefs cache = MmkvCache.open("cache")
 *
 * </pre>
 */
public class MmkvCache extends DelegatingPrefs {
    private static DelegatingPrefs instance;


    /**
     * Every call rebinds the one shared instance to the named store, so anyone holding an earlier
     * result switches stores too.
     */
    public static DelegatingPrefs open(String cacheName) {
        if (instance == null) {
            instance = new MmkvCache();
        }
        MMKV mmkv=MMKV.mmkvWithID(cacheName);
        instance.setDelegate(mmkv);
        return instance;
    }


    /**
     * Call this before open(), because MMKV.mmkvWithID needs the library initialized first.
     */
    public static void initialize(Context context) {
        MMKV.initialize(context);
    }
}
