/*
 * Keeps locally cached indicator lists consistent with the indicator id lists the app ships, and
 * fetches one server flag into preferences. fetchAllowConfig sends a signed request and stores the
 * returned data only from the asynchronous callback. migrateIndicatorsIfNeeded first rebuilds both
 * caches for one specific stored version when the main list looks duplicated, then, if the
 * installed version name differs from the stored one, resetIndicatorOrder merges each cache with
 * the current id list. Main entries are built with a second argument of 0 and deputy entries with
 * 1.
 */
package org.veltarel.finance.avatar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.module.AllowLessThanOrEqualToZero;
import org.veltarel.finance.util.CommonUtils;

public class IndicatorMigrator {
    public static void fetchAllowConfig(final Context context) {
        RequestParams request = new RequestParams("getAllowLessThanOrEqualToZero");
        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(context, request),
                request,
                AllowLessThanOrEqualToZero.class,
                new HttpRequests.ResultCallback<AllowLessThanOrEqualToZero>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onResponse(AllowLessThanOrEqualToZero response) {
                        handleResponse(response);
                    }

                    public void handleResponse(AllowLessThanOrEqualToZero response) {

                    }

                    @Override
                    public void onAsyncResponse(AllowLessThanOrEqualToZero response) {
                        // Only this callback persists anything; a null response or null data
                        // leaves the stored preference unchanged.
                        saveAllowConfig(response);
                    }

                    public void saveAllowConfig(AllowLessThanOrEqualToZero response) {
                        if (response != null && response.data != null) {
                            Preferences.getInstance(context).setNotIgnoreZeroQuotes(response.data);
                        }
                    }
                });
    }

    public static void migrateIndicatorsIfNeeded(Context context, String currentInstalledVersion) {
        try {
            // Read before the version checks; any exception here or below, including a missing
            // package, is printed and swallowed and the remaining steps are skipped.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (TextUtils.equals(currentInstalledVersion, "10.8.1")) {
                List<IndicatorCacheBean> mainIndicators = SharedPrefsCache.getInstance(context).getMainIndicatorsCache();
                // Two equal leading types in a list of more than two count as a damaged cache, so
                // both lists are replaced by the default id order, dropping the stored entries.
                if (mainIndicators != null && mainIndicators.size() > 2 && mainIndicators.get(0).type == mainIndicators.get(1).type) {
                    List<Integer> mainTypes = new ArrayList<>(Arrays.asList(IndicatorUtils.MAIN_INDICATOR_IDS));
                    List<IndicatorCacheBean> newMainIndicatorCacheBeans = new ArrayList<>();
                    for (int mainType : mainTypes) {
                        newMainIndicatorCacheBeans.add(new IndicatorCacheBean(mainType, 0));
                    }
                    SharedPrefsCache.getInstance(context).saveMainIndicatorsCache(newMainIndicatorCacheBeans);

                    List<IndicatorCacheBean> newDeputyIndicatorCacheBeans = new ArrayList<>();
                    List<Integer> subTypes = new ArrayList<>(Arrays.asList(IndicatorUtils.SUB_INDICATOR_IDS));
                    for (int subType : subTypes) {
                        newDeputyIndicatorCacheBeans.add(new IndicatorCacheBean(subType, 1));
                    }
                    SharedPrefsCache.getInstance(context).saveDeputyIndicatorsCache(newDeputyIndicatorCacheBeans);
                }
            }

            // Runs after the rebuild, so rebuilt lists also pass through the merge.
            if (!TextUtils.equals(packageInfo.versionName, currentInstalledVersion)) {
                resetIndicatorOrder(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void resetIndicatorOrder(Context context) {
        // we need reset the previous indicators order
        List<IndicatorCacheBean> mainCache = SharedPrefsCache.getInstance(context).getMainIndicatorsCache();
        List<IndicatorCacheBean> newMainCache = new ArrayList<>();
        List<Integer> currentTypesMain = new ArrayList<>(Arrays.asList(IndicatorUtils.MAIN_INDICATOR_IDS));
        // Keeps the stored order for types that still exist, and removing each matched id keeps a
        // repeated type only once: cached [5, 3, 5, 9] with current [3, 5, 7] gives [5, 3], then 7
        // is appended to make [5, 3, 7].
        for (IndicatorCacheBean cacheBean : mainCache) {
            if (currentTypesMain.contains(cacheBean.type)) {
                newMainCache.add(cacheBean);
                // The Integer cast makes remove work by value rather than by index.
                currentTypesMain.remove((Integer) cacheBean.type);
            }
        }
        // Ids not found in the cache go at the end with default settings.
        for (int mainType : currentTypesMain) {
            newMainCache.add(new IndicatorCacheBean(mainType, 0));
        }
        SharedPrefsCache.getInstance(context).saveMainIndicatorsCache(newMainCache);

        List<IndicatorCacheBean> deputyCache = SharedPrefsCache.getInstance(context).getDeputyIndicatorsCache();
        List<IndicatorCacheBean> newDeputyCache = new ArrayList<>();
        List<Integer> currentTypesDeputy = new ArrayList<>(Arrays.asList(IndicatorUtils.SUB_INDICATOR_IDS));
        for (IndicatorCacheBean cacheBean : deputyCache) {
            if (currentTypesDeputy.contains(cacheBean.type)) {
                newDeputyCache.add(cacheBean);
                currentTypesDeputy.remove((Integer) cacheBean.type);
            }
        }
        for (int subType : currentTypesDeputy) {
            newDeputyCache.add(new IndicatorCacheBean(subType, 1));
        }
        SharedPrefsCache.getInstance(context).saveDeputyIndicatorsCache(newDeputyCache);
    }
}
