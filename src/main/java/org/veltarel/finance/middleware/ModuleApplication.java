package org.veltarel.finance.middleware;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.core.RouteRegister;

import org.ellalix.toast.AppContext;
import org.veltarel.finance.arouter.ARouterHelper;

/**
 * Base application of the modules: the start-up that every module needs before its own. AppContext comes
 * first, because prefs stores read it in static fields; then ARouter with the route tables, then the
 * module routers.
 */
public class ModuleApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ARouterHelper.init(this);
        RouteRegister.registerAll();
        new RouterInitializer().init(this);
    }
}
