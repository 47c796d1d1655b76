/*
 * Keeps the custom groups as a JSON list under one QuotePrefs key and answers lookups on them.
 * Each query first loads customFeList from prefs if it is not yet initialized, then reads that
 * in-memory copy. Removing an id edits the loaded group and writes the whole list back, while
 * saveCustomFeList only writes the given string and leaves the loaded list as it is.
 */
package org.veltarel.finance.quotes.list.custom

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import org.ellalix.log.LogUtil
import org.ellalix.toast.GsonHolder
import org.veltarel.finance.common.QuotesCustomFeModule
import org.veltarel.finance.quotes.cache.QuotePrefs
import java.util.concurrent.ConcurrentHashMap

class CustomFeStore {

    /**
     * 自选分组数据集合
     */
    private lateinit var customFeList: List<QuotesCustomFeModule>

    private var cacheKey = "quotes_custom_fe"

    private class CustomFeListType : TypeToken<List<QuotesCustomFeModule>>()

    private fun isCustomFeLoaded(): Boolean {
        return this::customFeList.isInitialized
    }

    /**
     * Replaces the in-memory list on every call; when the pref holds no JSON, fromJson gives null
     * and an empty ArrayList is used instead.
     */
    fun loadCustomFeList(): List<QuotesCustomFeModule> {
        customFeList = GsonHolder.getGson().fromJson<List<QuotesCustomFeModule>?>(
                QuotePrefs.getStringByKey(cacheKey), CustomFeListType().type) ?: ArrayList()

        if (customFeList.isEmpty()) {
            customFeList = ArrayList()
        }

        return customFeList
    }

    fun saveCustomFeList(json: String) {
        LogUtil.warn("Test:saveCustomFeList--------${json}")

        QuotePrefs.saveStringByKey(json, cacheKey)
    }

    /**
     * Returns the keys of the first group named feName as a JSON array string, e.g. keys a and b
     * give ["a","b"]; with no matching group the result is [].
     */
    fun getCustomFeIds(feName: String): String {
        if (!isCustomFeLoaded()) loadCustomFeList()

        val ids = mutableListOf<String>()

        for (i in 0..customFeList.size - 1) {
            if (TextUtils.equals(feName, customFeList[i].feName)) {
                for (entry in customFeList[i].csmbDatas) {
                    ids.add(entry.key)
                }
                break
            }
        }

        LogUtil.warn("Test:getCustomFeIds--------${ids}")

        return GsonHolder.getGson().toJson(ids)
    }

    fun getCustomFeMap(): ConcurrentHashMap<String, QuotesCustomFeModule> {
        var feMap = ConcurrentHashMap<String, QuotesCustomFeModule>()
        if (!isCustomFeLoaded()) loadCustomFeList()
        // A new map is built on each call, and when two groups share a feName the later one in the
        // list wins.
        customFeList.forEach { feMap[it.feName] = it }
        return feMap
    }

    fun removeCustomFeId(feName: String, id: String) {
        if (!isCustomFeLoaded()) loadCustomFeList()

        for (i in 0..customFeList.size - 1) {
            if (TextUtils.equals(feName, customFeList[i].feName)) {
                // Two-argument Map.remove deletes the entry only while its value also equals id,
                // and the list is written back only when a group matched.
                customFeList[i].csmbDatas.remove(id, id)
                saveCustomFeList(GsonHolder.getGson().toJson(customFeList))
                break
            }
        }
    }
}
