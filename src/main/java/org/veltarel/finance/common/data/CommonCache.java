/*
 * Keeps app-wide settings in a key-value store opened by the name common, and every method reaches
 * that store through getInstance. The config and update modules are written as Gson JSON strings
 * under fixed keys and rebuilt on each read. When nothing is stored, a default-constructed object
 * comes back instead. Flags, the channel and the times are read and written directly, each with a
 * fixed default.
 */
package org.veltarel.finance.common.data;

import android.text.TextUtils;

import org.ellalix.cache.base.DelegatingPrefs;
import org.ellalix.cache.store.MmkvCache;
import org.ellalix.cache.store.MmkvHelper;
import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.init.ConfModule;
import org.veltarel.finance.init.UpdateModule;

public class CommonCache extends MmkvHelper {

    public static String placeholder;

    static {
        // cacheId and placeholder are set once when the class loads, before any static method can
        // run.
        cacheId = "common";
        placeholder = "";
    }

    // Each store opens its own MMKV file.
    public static DelegatingPrefs getInstance() {
        return MmkvCache.open("common");
    }

    public static void saveConfModule(ConfModule module) {
        String confModuleBeanStr = GsonHolder.getGson().toJson(module);
        getInstance().putString("initConfig", confModuleBeanStr);
    }

    /**
     * Never returns null. An empty stored string skips parsing, and a null parse result is
     * replaced by a new ConfModule, so callers such as isTcpOpen can dereference the result
     * directly.
     */
    public static ConfModule getConfModule() {
        ConfModule confModuleBean = null;
        String confModuleBeanStr = getInstance().getString("initConfig", "");
        if (!TextUtils.isEmpty(confModuleBeanStr)) {
            confModuleBean = GsonHolder.getGson().fromJson(confModuleBeanStr, ConfModule.class);
        }

        if (confModuleBean == null) {
            confModuleBean = new ConfModule();
        }

        return confModuleBean;
    }

    public static boolean isSubTuser() {
        return getInstance().getBoolean("is_sub_tuser", false);
    }

    //元宝是否冻结
    public static void setFreezeYuanbao(boolean isFreezeYuanbao) {
        getInstance().putBoolean("freeze_yuanbao", isFreezeYuanbao);
    }

    //元宝是否冻结
    public static boolean isFreezeYuanbao() {
        return getInstance().getBoolean("freeze_yuanbao", false);
    }


    public static void saveUpdateModule(UpdateModule updateModule) {
        // Null is stored as an empty string rather than removed, and getUpdateModule treats that
        // empty value the same as a missing key.
        if (updateModule == null) {//清除升级配置
            getInstance().putString("update_data", "");
        } else {
            getInstance().putString("update_data", GsonHolder.getGson().toJson(updateModule));
        }
    }

    /**
     * An empty or missing value yields a new UpdateModule rather than null.
     */
    public static UpdateModule getUpdateModule() {//可能为空
        String json = getInstance().getString("update_data", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonHolder.getGson().fromJson(json, UpdateModule.class);
        }
        return new UpdateModule();
    }

    public static boolean isTcpOpen() {
        // Deserializes the stored config JSON again on every call.
        return getConfModule().isTcpOpen();
    }

    public static void setAppChannel(String channel) {
        getInstance().putString("app_channel", channel);
    }


    public static String getAppChannel() {
        return getInstance().getString("app_channel", "");
    }

    public static void setPraise(boolean praise) {
        getInstance().putBoolean("PRAISE", praise);
    }

    public static boolean isPraise() {
        return getInstance().getBoolean("PRAISE", false);
    }

    public static void setPraiseTime(long time) {
        getInstance().putLong("praise_time", time);
    }

    public static long getServerPraiseTime() {
        return getInstance().getLong("server_praise_time", 0L);
    }

    public static void setDealCacheValid(boolean valid) {
        getInstance().putBoolean("deal_cache_valid", valid);
    }

    public static void setDealCacheTime(long time) {
        getInstance().putLong("deal_cache_time", time);
    }
}
