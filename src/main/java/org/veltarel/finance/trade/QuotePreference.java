/*
 * A lazily created singleton over preferences that returns two stored JSON strings by key, one per
 * account kind; a missing key yields an empty string.
 */
package org.veltarel.finance.trade;

import android.content.Context;

import org.ellalix.cache.BasePrefs;

/**
 * 交易品种配置缓存：平台账户与工行账户各一份品种表（id -> 品种的 JSON）
 */
public class QuotePreference extends BasePrefs {

    private static QuotePreference instance;

    /**
     * Keeps the application context instead of the caller's for the singleton's whole life.
     */
    public static QuotePreference getInstance(Context context) {
        if (instance == null) {
            instance = new QuotePreference(context.getApplicationContext());
        }
        return instance;
    }

    private QuotePreference(Context context) {
        super(context);
    }

    public String getPfGoodsMapData() {
        return prefs.getString("pf_goods_map_data", "");
    }

    public String getIcbcGoodsMapData() {
        return prefs.getString("icbc_goods_map_data", "");
    }
}
