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

    /**
     * Every call gives a store bound to the named MMKV file.
     */
    public static DelegatingPrefs open(String cacheName) {
        DelegatingPrefs instance = new MmkvCache();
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
