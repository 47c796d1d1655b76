/*
 * Provides static key-value helpers for quote screens. The pk item lives in the "quotes" MMKV
 * store; every other value lives in CommonCache. The main logic is a recent-id list stored as a
 * JSON LinkedHashMap under "quote_lasted_ids": addLastedId moves an id to the newest end and caps
 * the map at 30, getLastedIds reads it back newest first, and removeLastedId drops one id. The
 * remaining methods read or write single keys with fixed defaults.
 */
package org.veltarel.finance.quotes.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.ellalix.cache.base.DelegatingPrefs;
import org.ellalix.cache.store.MmkvCache;
import org.ellalix.cache.store.MmkvHelper;
import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.common.data.CommonCache;

public class QuotePrefs extends MmkvHelper {
    static {
        // Sets cacheId for MmkvHelper's getInstance(). Only the pk item methods use that store; every
        // other method here writes to CommonCache.getInstance().
        cacheId = "quotes";
    }

    // Each store opens its own MMKV file.
    public static DelegatingPrefs getInstance() {
        return MmkvCache.open("quotes");
    }

    //当前pk的品种 index
    public static void setChoosePkItem(String choosePkItem) {
        getInstance().putString("choose_pk_item", choosePkItem);
    }

    public static String getChoosePkItem() {
        // Returns "" when no pk item was ever stored.
        return getInstance().getString("choose_pk_item", "");
    }

    //cg还是ndf
    public static void setCgState(boolean isNdf) {
        CommonCache.getInstance().putBoolean("quote_cg_state", isNdf);
    }

    public static boolean getCgState() {
        return CommonCache.getInstance().getBoolean("quote_cg_state", false);
    }

    public static void setLhbHistory(String data) {
        CommonCache.getInstance().putString("quote_lhb_history", data);
    }

    public static String getLhbHistory() {
        // Returns null, not "", when nothing was saved.
        return CommonCache.getInstance().getString("quote_lhb_history", null);
    }

    public static void saveStringByKey(String value, String key) {
        CommonCache.getInstance().putString(key, value);
    }

    public static String getStringByKey(String key) {
        // The "[]" default lets callers parse the result as an empty JSON array when the key is
        // absent.
        return CommonCache.getInstance().getString(key, "[]");

    }

    public static void addLastedId(String id) {
        LinkedHashMap<String, String> lastedIdMap = getLastedIdMap();
        if (lastedIdMap == null) {
            lastedIdMap = new LinkedHashMap<>();
        }
        // A LinkedHashMap keeps an existing key's original position on put, so the id is removed
        // first to move it to the end. For example, {b, c, a} plus "b" becomes {c, a, b}.
        if (!TextUtils.isEmpty(lastedIdMap.get(id))) {
            lastedIdMap.remove(id);
        }
        lastedIdMap.put(id, id);
        // 超过 30 条时移除最早加入的一条
        if (lastedIdMap.size() > 30) {
            // The first entry in insertion order is the oldest. Only one entry is removed per
            // call.
            lastedIdMap.remove(lastedIdMap.entrySet().iterator().next().getKey());
        }
        CommonCache.getInstance().putString("quote_lasted_ids", GsonHolder.getGson().toJson(lastedIdMap));
    }

    public static List<String> getLastedIds() {
        LinkedHashMap<String, String> lastedIdMap = getLastedIdMap();
        if (lastedIdMap == null) {
            // Callers get null, not an empty list, when nothing has been stored.
            return null;
        }
        // Copies the entries into a list and walks it backwards, so the newest id comes first: {c,
        // a, b} yields [b, a, c].
        ListIterator<Map.Entry<String, String>> listIterator = new ArrayList<>(lastedIdMap.entrySet()).listIterator(lastedIdMap.size());
        List<String> ids = new ArrayList<>();
        while (listIterator.hasPrevious()) {
            Map.Entry<String, String> entry = listIterator.previous();
            ids.add(entry.getValue());
        }
        return ids;
    }

    private static LinkedHashMap<String, String> getLastedIdMap() {
        String data = CommonCache.getInstance().getString("quote_lasted_ids", "");
        if (!TextUtils.isEmpty(data)) {
            LinkedHashMap<String, String> dataMap = GsonHolder.getGson().fromJson(data, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            return dataMap;
        } else {
            return null;
        }
    }

    public static void removeLastedId(String id) {
        LinkedHashMap<String, String> lastedIdMap = getLastedIdMap();
        if (lastedIdMap != null) {
            lastedIdMap.remove(id);
        }
        // With no stored map this writes Gson's "null", which getLastedIdMap parses back to null,
        // the same as when the key is absent.
        CommonCache.getInstance().putString("quote_lasted_ids", GsonHolder.getGson().toJson(lastedIdMap));
    }

    public static List<String> getQuotePositions(String id) {
        // Each id has its own key, "quote_position_" + id; the method returns null when that key
        // is empty or absent.
        String data = CommonCache.getInstance().getString("quote_position_" + id, "");
        if (!TextUtils.isEmpty(data)) {
            List<String> list = GsonHolder.getGson().fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
            return list;
        } else {
            return null;
        }
    }

    public static void setSplitAdjust(int isAdjust) {
        CommonCache.getInstance().putInt("quote_split_adjust", isAdjust);
    }

    public static int getSplitAdjust() {
        // -1 is returned when the value has never been set, distinct from any stored 0 or 1.
        return CommonCache.getInstance().getInt("quote_split_adjust", -1);
    }
}
