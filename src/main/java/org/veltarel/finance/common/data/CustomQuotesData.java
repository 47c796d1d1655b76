/*
 * Holds the watchlist as an ordered map of QuotesBean keyed by id, saved as JSON under the
 * "customQuotes" preference key. The double-checked singleton loads the stored JSON, or seeds two
 * index entries through buildDefaults when nothing is stored. It renames legacy fields and saves
 * only when something changed, then rebuilds the map with Gson. Mutators take the write lock and
 * readers take the read lock. No mutator saves anything, so callers must follow changes with
 * persist, which snapshots the map under the read lock and writes it asynchronously, or with
 * saveToCache, which writes a map they pass in.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.ellalix.cache.BasePrefs;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 自选行情的持久化缓存，读写操作由读写锁保护
 */
public class CustomQuotesData extends BasePrefs {

    /**
     * Keyed by QuotesBean id; insertion order sets the order of getIdsArray and
     * getQuotesJsonArray.
     */
    private LinkedHashMap<String, QuotesBean> quotes;
    //多线程操作，
    private ReentrantReadWriteLock rwLock;
    /**
     * Both locks come from one ReentrantReadWriteLock and are exposed through getters, so callers
     * can hold a lock across several operations.
     */
    private Lock readLock;
    private Lock writeLock;

    private static volatile CustomQuotesData instance;

    private CustomQuotesData(Context context) {
        super(context);
        // false means the lock is non-fair, so waiting threads are not served strictly in arrival
        // order.
        rwLock = new ReentrantReadWriteLock(false);
        readLock = rwLock.readLock();//读
        writeLock = rwLock.writeLock();//写
        // The map and the locks must exist before loadJson, because buildDefaults adds entries
        // through addQuote, which takes the write lock.
        quotes = new LinkedHashMap<>();
        // With no stored value this has already put the two defaults into quotes; the returned
        // JSON is parsed again below and replaces the map.
        String json = loadJson();
        LogUtil.info("CustomQuotesData cache: " + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean dataChange = false;
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();

                    JSONObject object = jsonObject.optJSONObject(key);
                    if (object != null) {
                        //数据迁移兼容：旧字段名改为新字段名
                        if (object.has("Tname")) {
                            object.put("tname", object.optString("Tname"));
                            object.remove("Tname");
                            // Marks that a rewrite is needed; unchanged data is not written back.
                            dataChange = true;
                        }
                        if (object.has("timestamp")) {
                            object.put("time", object.optString("timestamp"));
                            object.remove("timestamp");
                            dataChange = true;
                        }
                    }
                }
                if (dataChange) {
                    json = jsonObject.toString();
                    LogUtil.info("CustomQuotesData cache change save: " + json);
                    editor.putString("customQuotes", json);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The map is replaced as a whole; after a JSONException the original unmigrated string
            // is still parsed.
            quotes = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, QuotesBean>>() {
            }.getType());
        }
    }

    public Lock getReadLock() {
        return readLock;
    }

    public Lock getWriteLock() {
        return writeLock;
    }

    /**
     * The volatile field plus the second check inside the synchronized block mean only one
     * instance is built when threads race.
     */
    public static CustomQuotesData getInstance(Context context) {
        if (null == instance) {
            synchronized (CustomQuotesData.class) {
                if (null == instance) {
                    instance = new CustomQuotesData(context);
                }
            }
        }
        return instance;
    }

    /**
     * 持久化给定的自选列表
     */
    public void saveToCache(LinkedHashMap<String, QuotesBean> quotes) {
        // Writes only the given map with a blocking commit; the in-memory quotes map is left
        // unchanged and no lock is taken.
        String json = GsonHolder.getGson().toJson(quotes);
        editor.putString("customQuotes", json);
        editor.commit();
    }

    public void persist() {
        try {
            String json;
            // The read lock is held only while serializing, so the preference write runs after the
            // lock is released.
            readLock.lock();
            try {
                json = GsonHolder.getGson().toJson(quotes);
            } finally {
                readLock.unlock();
            }
            editor.putString("customQuotes", json);
            // Uses apply, which writes asynchronously on the API levels saveEdits checks.
            saveEdits();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String loadJson() {
        // Java evaluates the default argument on every call, so buildDefaults runs and puts the
        // two default entries into quotes even when a stored value exists.
        return prefs.getString("customQuotes", buildDefaults());
    }

    private String buildDefaults() {
        QuotesBean bean = new QuotesBean();
        // 上证指数
        bean.setId("27100");
        bean.setName("上证指数");
        addQuote(bean);

        // A new bean is needed because the map stores references; setting fields on the first bean
        // again would change that entry.
        bean = new QuotesBean();
        // 深证成指
        bean.setId("27101");
        bean.setName("深证成指");
        addQuote(bean);

        // Serializes the whole map, which includes any entries already in quotes, not only the two
        // defaults.
        String json = GsonHolder.getGson().toJson(quotes);
        return json;
    }

    public void addQuote(QuotesBean quote) {

        writeLock.lock();
        try {
            // An id that is already present replaces the bean and keeps its position.
            quotes.put(quote.getId(), quote);
        } finally {
            writeLock.unlock();
        }
    }

    public void removeQuote(QuotesBean quote) {
        writeLock.lock();
        try {
            // Removal goes by id only; an id that is not present is ignored.
            quotes.remove(quote.getId());
        } finally {
            writeLock.unlock();
        }
    }

    public void clearQuotes()
    {
        writeLock.lock();
        try {
            quotes.clear();
        } finally {
            writeLock.unlock();
        }
    }

    public void addAllQuotes(LinkedHashMap<String, QuotesBean> _quotes){
        writeLock.lock();
        try {
            // Ids that already exist are overwritten in place; new ones are appended in the
            // argument's order.
            quotes.putAll(_quotes);
        } finally {
            writeLock.unlock();
        }
    }
    /**
     * 获取所有自选的合约键值对
     */
    public LinkedHashMap<String, QuotesBean> getQuotes() {
        readLock.lock();
        try {
            // The lock only guards reading the reference; the caller then uses the live map
            // without a lock unless it takes getReadLock or getWriteLock itself.
            return quotes;
        } finally {
            readLock.unlock();
        }
    }

    public JSONArray getIdsArray() {
        readLock.lock();
        try {
            JSONArray jsonArray = new JSONArray();
            if (quotes.size() > 0) {
                for (String key : quotes.keySet()) {
                    jsonArray.put(key);
                }
            }
            return jsonArray;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 获取全部自选的JsonArray
     */
    public JSONArray getQuotesJsonArray() {
        readLock.lock();
        try {
            JSONArray jsonArray = new JSONArray();
            if (quotes.size() > 0) {
                for (String key : quotes.keySet()) {
                    JSONObject jsonObject = new JSONObject();
                    QuotesBean quotesBean = quotes.get(key);
                    try {
                        // The map key, not the bean's own id field, is written as "id".
                        jsonObject.put("id", key);
                        jsonObject.put("name", quotesBean.getName());
                        jsonObject.put("tname", quotesBean.getTname());
                        jsonObject.put("isStock", quotesBean.isStock);
                        jsonObject.put("code", quotesBean.code);
                        jsonObject.put("exchangeId", quotesBean.getExchangeId());
                    } catch (JSONException e) {
                        // When a put fails, the partly filled object is still added to the array.
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray;
        } finally {
            readLock.unlock();
        }
    }

    public boolean containsQuote(String key) {
        readLock.lock();
        try {
            // Because this checks for null, a key mapped to null counts as absent.
            return quotes.get(key) != null;
        } finally {
            readLock.unlock();
        }
    }

    private void saveEdits() {
        // apply exists from API 9 (GINGERBREAD); older versions fall back to a blocking commit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
