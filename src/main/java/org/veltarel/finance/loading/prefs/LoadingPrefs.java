/*
 * Static accessors over one key-value store with id loading. Each method opens the store through
 * MmkvCache.open and reads or writes a single key with its default. init imports existing
 * SharedPreferences entries through MMKV under the same id string.
 */
package org.veltarel.finance.loading.prefs;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.ellalix.cache.base.DelegatingPrefs;
import org.ellalix.cache.store.MmkvCache;
import org.ellalix.cache.store.MmkvHelper;
import org.veltarel.finance.common.ServerUrls;

/**
 * Description:
 * 启动模块的键值存储，保存启动页数据、帮助页标志及相关配置。
 */
public class LoadingPrefs extends MmkvHelper {

    // 设置缓存ID
    static {
        // Runs at class initialization, so cacheId is set before any static method of this class
        // executes.
        cacheId = "loading";  // 设置缓存ID，用于区分不同的存储
    }

    // Each store opens its own MMKV file.
    public static DelegatingPrefs getInstance() {
        // Opened on every call; no instance is cached in this class.
        return MmkvCache.open("loading");
    }

    // 获取加载页面的JSON数据
    public static String getLoadingPageJson() {
        return getInstance().getString("loadingPageJson", "");  // 获取加载页的JSON数据，默认为空字符串
    }

    // 判断是否显示帮助页面
    public static boolean isShowHelp() {
        // An absent key reads as true, so welcome pages are shown until setShowHelp(false) is
        // stored.
        return getInstance().getBoolean("IS_SHOW_HELP", true);  // 获取是否显示帮助的标志，首次启动默认为true
    }

    // 设置是否显示帮助页面
    public static void setShowHelp(boolean show) {
        getInstance().putBoolean("IS_SHOW_HELP", show);  // 设置帮助页面的显示标志
    }

    // 导入旧的启动页配置
    public static void init(SharedPreferences preferences) {
        MMKV.mmkvWithID("loading").importFromSharedPreferences(preferences);
    }

    // 设置启动页是否可见
    public static void setVisible(boolean visible) {
        getInstance().putBoolean("IS_VISIBLE", visible);
    }

    // 保存提示信息
    public static void setTip(String s) {
        getInstance().putString("t_i_p", s);
    }

    // 获取提示信息
    public static String getTip() {
        return getInstance().getString("t_i_p", "");  // 默认为空字符串
    }

    // 保存另一项提示信息
    public static void setAdTip(String s) {
        getInstance().putString("a_t_i_p", s);
    }

    // 获取另一项提示信息
    public static String getAdTip() {
        // Falls back to ServerUrls.secondSocketAddress until a value is stored.
        return getInstance().getString("a_t_i_p", ServerUrls.secondSocketAddress);  // 默认为ServerUrls中的值
    }

    // 保存每日时间戳
    public static void setDailyTime(long time) {
        getInstance().putLong("daily_t_t", time);
    }

    // 获取每日时间戳
    public static long getDailyTime() {
        // Reads 0 when nothing was stored.
        return getInstance().getLong("daily_t_t", 0L);  // 默认为0
    }
}
