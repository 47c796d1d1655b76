/*
 * Keeps the news module's local state in shared preferences through BasePrefs. It holds the cached
 * favourites and widget items as Gson JSON, refresh times and ids, counters, the text size and the
 * live-sound switch. There is one lazily created instance. Lists are parsed afresh on each read,
 * so changes to a returned list are not stored until a method writes the JSON back, as
 * removeCollectNews does. Every write goes through applyChanges.
 */
package com.veltarel.news;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.veltarel.news.model.NewsCollectionBean;
import com.veltarel.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.BasePrefs;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.GsonHolder;

public class NewsDataManager extends BasePrefs {

    private NewsDataManager() {
       // Takes its context from AppContext, so the first getInstance call has to come after
       // AppContext.init.
       this(AppContext.getContext());
    }

    private NewsDataManager(Context context) {
        super(context);
    }

    private static volatile NewsDataManager instance;

    public static NewsDataManager getInstance() {
        // The volatile field and the second null check inside the lock keep racing threads from
        // building two instances.
        if (instance == null) {
            synchronized (NewsDataManager.class) {
                if (instance == null) {
                    instance = new NewsDataManager();
                }
            }
        }
        return instance;
    }

    public void setCelebrityDynamicsName(String name) {
        editor.putString("celebrityDynamicsName", name);
        applyChanges();
    }

    /**
     * 移除收藏的新闻
     */
    public void removeCollectNews(String id) {
        // Works on a freshly parsed copy, removes the first item with an equal id and writes the
        // list back; with no match, nothing is written.
        List<NewsCollectionBean> lists = getCollectList();
        NewsCollectionBean find = null;
        for (NewsCollectionBean s : lists) {
            if (TextUtils.equals(s.getId(), id)) {
                find = s;
                break;
            }
        }
        if (find != null) {
            lists.remove(find);
            editor.putString("collect_key", GsonHolder.getGson().toJson(lists));
            applyChanges();
        }
    }

    public List<NewsCollectionBean> getCollectList() {
        String json = prefs.getString("collect_key", "");
        // An empty or missing entry parses to null and is replaced by an empty list, so callers
        // never get null.
        List<NewsCollectionBean> lists = GsonHolder.getGson().fromJson(json, new TypeToken<List<NewsCollectionBean>>() {
        }.getType());
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    public String getCollectJson() {
        return prefs.getString("collect_key", "");
    }

    public void setNewsTextSize(int size) {
        editor.putInt("news_text_size", size);
        applyChanges();
    }

    public int getNewsTextSize() {
        // Returns 17 until a size has been saved.
        return prefs.getInt("news_text_size", 17);
    }

    public void setLiveCount(int count) {
        editor.putInt("news_live_count", count);
        applyChanges();
    }

    public void setRedPoint(int count) {
        editor.putInt("news_red_point", count);
        applyChanges();
    }

    public int getRedPoint() {
        return prefs.getInt("news_red_point", 0);
    }

    public int getLiveCount() {
        return prefs.getInt("news_live_count", 0);
    }

    public void setFutureCount(int count) {
        editor.putInt("news_future_count", count);
        applyChanges();
    }

    public int getFutureCount() {
        return prefs.getInt("news_future_count", 0);
    }

    /**
     * 按 type 记录刷新时间(存储在本地)
     */
    public void setRefreshTime(String type) {
        // One timestamp per type: type "A" is stored under "refresh_timeA".
        editor.putLong("refresh_time" + type, System.currentTimeMillis());
        applyChanges();
    }

    /**
     * 按 type 读取上次刷新时间(存储在本地)
     *
     * @param type type
     * @return 上次刷新时间
     */
    public long getRefreshTime(String type) {
        return prefs.getLong("refresh_time" + type, 0);
    }

    /**
     * @return 距上次刷新是否已超过20分钟
     */
    public boolean isRefreshExpired(String type) {
        long time = getRefreshTime(type);
        long now = System.currentTimeMillis();
        long duration = now - time;
        // 20 minutes is 1,200,000 ms. A type never refreshed reads 0, so it counts as expired. A
        // refresh 19 minutes ago gives 1,140,000, which is not expired.
        return duration >= 20 * 60 * 1000;
    }

    /**
     * 用来记录刷新的id
     */
    public void setRefreshId(String refreshId) {
        editor.putString("refresh_id", refreshId);
        applyChanges();
    }

    public String getRefreshId() {
        // Gives "0" until an id has been stored; the router passes this value to other modules.
        return prefs.getString("refresh_id", "0");
    }

    /**
     * 期货用来记录刷新的id
     */
    public void setFutureRefreshId(String refreshId) {
        editor.putString("news_future_refresh_id", refreshId);
        applyChanges();
    }

    /**
     * 用来记录刷新的id
     */
    public void setStockRefreshId(String refreshId) {
        editor.putString("news_stock_refresh_id", refreshId);
        applyChanges();
    }

    public String getStockRefreshId() {
        // Gives "0" until a stock refresh id has been stored.
        return prefs.getString("news_stock_refresh_id", "0");
    }

    public void setWidgetItems(List<NewsItem> items) {
        editor.putString("news_widget", GsonHolder.getGson().toJson(items));
        applyChanges();
    }

    public List<NewsItem> getWidgetItems() {
        String json = prefs.getString("news_widget", "");
        // An empty or missing entry parses to null and becomes an empty list.
        List<NewsItem> lists = GsonHolder.getGson().fromJson(json, new TypeToken<List<NewsItem>>() {
        }.getType());
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    /**
     * 保存 直播声音 开启状态
     */
    public void setLiveSoundEnabled(boolean status) {
        editor.putBoolean("live_sound_status", status);
        applyChanges();
    }

    public boolean isLiveSoundEnabled() {
        // Live sound is on by default.
        return prefs.getBoolean("live_sound_status", true);
    }

    private void applyChanges() {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads right after a write see the new value.
        editor.apply();
    }

    /**
     * 同步到服务器之后,清空本地数据
     */
    public void clearCollect() {
        // Stores an empty string instead of removing the key; getCollectJson then returns "" and
        // getCollectList an empty list.
        editor.putString("collect_key", "");
        applyChanges();
    }
}
