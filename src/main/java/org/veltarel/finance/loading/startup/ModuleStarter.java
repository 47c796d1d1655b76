/*
 * Provides two static startup entry points. initCoreLibs starts CoreLibAgent with the app context.
 * initLazyModules runs deferred work: two router actions and the settings provider run on the
 * calling thread. Firm provider release, another router action and the TCP service starts then run
 * on a BackgroundExecutor thread. Those TCP starts use the quote and ad addresses that
 * AppInitializer saved in LoadingPrefs on an earlier config response.
 */
package org.veltarel.finance.loading.startup;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.router.Router;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.veltarel.finance.arouter.firm.FirmIProvider;
import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import com.veltarel.corelib.init.CoreLibAgent;
import com.veltarel.tcpservice.TcpServiceStatus;
import com.veltarel.tcpservice.appTips.AppTips;
import com.veltarel.tcpservice.quotes.DataGenerator;

/**
 * 组件启动项
 */
public class ModuleStarter {

    public static void initCoreLibs() {
        CoreLibAgent.init(AppContext.getContext());
    }

    //其他延迟初始化
    public static void initLazyModules() {
        Router.getInstance().invoke(822083639);
        // Push and the other SDKs that the agreement's first start initialised (AppRouter).
        Router.getInstance().invoke(822083592, AppContext.getApplication());

        SettingIProvider iProvider = ARouter.getInstance().navigation(SettingIProvider.class);
        // Skipped when ARouter finds no SettingIProvider.
        if (iProvider != null) {
            iProvider.start();
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FirmIProvider firmProvider = ARouter.getInstance().navigation(FirmIProvider.class);
                if (firmProvider != null) {
                    firmProvider.release();
                }

                Router.getInstance().invoke(822083593, AppContext.getContext());

                try {
                    // The cached TCP switch decides both TcpServiceStatus.enabled and whether the
                    // quote service starts with the saved address.
                    if (CommonCache.isTcpOpen()) {
                        TcpServiceStatus.enabled = true;
                        DataGenerator.start(AppContext.getContext(), LoadingPrefs.getTip());
                    } else {
                        TcpServiceStatus.enabled = false;
                    }
                    // AppTips starts whatever the TCP switch says; an exception from either start
                    // is swallowed, so the background task ends quietly.
                    AppTips.start(AppContext.getContext(), LoadingPrefs.getAdTip());
                } catch (Exception e) {
                }

            }
        });

    }

}
