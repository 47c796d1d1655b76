/*
 * Application entry for the news module. The native library loads when the class initialises.
 * onCreate then sets up SignUtils, AppContext, OaidHelper and the SDK, and registers one router
 * service. AppContext.init runs before the later steps, and singletons such as NewsDataManager and
 * MessagePreference take their context from it.
 */
package com.veltarel.news;

import androidx.multidex.MultiDexApplication;

import com.SignUtils;

import org.ellalix.router.Router;
import org.ellalix.router.RouterService;
import org.ellalix.sdk.SdkInit;
import org.ellalix.msa.OaidHelper;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ReflectUtils;

/**
 * 组件工程的初始化入口
 * <p>
 * 初始化 AppContext
 */
public class NewsApplication extends MultiDexApplication {

    static {
        // Runs once, when the class is first loaded, so the library is present before onCreate.
        System.loadLibrary("veltarel");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SignUtils.init();
        SignUtils.init(getApplicationContext());
        AppContext.init(this);//AppContext初始化

        OaidHelper.getInstance().init(getApplicationContext());
        SdkInit.init(getApplicationContext(), "");

        registerRouter("H5:03", "org.veltarel.finance.router.H5Router");
    }

    private void registerRouter(String key, String clsName) {
        RouterService service = null;
        try {
            // The service is built by reflection from the class name. If that fails, the error is
            // printed, the key stays unregistered and startup carries on.
            service = (RouterService) ReflectUtils.newInstance(clsName);
            Router.getInstance().register(key, service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
