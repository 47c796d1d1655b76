package org.veltarel.finance.middleware;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.core.RouteRegister;

import org.ellalix.toast.AppContext;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.common.ImageFileHelper;
import org.veltarel.finance.util.loggather.LogGatherUtils;

/**
 * Base application of the modules: the start-up that every module needs before its own. AppContext comes
 * first, because prefs stores read it in static fields; then the file paths and the error-log store, the route
 * tables (before ARouter.init, whose afterInit looks up the interceptor service among them), ARouter, and the module routers.
 */
public class ModuleApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ImageFileHelper.init();
        LogGatherUtils.getInstance().init(this);
        RouteRegister.registerAll();
        ARouterHelper.init(this);
        new RouterInitializer().init(this);
    }
}
