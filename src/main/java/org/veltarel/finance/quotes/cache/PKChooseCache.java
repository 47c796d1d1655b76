package org.veltarel.finance.quotes.cache;

import org.veltarel.finance.common.data.CommonCache;

/**
 * Which quotes are checked on the compare (PK) choose screen, kept as the screen's JSON text.
 */
public class PKChooseCache {

    public static void saveChecked(String json) {
        CommonCache.getInstance().putString("pk_choose_checked", json);
    }

    /** Empty when nothing was saved. */
    public static String getChecked() {
        return CommonCache.getInstance().getString("pk_choose_checked", "");
    }
}
