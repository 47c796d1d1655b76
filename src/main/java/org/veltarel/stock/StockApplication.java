/*
 * Runs the base class setup first in onCreate, then logs and calls each imported helper's
 * initializer in a fixed order, passing this application to most of them.
 */
package org.veltarel.stock;

import com.SignUtils;

import org.ellalix.log.LogUtil;
import org.ellalix.msa.OaidHelper;
import org.ellalix.sdk.SdkInit;
import org.ellalix.toast.AppContext;
import org.veltarel.finance.middleware.ModuleApplication;

public class StockApplication extends ModuleApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("stockmodulemnnnn", "OnCreate");
        SignUtils.init();
        OaidHelper.getInstance().init(this);
        SignUtils.init(this);
        AppContext.init(this);
        SdkInit.init(this, "");
    }


}
