/*
 * Stores per-channel settings as JSON in preferences under sp_c_data and mirrors them in two maps,
 * one of future-trade visibility and one of hidden type keys. The constructor fills the maps from
 * the stored JSON, saveChannels replaces the JSON and rebuilds the maps, and isTypeVisible reads
 * the hide map.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.cache.BasePrefs;
import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.init.SpecialChannelModel;

/**
 * 功能：特殊渠道的配置数据信息
 */

public class SpecialChannelData extends BasePrefs {
    private static SpecialChannelData instance;  //单例

    //key为渠道信息，value为该渠道需要隐藏的品种类型
    private HashMap<String, HashMap<String, Integer>> hideTypesByChannel;
    private HashMap<String, Boolean> futureTradeVisibility;

    public SpecialChannelData(Context context) {
        super(context);
        futureTradeVisibility = new HashMap<>();
        hideTypesByChannel = new HashMap<>();

        // The "empty" default means nothing was saved yet; then one fixed channel key is mapped to
        // false and no types are hidden.
        String dataJson = prefs.getString("sp_c_data", "empty");
        if (!TextUtils.isEmpty(dataJson)) {
            if (TextUtils.equals("empty", dataJson)) {  //华为的特殊渠道配置
                futureTradeVisibility.put("huawei", false);
            } else {
                // A null parse result leaves both maps empty; for a repeated channel, later
                // entries overwrite earlier ones in futureTradeVisibility.
                ArrayList<SpecialChannelModel> mChannels = GsonHolder.getGson().fromJson(dataJson, new TypeToken<
                        ArrayList<SpecialChannelModel>>() {
                }.getType());

                if (mChannels != null) {
                    for (SpecialChannelModel datum : mChannels) {
                        futureTradeVisibility.put(datum.channel, datum.isShowFutureTrade);
                        if (datum.hideTypes != null && datum.hideTypes.size() > 0) {
                            HashMap<String, Integer> hideTypes = new HashMap<>();
                            for (String datumType : datum.hideTypes) {
                                // Only the keys matter; isTypeVisible checks containsKey, so the 0
                                // value is not read.
                                hideTypes.put(datumType, 0);
                            }
                            hideTypesByChannel.put(datum.channel, hideTypes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static SpecialChannelData getInstance(Context context) {
        if (instance == null) {
            instance = new SpecialChannelData(context);
        }

        return instance;
    }

    public void saveChannels(ArrayList<SpecialChannelModel> mChannels) {
        // The list is stored before the maps are rebuilt; a null list is written as Gson's "null",
        // which parses back to null on the next start.
        editor.putString("sp_c_data", GsonHolder.getGson().toJson(mChannels));
        editor.apply();
        hideTypesByChannel.clear();
        futureTradeVisibility.clear();

        if (mChannels != null && mChannels.size() > 0) {
            for (SpecialChannelModel datum : mChannels) {
                futureTradeVisibility.put(datum.channel, datum.isShowFutureTrade);
                if (datum.hideTypes != null && datum.hideTypes.size() > 0) {
                    HashMap<String, Integer> hideTypes = new HashMap<>();
                    for (String datumType : datum.hideTypes) {
                        hideTypes.put(datumType, 0);
                    }
                    hideTypesByChannel.put(datum.channel, hideTypes);
                }
            }
        }
    }

    /**
     * Returns false only when a non-empty channel has a hide set containing typeKey; for example a
     * channel hiding {"3"} gives false for "3" and true for "4".
     */
    public boolean isTypeVisible(String channel, String typeKey) {
        if (TextUtils.isEmpty(channel)) {
            return true;
        } else {
            if (hideTypesByChannel.containsKey(channel)) {
                HashMap<String, Integer> hideTypes = hideTypesByChannel.get(channel);
                if (hideTypes != null && hideTypes.containsKey(typeKey)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }
}
