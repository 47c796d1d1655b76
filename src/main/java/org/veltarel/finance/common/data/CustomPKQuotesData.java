/*
 * Keeps an ordered map of QuotesBean entries keyed by string, stored as one JSON string under the
 * "customQuotes" preference key, the same key CustomQuotesData uses. The instance is built on the
 * first getInstance call. It reads the stored JSON, renames the legacy fields "Tname" and
 * "timestamp" to "tname" and "time", writes the result back and turns it into the map with Gson.
 * saveQuote and removeQuote change the map and then rewrite the whole JSON at once, while the list
 * and key accessors read the in-memory map in insertion order.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ellalix.cache.BasePrefs;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;

public class CustomPKQuotesData extends BasePrefs {

    /**
     * Created on the first getInstance call and kept in this static field after that.
     */
    private static CustomPKQuotesData instance;
    private LinkedHashMap<String, QuotesBean> quotesMap = new LinkedHashMap<>();

    private CustomPKQuotesData(Context context) {
        super(context);
        // With nothing stored, loadJson falls back to serializing the still-empty map, so json is
        // "{}" and goes through the parsing below.
        String json = loadJson();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject object = jsonObject.optJSONObject(key);
                    if (object != null) {
                        //数据迁移兼容：旧字段名改为新字段名
                        if (object.has("Tname")) {
                            // For example {"Tname":"X"} becomes {"tname":"X"}; optString turns any
                            // value into a string.
                            object.put("tname", object.optString("Tname"));
                            object.remove("Tname");
                        }
                        if (object.has("timestamp")) {
                            object.put("time", object.optString("timestamp"));
                            object.remove("timestamp");
                        }
                        jsonObject.put(key, object);
                    }
                }
                json = jsonObject.toString();
                // The migrated JSON is written back with a blocking commit on every construction,
                // even when nothing was renamed.
                editor.putString("customQuotes", json);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This also runs after a JSONException, and then Gson parses the original string
            // without migration.
            quotesMap = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, QuotesBean>>() {}.getType());
        }
    }

    /**
     * The context only matters on the first call, which builds the instance.
     */
    public static CustomPKQuotesData getInstance(Context context) {
        if (null == instance) {
            instance = new CustomPKQuotesData(context);
        }
        return instance;
    }

    public void saveQuote(String key, QuotesBean bean) {
        // Putting an existing key replaces its bean but keeps its first position in the
        // LinkedHashMap.
        quotesMap.put(key, bean);
        String json = GsonHolder.getGson().toJson(quotesMap);
        LogUtil.debug("saveToLocal linkhash: " + json);
        editor.putString("customQuotes", json);
        editor.commit();
    }

    public void removeQuote(String key) {
        // Removing a key that is not there still rewrites the same JSON.
        quotesMap.remove(key);
        String json = GsonHolder.getGson().toJson(quotesMap);
        LogUtil.debug("saveToLocal linkhash: " + json);
        editor.putString("customQuotes", json);
        editor.commit();
    }

    public String loadJson() {
        // The default string is only returned when no value is stored, but toJson is still
        // evaluated on every call.
        return prefs.getString("customQuotes", toJson());
    }

    private String toJson() {
        return GsonHolder.getGson().toJson(quotesMap);
    }

    /**
     * Returns the live map, not a copy; changes made through it are only saved when saveQuote or
     * removeQuote next rewrites the JSON.
     */
    public LinkedHashMap<String, QuotesBean> getQuotesMap() {
        return quotesMap;
    }

    /**
     * Builds a new list that follows the map's insertion order.
     */
    public ArrayList<QuotesBean> getQuotesList() {
        ArrayList<QuotesBean> list = new ArrayList<>();
        for (String item : quotesMap.keySet()) {
            list.add(quotesMap.get(item));
        }
        return list;
    }

    public JSONArray getKeysArray() {
        JSONArray jsonArray = new JSONArray();
        // An empty map gives an empty JSONArray.
        if (quotesMap.size() > 0) {
            for (String key : quotesMap.keySet()) {
                jsonArray.put(key);
            }
        }
        return jsonArray;
    }
}
