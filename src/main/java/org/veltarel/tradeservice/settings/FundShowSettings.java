/*
 * Per-account "show funds" preference kept in the MMKV store named trade_setting. The key is the
 * account token followed by fund_show_status, and an unset key reads as false.
 */
package org.veltarel.tradeservice.settings;

import org.ellalix.cache.base.DelegatingPrefs;
import org.ellalix.cache.store.MmkvCache;
import org.ellalix.cache.store.MmkvHelper;

public class FundShowSettings extends MmkvHelper {

    static {
        // Sets the store name inherited from MmkvHelper when the class first loads.
        cacheId = "trade_setting";
    }

    // Each store opens its own MMKV file.
    public static DelegatingPrefs getInstance() {
        return MmkvCache.open("trade_setting");
    }

    public static boolean getFundShowStatus(String accountToken) {
        // Example: for the token "A1" the stored key is "A1fund_show_status".
        return getInstance().getBoolean(accountToken + "fund_show_status", false);
    }

    public static void setFundShowStatus(String accountToken, boolean status) {
        getInstance().putBoolean(accountToken + "fund_show_status", status);
    }
}
