/*
 * Fetches the startup configuration and applies it across the app, and sends once-a-day analytics.
 * init sends a signed getTabAndExp request and invokes two router actions. The response callback
 * routes the tabs, fills the HTTP DNS host map, caches the conf and update data, and starts or
 * stops the TCP quote and message services. It also stores special channels and the launch cache
 * count, and reports installed overlap apps. The singleton holds only the application context.
 * reportDailyStats stands apart and is gated by a timestamp kept in LoadingPrefs.
 */
package org.veltarel.finance.loading.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.google.gson.reflect.TypeToken;
import com.veltarel.tcpservice.appTips.AppTips;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.UrlHostMapper;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.init.ConfModule;
import org.veltarel.finance.init.HttpDnsModule;
import org.veltarel.finance.init.InitModule;
import org.veltarel.finance.init.InitModuleInfo;
import org.veltarel.finance.init.OverlapAppBean;
import org.veltarel.finance.init.SpecialChannelModel;
import org.veltarel.finance.init.UpdateModule;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.SpecialChannelData;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.redpoint.RedPointManager;

/**
 * App初始化引擎
 */
public class AppInitializer {
    /**
     * Always the application context, taken in the constructor, so the singleton never keeps an
     * Activity alive.
     */
    private Context appContext;

    /**
     * Lazily creates the singleton; an Activity context is rejected only on the first call, and
     * later calls return the existing instance whatever context they pass.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            if (context instanceof Activity) {
                throw new RuntimeException("context must be ApplicationContext");
            } else {
                instance = new AppInitializer(context);
            }
        }
        return instance;
    }

    private AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private static AppInitializer instance = null;

    /**
     * The source tag "InitEngine" is used only in the debug log lines of the callbacks.
     */
    public void init() {
        requestInitConfig("InitEngine");

        Router.getInstance().invoke(369098753, this.appContext);
        Router.getInstance().invoke(369098770, this.appContext);
    }

    //请求InitEngine中所需要的额外的数据
    public void requestInitConfig(final String source) {
        RequestParams request = new RequestParams("getTabAndExp");
        // The height and width sent are 50dp and 43dp converted to pixels for this device.
        request.put("h", String.valueOf(ToastUtils.dpToPx(appContext, 50.0F)));
        request.put("w", String.valueOf(ToastUtils.dpToPx(appContext, 43.0F)));
        request.put("platform", "Android");
        request.put("uid", UserData.getInstance(appContext).getUid());
        request.put("typeGroup", "gjs_index_button,top_gjs_index_button");

        HttpRequests.getInstance().getSigned(0, ServerUrls.advertisingUrl, CommonUtils.getRequestParams(appContext, request), request,InitModuleInfo.class, new HttpRequests.ResultCallback<InitModuleInfo>() {
            // A response without data is ignored; a missing data.conf skips the conf-based steps.
            @Override
            public void onAsyncResponse(InitModuleInfo baseResponse) {
                LogUtil.debug("Test---------"+source+"-------Success");
                if (baseResponse == null || baseResponse.data == null) {
                    return;
                }
                // Tabs are serialised back to a JSON string before routing, so the receiver gets
                // text rather than the parsed objects.
                Router.getInstance().invoke(822083607, GsonHolder.getGson().toJson(baseResponse.data.tabs));

                if (baseResponse.data.httpDns != null) {
                    applyHttpDns(baseResponse.data.httpDns);
                }
                // conf may be null here; setupTcpServices returns early on null, and the later
                // conf steps each check it themselves.
                CommonCache.saveConfModule(baseResponse.data.conf);
                setupTcpServices(baseResponse.data.conf);

                //下发配置conf模块；转给业务组件，各自处理自己的分支；

                routeConfModule(baseResponse.data);

                if (baseResponse.data.conf != null && !TextUtils.isEmpty(baseResponse.data.conf.sp_channels)) {
                    // sp_channels is itself a JSON string, parsed here into a list of
                    // SpecialChannelModel before saving.
                    ArrayList<SpecialChannelModel> channelModels = GsonHolder.getGson().fromJson(baseResponse.data.conf.sp_channels, new TypeToken<ArrayList<SpecialChannelModel>>() {
                    }.getType());

                    SpecialChannelData spData = SpecialChannelData.getInstance(appContext);
                    spData.saveChannels(channelModels);
                }

                // Only a positive launchTime overrides GloableData.maxCacheCount; zero or a
                // negative value keeps the current count.
                if (baseResponse.data.conf != null && baseResponse.data.conf.launchTime > 0) {
                    GloableData.maxCacheCount = baseResponse.data.conf.launchTime;
                }

                // A non-empty apkUrl counts as a new version: useServer is set to 1 and literal
                // backslash-n pairs in tips become real line breaks, so "a\nb" as typed text shows
                // on two lines.
                if (baseResponse.data.conf != null && baseResponse.data.conf.update != null && !TextUtils.isEmpty(baseResponse.data.conf.update.apkUrl)) {
                    //有新版本；
                    baseResponse.data.conf.update.useServer = 1;
                    baseResponse.data.conf.update.tips = baseResponse.data.conf.update.tips.replace("\\n", "\n");
                    CommonCache.saveUpdateModule(baseResponse.data.conf.update);
                } else {
                    // Without an update, the cached update is cleared and the version red point is
                    // set to "0".
                    CommonCache.saveUpdateModule((UpdateModule) null);
                    RedPointManager.getInstance().setRedPoint("version_red_point", "0");
                }

                //覆盖分析
                if (baseResponse.data.overlap_apps != null && baseResponse.data.overlap_apps.size() > 0) {
                    reportOverlapApps(baseResponse.data.overlap_apps);
                }
            }
            @Override
            public void onResponse(InitModuleInfo baseResponse) {
                // Separate from onAsyncResponse; this callback only forwards the conf tags with
                // the context, and only when data and conf are present.
                if (baseResponse != null && baseResponse.data != null && baseResponse.data.conf != null) {
                    Router.getInstance().invoke(822083600, appContext, baseResponse.data.conf.tags);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; nothing cached from earlier runs is changed.
                LogUtil.debug("Test----------"+source+"------Error");
            }
        });

    }

    /**
     * conf配置转交给各个业务组件自己处理；
     */
    private void routeConfModule(InitModule data) {
        ConfModule conf = data.conf;
        // The whole conf, possibly null, goes to the router so each business component handles its
        // own part.
        Router.getInstance().invoke(50331659, conf);
    }

    private void setupTcpServices(ConfModule confModule) {
        if (confModule == null)
            return;

        // When TCP is on and an address is given, the quote service starts and the address is
        // saved both in LoadingPrefs and in ServerUrls. ModuleStarter reads the saved tip on a
        // later start.
        if (confModule.isTcpOpen()) {
            if (!TextUtils.isEmpty(confModule.quote_tcp_ip)) {
                DataGenerator.start(appContext, confModule.quote_tcp_ip);
                LoadingPrefs.setTip(confModule.quote_tcp_ip);
                ServerUrls.quoteSocketAddress = confModule.quote_tcp_ip;
            }
        } else {
            // When TCP is off, the quote service is stopped only if a service with that class name
            // is running.
            if (CommonUtils.isServiceRunning(appContext, "com.veltarel.tcpservice.quotes.QuoteService")) {
                DataGenerator.stop(appContext);
            }
        }

        // A non-empty msg_tcp_ip only triggers the start; the address used is
        // ServerUrls.secondSocketAddress. A failed start is swallowed, and that address is still
        // saved as the ad tip for ModuleStarter.
        if (!TextUtils.isEmpty(confModule.msg_tcp_ip)) {
            try {
                AppTips.start(appContext, ServerUrls.secondSocketAddress);
            } catch (Exception e) {
            }
            LoadingPrefs.setAdTip(ServerUrls.secondSocketAddress);
        }
    }

    private void applyHttpDns(ArrayList<HttpDnsModule> list) {
        if (list == null)
            return;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            HttpDnsModule item = list.get(i);
            // Each entry maps its domain to its ip in the shared UrlHostMapper host map.
            UrlHostMapper.hostMap.put(item.domain, item.ip);
        }
    }


    /**
     * 上报用户手机中已安装的覆盖App
     */
    public void reportOverlapApps(ArrayList<OverlapAppBean> overlap_apps) {
        if (overlap_apps != null && overlap_apps.size() > 0) {
            ArrayList<OverlapAppBean> checkList = new ArrayList<>();

            PackageManager pm = appContext.getPackageManager();
            for (OverlapAppBean overlapAppBean : overlap_apps) {
                // A package with no launch intent is treated as not installed and skipped, so only
                // installed apps are counted and uploaded.
                Intent intent = pm.getLaunchIntentForPackage(overlapAppBean.pkg);
                if (intent == null) {
                    //说明手机没安装，过滤掉；
                    continue;
                }

                //本地上报覆盖
                String eventKey = "overlap_" + overlapAppBean.mark;
                // Each installed app sends its own local event "overlap_" + mark before the batch
                // upload below.
                MobclickAgent.onEvent(appContext, eventKey);
                checkList.add(overlapAppBean);
            }

            uploadOverlapApps(checkList);

        }
    }

    /**
     * 把所有的覆盖点上报至服务器
     */
    public void uploadOverlapApps(ArrayList<OverlapAppBean> checkList) {
        // An empty result after filtering sends no request.
        if (checkList == null || checkList.size() <= 0)
            return;
        int len = checkList.size();
        String[] event = new String[len];
        for (int i = 0; i < len; i++) {
            event[i] = "overlap_" + checkList.get(i).mark;
        }

        // The keys go up as one JSON array; marks "a" and "b" become ["overlap_a","overlap_b"].
        String urlStr = GsonHolder.getGson().toJson(event);

        RequestParams mWsRequests = new RequestParams();
        mWsRequests.put("event", urlStr);
        // All three callbacks are empty, so the upload result and any error are ignored.
        HttpRequests.getInstance().get(1, "https://collect.example/User_info/coincidence/upload?", CommonUtils.getRequestParams(appContext, mWsRequests), mWsRequests, BaseRespModel.class, new HttpRequests.ResultCallback<BaseRespModel>() {
            @Override
            public void onAsyncResponse(BaseRespModel baseRespModel) {

            }
            @Override
            public void onResponse(BaseRespModel baseRespModel) {

            }
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
    }

    /**
     * 每日统计
     */
    public void reportDailyStats() {
        // Runs only when the stored time and the current time fall on different calendar days in
        // the default time zone. A stored 23:59 and a current 00:01 the next day give different
        // yyyyMMdd strings, so the stats are sent.
        long dailyTime = LoadingPrefs.getDailyTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        //根据日期判断是否跨天执行
        if (!TextUtils.equals(format.format(new Date(dailyTime)), format.format(new Date(System.currentTimeMillis())))) {
            LogUtil.debug("跨天任务执行");

            //0.日统计
            if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                MobclickAgent.onEvent(appContext, "zt_yj");
            } else {
                MobclickAgent.onEvent(appContext, "zt_rj");
            }

            //1. 自选数量
            CustomQuotesData data = CustomQuotesData.getInstance(appContext);
            // The quotes are copied only to count them. The buckets are up to 4, 5–8, 9–12 and 13
            // or more; 7 quotes send wdzx_5_8, and 0 quotes also fall into wdzx_1_4.
            LinkedHashMap<String, QuotesBean> result = new LinkedHashMap<>();
            result.putAll(data.getQuotes());
            int customCount = result.size();
            if (customCount <= 4) {
                MobclickAgent.onEvent(appContext, "wdzx_1_4");
            } else if (customCount <= 8) {
                MobclickAgent.onEvent(appContext, "wdzx_5_8");
            } else if (customCount <= 12) {
                MobclickAgent.onEvent(appContext, "wdzx_9_12");
            } else {
                MobclickAgent.onEvent(appContext, "wdzx_13");
            }

            // The timestamp is written only after the events, so later calls on the same day skip
            // the whole block.
            LoadingPrefs.setDailyTime(System.currentTimeMillis());
        }
    }

}
