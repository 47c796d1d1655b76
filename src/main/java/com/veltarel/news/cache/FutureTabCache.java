/*
 * Stores the futures news tab list as one Gson JSON string under a single key of a private
 * preferences file, and reads it back as a typed list.
 */
package com.veltarel.news.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.veltarel.news.future.module.NewsFutureType;

import java.util.List;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.GsonHolder;

/**
 * 期货资讯标签的本地顺序（JSON 存于 SharedPreferences）
 */
public class FutureTabCache {

    private static final String KEY = "future_news_tabs";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("news_future_tabs", Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 null
     */
    public static List<NewsFutureType> loadFutureTabs() {
        // The empty default marks that nothing was ever saved, which loadFutureTabs reports as
        // null rather than as an empty list.
        String json = prefs().getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken keeps the element type, so Gson builds NewsFutureType objects
        // instead of maps.
        return GsonHolder.getGson().fromJson(json, new TypeToken<List<NewsFutureType>>() {
        }.getType());
    }

    public static void saveFutureTabs(List<NewsFutureType> tabs) {
        prefs().edit().putString(KEY, GsonHolder.getGson().toJson(tabs)).apply();
    }
}
