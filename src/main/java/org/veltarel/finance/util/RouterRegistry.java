/*
 * Binds route names to router classes: registerAll pairs each name with a class name, and
 * registerRouter creates that class by reflection and registers the object with the shared Router.
 * The routes exist only after registerAll has run.
 */
package org.veltarel.finance.util;

import org.ellalix.router.Router;
import org.ellalix.router.RouterService;
import org.ellalix.toast.ReflectUtils;

/**
 * 注册跳转App各模块
 */
public class RouterRegistry {

    /**
     * Names are used exactly as written, in the form "prefix:number"; "Message:31" and
     * "Message:32" share a prefix and differ only by number.
     */
    public static void registerAll(){
        //h5
        registerRouter("H5:03", "org.veltarel.finance.router.H5Router");
        //tcp连接
        registerRouter("TcpSubscribe:04", "com.veltarel.tcpservice.router.TcpSubscribeRouter");
        //新闻
        registerRouter("NEWS:05", "com.veltarel.news.NewsComponentRouter");
        //交易圈
        registerRouter("CIRCLE:06", "com.veltarel.circle.TradeCircleRouter");
        //相册
        registerRouter("GALLERY:07", "com.gkoudai.camera.gallery.router.GalleryRouter");
        //个人中心
        registerRouter("PERSON_CENTER:14", "com.veltarel.me.PersonCenterRouter");

        //行情
        registerRouter("Quote:16", "org.veltarel.finance.router.QuoteRouter");

        //消息
        registerRouter("Message:31", "com.cymelix.stock.router.AppRouter");

        //数据
        registerRouter("Message:32", "com.veltarel.data.router.DataRouter");

        //达人
        registerRouter("Talent:18", "com.veltarel.talent.TalentRouter");

        //提醒
        registerRouter("CRemind:20", "com.veltarel.convenience.CRemindRouter");

        //td
        registerRouter("td:25", "com.veltarel.td.router.TdRouter");

        //期货
        registerRouter("future:28", "com.veltarel.future.router.FutureRouter");

        //sl
        registerRouter("sl:35", "org.veltarel.finance.sl.router.SLRouter");

        //贵金属理财
        registerRouter("ag:34", "com.veltarel.accumulatefund.router.AGRouter");
        //个人中心
        registerRouter("MINE:37", "org.veltarel.finance.router.MineRouter");
    }

    private static void registerRouter(String name, String className){
        try {
            // Each registration has its own try, so a class that cannot be created, or an object
            // that fails the RouterService cast with a ClassCastException, only skips that route
            // while the rest still register.
            Router.getInstance().register(name,(RouterService) ReflectUtils.newInstance(className));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
