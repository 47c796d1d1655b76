/*
 * Sets up module routing at startup. A static block loads the "veltarel" native library when the
 * class is first loaded. init stores the application, registers each module's RouterService by
 * reflection under a name:number key, then asks the IM provider found through ARouter to log out.
 * A module whose router cannot be created is skipped, so startup continues with whichever routers
 * did register.
 */
package org.veltarel.finance.middleware;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.router.Router;
import org.ellalix.router.RouterService;
import org.ellalix.toast.ReflectUtils;
import org.veltarel.finance.arouter.im.IMIProvider;

/**
 * 各模块路由初始化
 */
public class RouterInitializer {

    static {
        try {
            System.loadLibrary("veltarel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Application application;

    public void init(Application app) {
        this.application = app;
        registerRouters();

        // Logout runs only after every router registration has been attempted, and only when
        // ARouter finds an IMIProvider implementation; otherwise navigation returns null and
        // nothing happens.
        IMIProvider imiProvider = ARouter.getInstance().navigation(IMIProvider.class);
        if (imiProvider != null) {
            imiProvider.logout();
        }
    }

    private void registerRouters() {
        registerRouter("H5:03", "org.veltarel.finance.router.H5Router");
        registerRouter("TcpSubscribe:04", "com.veltarel.tcpservice.router.TcpSubscribeRouter");
        registerRouter("NEWS:05", "com.veltarel.news.NewsComponentRouter");
        registerRouter("CIRCLE:06", "com.veltarel.circle.TradeCircleRouter");
        registerRouter("GALLERY:07", "com.gkoudai.camera.gallery.router.GalleryRouter");
        registerRouter("PERSON_CENTER:14", "com.veltarel.me.PersonCenterRouter");
        registerRouter("Quote:16", "org.veltarel.finance.router.QuoteRouter");
        registerRouter("Message:31", "com.cymelix.stock.router.AppRouter");
        registerRouter("Message:32", "com.veltarel.data.router.DataRouter");
        registerRouter("Talent:18", "com.veltarel.talent.TalentRouter");
        registerRouter("CRemind:20", "com.veltarel.convenience.CRemindRouter");
        registerRouter("td:25", "com.veltarel.td.router.TdRouter");
        registerRouter("future:28", "com.veltarel.future.router.FutureRouter");
        registerRouter("sl:35", "org.veltarel.finance.sl.router.SLRouter");
        registerRouter("ag:34", "com.veltarel.accumulatefund.router.AGRouter");
        registerRouter("MINE:37", "org.veltarel.finance.router.MineRouter");
    }

    private void registerRouter(String routerName, String classPath) {
        try {
            // Any Exception from creating the instance, or from the cast to RouterService, is
            // printed and swallowed, so one failing module does not stop the rest from
            // registering.
            Router.getInstance().register(routerName, (RouterService) ReflectUtils.newInstance(classPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
