/*
 * Keeps message timestamps, ids and a count in shared preferences through BasePrefs, using one
 * shared instance bound to the AppContext context. Each setter writes through the editor and saves
 * at once. The getters fall back to 0 when nothing is stored.
 */
package com.veltarel.message;

import android.os.Build;

import org.ellalix.cache.BasePrefs;
import org.ellalix.toast.AppContext;

public class MessagePreference extends BasePrefs {

    public MessagePreference() {
        super(AppContext.getContext());
    }

    private static volatile MessagePreference instance;

    /**
     * The volatile field and the second null check inside the lock keep racing threads from
     * building two instances through this method.
     */
    public static MessagePreference getInstance() {
        if (instance == null) {
            synchronized (MessagePreference.class) {
                if (instance == null) {
                    instance = new MessagePreference();
                }
            }
        }
        return instance;
    }

    public long getExchangeNoticeTime() {
        return prefs.getLong("exchange_notice_t", 0);
    }

    public void setExchangeNoticeTime(long t) {
        editor.putLong("exchange_notice_t", t);
        applyChanges();
    }

    /**
     * 用来存储交易所新消息的id
     */
    public void setExchangeNoticeId(long id) {
        editor.putLong("exchange_notice_id", id);
        applyChanges();
    }

    /**
     * 用来存储公告消息的id
     */
    public void setNoticeId(long id) {
        editor.putLong("notice_id", id);
        applyChanges();
    }

    public void setTradeAndSysCount(int count) {
        editor.putInt("trade_and_sys_count", count);
        applyChanges();
    }

    public long getNoticeTime() {
        return prefs.getLong("notice_t", 0);
    }

    public void setNoticeTime(long t) {
        editor.putLong("notice_t", t);
        applyChanges();
    }


    private void applyChanges() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // apply updates memory at once and writes to disk in the background; commit, used only
            // on older releases, writes synchronously.
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
