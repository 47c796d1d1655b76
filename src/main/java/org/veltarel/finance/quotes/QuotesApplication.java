/*
 * Loads a native library when the class is initialized, runs SDK and helper setup in onCreate, and
 * then reconciles the cached main and sub indicator lists with the ids defined in IndicatorUtils.
 * The reconcile keeps cached entries whose ids are still defined, in their cached order, drops the
 * rest, and appends newly defined ids at the end.
 */
package org.veltarel.finance.quotes;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.SignUtils;
import org.ellalix.log.LogUtil;
import org.ellalix.msa.OaidHelper;
import org.ellalix.sdk.SdkInit;
import org.ellalix.toast.AppContext;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.middleware.ModuleApplication;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;

public class QuotesApplication extends ModuleApplication {

    static {
        // Runs once at class initialization, before onCreate. A library that cannot be loaded
        // throws UnsatisfiedLinkError.
        System.loadLibrary("indicatorV2");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("QuotesDebug","OnCreate");
        SignUtils.init();
        OaidHelper.getInstance().init(getApplicationContext());
        SignUtils.init(getApplicationContext());
        AppContext.init(this);
        SdkInit.init(getApplicationContext(), "");
        // 过滤掉已经去掉的指标
        refreshIndicatorCache(this);

    }

    /**
     * 过滤掉已经去掉的指标，并且将新增指标加入缓存尾部
     */
    public static void refreshIndicatorCache(Context context) {
        // 刷新主指标
        List<IndicatorCacheBean> mainCache = SharedPrefsCache.getInstance(context).getMainIndicatorsCache();
        List<IndicatorCacheBean> mainIndicatorCacheBeans = new ArrayList<>();
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the remove below would
        // throw UnsupportedOperationException.
        List<Integer> mains = new ArrayList<>(Arrays.asList(IndicatorUtils.MAIN_INDICATOR_IDS));
        for (IndicatorCacheBean indicatorCacheBean : mainCache) {
            if (mains.contains(indicatorCacheBean.type)) {
                // 如果缓存中还包含有此指标，则加入列表，并将此指标从mains中删除
                mainIndicatorCacheBeans.add(indicatorCacheBean);
                // Integer.valueOf selects remove(Object), which removes the id by value, whereas
                // an int argument would remove by index. Removing it also means a later duplicate
                // of the same id in the cache is dropped.
                mains.remove(Integer.valueOf(indicatorCacheBean.type));
            }
        }
        // 到此时，mains中只包含有新增的但是缓存中并不存在的指标id，需要加入到mainIndicatorCacheBeans中
        for (int main : mains) {
            // Example: cache [3,1,9] with defined ids [1,2,3] keeps 3 and 1, drops 9, then appends
            // 2 with a second argument of 0, giving [3,1,2].
            mainIndicatorCacheBeans.add(new IndicatorCacheBean(main, 0));
        }
        SharedPrefsCache.getInstance(context).saveMainIndicatorsCache(mainIndicatorCacheBeans);

        // 刷新副指标
        List<IndicatorCacheBean> deputyCache = SharedPrefsCache.getInstance(context).getDeputyIndicatorsCache();
        List<IndicatorCacheBean> deputyIndicatorCacheBeans = new ArrayList<>();
        List<Integer> deputies = new ArrayList<>(Arrays.asList(IndicatorUtils.SUB_INDICATOR_IDS));
        for (IndicatorCacheBean indicatorCacheBean : deputyCache) {
            if (deputies.contains(indicatorCacheBean.type)) {
                deputyIndicatorCacheBeans.add(indicatorCacheBean);
                deputies.remove(Integer.valueOf(indicatorCacheBean.type));
            }
        }
        // 到此时，deputies中只包含有新增的但是缓存中并不存在的指标id，需要加入到deputyIndicatorCacheBeans中
        for (int deputy : deputies) {
            // This is the same merge as for the main indicators, with 1 as the second constructor
            // argument for new sub indicators.
            deputyIndicatorCacheBeans.add(new IndicatorCacheBean(deputy, 1));
        }
        SharedPrefsCache.getInstance(context).saveDeputyIndicatorsCache(deputyIndicatorCacheBeans);
    }
}
