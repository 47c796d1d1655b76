/*
 * Keeps the device's push tags in static caches, merges them into one set and sends it through
 * PushMessageSender, and also wraps alias and JPush on/off calls. Every send bumps the shared
 * static PushMessageSender.sequence and passes the new value along with a numeric message type.
 * Callers change one part of the state (boot tags, fetched tags, the calendar or notification
 * setting) and then call rebuildWholeTags. That method clears the merged set, rebuilds it from
 * every cache and sends it. clearTagCaches empties the per-kind caches when the alias is removed.
 */
package com.cymelix.stock.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cymelix.stock.push.message.PushMessageSender;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.Set;

import org.ellalix.log.LogUtil;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.CommonUtils;

public class PushTagManager {
    /**
     * The merged set that is sent. It is rebuilt from scratch on each rebuildWholeTags.
     */
    private static Set<String> wholeTags = new HashSet<>();
    private static Set<String> liveTags = new HashSet<>();
    private static Set<String> roomTags = new HashSet<>();
    /**
     * Loaded lazily by getUserTags and reloaded by applyTags. After clearTagCaches it stays an
     * empty non-null set, so getUserTags won't reload it until applyTags runs.
     */
    private static Set<String> userTags;
    private static Set<String> bootTags = new HashSet<>();
    private static Set<String> spareTags = new HashSet<>();
    private static Set<String> generalTags = new HashSet<>();

    public static void initialize(Context context) {
        // Only an Application instance is accepted. The check is a type test, so an Activity
        // throws even though it is a Context.
        if (!(context instanceof Application)) {
            throw new RuntimeException("context must be ApplicationContext");
        }

        // Loads the user's stored calendar tags once, filling the userTags cache.
        getUserTags(context);

    }

    /**
     * 添加设备别名
     *
     * @param uid
     */
    public static void addAlias(Context context, String uid) {
        if (GloableData.romType == 1) {
            // On romType 1 the Mi push alias is set from the stored user's uid, not from the uid
            // argument.
            MiPushClient.setAlias(context, UserData.getInstance(context).getUid(), null);
        }
        PushMessageSender.PushMessage pushMessage = new PushMessageSender.PushMessage();
        pushMessage.type = 2;
        PushMessageSender.sequence = PushMessageSender.sequence + 1;
        pushMessage.alias = uid;
        pushMessage.useAlias = true;
        // The sequence is incremented before sending, so this message carries the new value.
        PushMessageSender.getInstance().send(context, PushMessageSender.sequence, pushMessage);
    }

    /**
     * 移除设备别名并清空tag缓存
     */
    public static void removeAlias(Context context, String uid) {
        PushMessageSender.PushMessage pushMessage = new PushMessageSender.PushMessage();
        pushMessage.type = 3;
        PushMessageSender.sequence = PushMessageSender.sequence + 1;
        pushMessage.alias = uid;
        pushMessage.useAlias = true;
        PushMessageSender.getInstance().send(context, PushMessageSender.sequence, pushMessage);
        // Only the local caches are cleared, and wholeTags is left as it is. The next rebuild
        // sends whatever tags are added again.
        clearTagCaches();
    }

    public static void sendTagsInBatches(final Context context, Set<String> tags) {
        if (tags != null) {
            int s = tags.size();

            // Up to 150 tags go in one type-2 message through setTags. Larger sets are split and
            // sent as two type-1 messages through addTags.
            if (s <= 150) {
                setTags(context, tags);
            } else {//超过数量时将tag分成两半分两次发送
                // The split follows the set's iteration order: 301 tags give d = 150, so the first
                // 150 go to h1 and the other 151 go to h2.
                int d = s / 2;
                int i = 1;
                HashSet<String> h1 = new HashSet<>();
                HashSet<String> h2 = new HashSet<>();

                for (String tag : tags) {
                    if (i <= d) {
                        h1.add(tag);
                    } else {
                        h2.add(tag);
                    }
                    i++;
                }

                addTags(context, h1);
                addTags(context, h2);
            }


        }

    }

    private static void setTags(Context context, Set<String> tags) {
        PushMessageSender.PushMessage pushMessage = new PushMessageSender.PushMessage();
        pushMessage.type = 2;
        PushMessageSender.sequence = PushMessageSender.sequence + 1;
        pushMessage.tags = tags;
        pushMessage.useAlias = false;
        PushMessageSender.getInstance().send(context, PushMessageSender.sequence, pushMessage);
    }

    private static void addTags(Context context, Set<String> tags) {
        PushMessageSender.PushMessage pushMessage = new PushMessageSender.PushMessage();
        pushMessage.type = 1;
        PushMessageSender.sequence = PushMessageSender.sequence + 1;
        pushMessage.tags = tags;
        pushMessage.useAlias = false;
        PushMessageSender.getInstance().send(context, PushMessageSender.sequence, pushMessage);
    }

    /**
     * 将刚刚获取到的所有tag放入更新缓存
     */
    public static void applyTags(Context context, Set<String> tags) {

        // Tags are sorted by prefix into the room, live or general caches. These caches only grow
        // until clearTagCaches.
        for (String tag : tags) {
            if (tag.startsWith("gkoudai_room_")) {
                getRoomTags().add(tag);
            } else if (tag.startsWith("live_")) {
                getLiveTags().add(tag);
            } else {
                getGeneralTags().add(tag);
            }
        }
        // The user tags are reloaded from storage, not taken from the cache, so expired calendar
        // tags drop out here.
        userTags = loadUserTags(context);
        rebuildWholeTags(context);
    }


    private static void clearTagCaches() {
        roomTags.clear();
        if (userTags != null) {
            userTags.clear();
        }
        liveTags.clear();
        generalTags.clear();
        bootTags.clear();
    }

    /**
     * 刷新tags
     */
    public static void refreshTags(Context context) {
        rebuildWholeTags(context);
    }

    private static void rebuildWholeTags(Context context) {
        // Everything is rebuilt from the caches. A tag no longer held by any cache is left out of
        // the next send.
        getWholeTags().clear();
        //未获取到设置或已开启时加入导入日历tag
        SettingIProvider settingIProvider = (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
        // A missing setting provider counts as enabled, so the calendar tag is added by default.
        boolean isOpenCal = settingIProvider == null || settingIProvider.isCalendarEnabled();
        if (isOpenCal) {
            wholeTags.add("importCalendar");
        } else {
            wholeTags.remove("importCalendar");
        }

        Set<String> tagSet;

        boolean isNotifiActivity = SettingData.getInstance(context.getApplicationContext()).isNotifiActivity();
        if (isNotifiActivity) {
            wholeTags.add("notification_activity");
        } else {
            wholeTags.remove("notification_activity");
        }
        tagSet = getUserTags(context);
        wholeTags.addAll(tagSet);
        tagSet = getLiveTags();
        wholeTags.addAll(tagSet);
        tagSet = getRoomTags();
        wholeTags.addAll(tagSet);
        tagSet = getGeneralTags();
        wholeTags.addAll(tagSet);

        tagSet = getBootTags();
        wholeTags.addAll(tagSet);

        // An empty tag, such as one produced by splitting, is dropped before sending.
        wholeTags.remove("");
        LogUtil.debug("JPush setWholeTags---->" + wholeTags.toString());

        sendTagsInBatches(context, wholeTags);


    }

    /**
     * 简便的重置tag方式
     */
    public static void resetTags(Context context) {
        // Only the merged set is cleared. The per-kind caches stay, so the next rebuild sends them
        // all again.
        if (wholeTags != null) {
            wholeTags.clear();
        }

        PushMessageSender.PushMessage pushMessage = new PushMessageSender.PushMessage();
        // Type 4 is sent with neither tags nor an alias.
        pushMessage.type = 4;
        PushMessageSender.sequence = PushMessageSender.sequence + 1;
        pushMessage.useAlias = false;
        PushMessageSender.getInstance().send(context, PushMessageSender.sequence, pushMessage);

    }

    /**
     * 设置推送静默时间
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        JPushInterface.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 恢复推送
     */
    public static void resumePush(Context context) {
        // Resumes only when JPush reports that push is stopped.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    /**
     * 停止推送
     */
    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }


    private static Set<String> getWholeTags() {
        if (wholeTags == null) {
            wholeTags = new HashSet<>();
        }
        return wholeTags;
    }

    private static Set<String> getRoomTags() {
        if (roomTags == null) {
            roomTags = new HashSet<>();
        }
        return roomTags;
    }

    public static Set<String> getLiveTags() {
        if (liveTags == null) {
            liveTags = new HashSet<>();
        }
        return liveTags;
    }

    public static Set<String> getGeneralTags() {
        if (generalTags == null) {
            generalTags = new HashSet<>();
        }
        return generalTags;
    }


    private static Set<String> getUserTags(Context context) {

        if (userTags == null) {
            userTags = loadUserTags(context);
        }
        return userTags;
    }

    private static Set<String> loadUserTags(Context context) {

        SettingData settingData = SettingData.getInstance(context.getApplicationContext());

        String uid = UserData.getInstance(context.getApplicationContext()).getUser().uid;
        // With no logged-in uid, the user tags are an empty set and storage is not touched.
        if (TextUtils.isEmpty(uid)) {
            return new HashSet<>();
        }

        HashSet<String> calTags = settingData.getCalAlertTags(uid);

        long now = System.currentTimeMillis();
        HashSet<String> wtvalidCalTags = new HashSet<>();

        HashSet<String> dRemove = new HashSet<>();

        String t;
        String[] f;

        // 每项格式为 "tag,过期时间", 过期的从缓存中移除
        for (String calTag : calTags) {
            // Each stored entry is "tag,expiry". Entries that don't split into exactly two parts
            // are kept in storage but not returned.
            f = calTag.split(",");
            if (f.length == 2) {
                t = f[1];
                // Example: with now = 1000, "a,2000" returns "a", while "b,500" is expired and
                // removed from storage.
                if (CommonUtils.parseLong(t) > now) {
                    wtvalidCalTags.add(f[0]);
                } else {
                    dRemove.add(calTag);
                }
            }
        }

        calTags.removeAll(dRemove);

        // The pruned set is written back under the same uid, so expired entries are deleted for
        // good.
        settingData.setCalAlertTags(calTags, uid);
        return wtvalidCalTags;
    }


    public static void disablePush(Context context) {
        SettingIProvider settingIProvider = (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
        if (settingIProvider != null) {
            // The calendar setting is saved first, so the rebuild below leaves out
            // "importCalendar".
            settingIProvider.setCalendarEnabled(false);
        }
        rebuildWholeTags(context);
    }

    public static void disablePushSecondary(Context context) {
        SettingIProvider settingIProvider = (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
        if (settingIProvider != null) {
            // Does the same as disablePush: the calendar tag is turned off, then the tags are
            // rebuilt and sent.
            settingIProvider.setCalendarEnabled(false);
        }
        rebuildWholeTags(context);
    }

    public static void enableNotificationSetting(Context context) {
        // The flag is saved before the rebuild reads it, so "notification_activity" is added to
        // the next send.
        SettingData.getInstance(context.getApplicationContext()).setNotifiActivity(true);
        rebuildWholeTags(context);
    }

    public static void disableNotificationSetting(Context context) {
        // The flag is saved before the rebuild, so "notification_activity" is left out of the next
        // send.
        SettingData.getInstance(context.getApplicationContext()).setNotifiActivity(false);
        rebuildWholeTags(context);
    }


    /**
     * app启动后将tag加入极光标签管理中
     */
    public static void addBootTags(Context context, Set<String> tags) {
        LogUtil.debug("BootTags:", "tags:\t" + tags);
        // Boot tags build up across calls until clearTagCaches. Every call resends the full merged
        // set.
        bootTags.addAll(tags);
        rebuildWholeTags(context);
    }

    private static Set<String> getBootTags() {
        return bootTags == null ? new HashSet<>() : bootTags;
    }

}
