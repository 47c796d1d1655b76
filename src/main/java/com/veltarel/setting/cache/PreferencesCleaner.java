/*
 * Obtains the Preferences instance for the context that AppContext.getContext supplies.
 */
package com.veltarel.setting.cache;

import org.ellalix.toast.AppContext;
import org.veltarel.finance.common.data.Preferences;

public class PreferencesCleaner {

    public static void clearCache() {
        Preferences.getInstance(AppContext.getContext());
    }
}
