/*
 * Runs the base module setup, then in order initialises signing, the MMKV cache, the OAID helper,
 * signing again with the application context, the shared app context, and the SDK with an empty
 * second argument.
 */
package org.veltarel.finance.loading;

import com.SignUtils;

import org.ellalix.cache.store.MmkvCache;
import org.ellalix.msa.OaidHelper;
import org.ellalix.sdk.SdkInit;
import org.ellalix.toast.AppContext;
import org.veltarel.finance.middleware.ModuleApplication;

public class LoadingApplication extends ModuleApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        SignUtils.init();

        MmkvCache.initialize(this);

        OaidHelper.getInstance().init(getApplicationContext());
        SignUtils.init(getApplicationContext());
        AppContext.init(this);

        SdkInit.init(getApplicationContext(), "");
    }


}
