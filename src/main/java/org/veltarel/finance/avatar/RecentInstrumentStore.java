/*
 * Keeps a most-recent-first list of up to seven instruments, loaded from and saved to QuotePrefs
 * as Gson JSON behind a lazily created singleton. Every add writes the whole list back, and
 * release drops both the list and the instance, so the next getInstance reloads from storage.
 */
package org.veltarel.finance.avatar;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.module.InstumentItem;

public class RecentInstrumentStore {
    private LinkedList<InstumentItem> recentList;
    private static volatile RecentInstrumentStore instance;

    private RecentInstrumentStore() {
        reload();
    }

    public static RecentInstrumentStore getInstance() {
        if (instance == null) {
            synchronized (RecentInstrumentStore.class) {
                if (instance == null) {
                    instance = new RecentInstrumentStore();
                }
            }
        }
        return instance;
    }

    public void reload() {
        String history = QuotePrefs.getLhbHistory();
        if (!TextUtils.isEmpty(history)) {
            TypeToken<LinkedList<InstumentItem>> token = new TypeToken<LinkedList<InstumentItem>>() { };
            recentList = GsonHolder.getGson().fromJson(history, token.getType());
        } else {
            recentList = new LinkedList<>();
        }
    }

    public LinkedList<InstumentItem> getList() {
        // Returns the live list, so changes made by a caller are saved only on the next add.
        return recentList;
    }

    public void add(InstumentItem item) {
        if (recentList.size() > 0) {
            int inRecentIndex = -1;
            for (int i = 0; i < recentList.size(); i++) {
                // Items match by qid, so re-adding an instrument moves it to the front instead of
                // duplicating it.
                if (TextUtils.equals(recentList.get(i).qid, item.qid)) {
                    inRecentIndex = i;
                    break;
                }
            }

            if (inRecentIndex > -1) {
                recentList.remove(inRecentIndex);
            }
        }

        recentList.add(0, item);

        // At most one item is over the cap here, so dropping the last removes the oldest; adding a
        // new qid to seven items gives eight, then seven.
        if (recentList.size() > 7) {
            recentList.remove(recentList.size() - 1);
        }

        QuotePrefs.setLhbHistory(GsonHolder.getGson().toJson(recentList));
    }

    public void release() {
        instance = null;
        if (recentList != null) {
            recentList.clear();
            recentList = null;
        }
    }
}
