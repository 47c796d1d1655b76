/*
 * Handles app startup upkeep tied to the installed version and the push tags. The stored version
 * lives in AppPrefs under "app_version". handleVersionChange writes the installed version there.
 * migrateUserQuotes and notifyVersionChanged only compare against it, so they must run before
 * handleVersionChange, or they see the versions as equal and skip their work. Both first move any
 * legacy version out of Preferences. setPushTags turns a comma-separated string into boot tags for
 * PushTagManager, and isColdLaunch reads and resets a global flag.
 */
package com.cymelix.stock.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import com.cymelix.stock.prefs.AppPrefs;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.loading.ILoadingProvider;
import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.SettingUtils;

public class AppUpdateHelper {
    /**
     * 更新推送tags信息
     * @param tagStr   多个tag用英文逗号 ","隔开, 如: tag1,tag2
     */
    public static void setPushTags(final Context context, String tagStr) {
        if (TextUtils.isEmpty(tagStr)) {
            return;
        }

        // A set drops duplicates: " a, ,b,a" splits into four pieces and ends as {a, b}, with the
        // blank piece skipped after trimming.
        final Set<String> tagSet = new HashSet<>();
        final String[] tags = tagStr.split(",");


        int length = tags.length;
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(tags[i])) {
                String tag = tags[i].trim();
                if (!TextUtils.isEmpty(tag)) {
                    tagSet.add(tag);
                }
            }
        }
        // addBootTags merges these tags into its cache, then rebuilds and resends every tag.
        PushTagManager.addBootTags(context, tagSet);
    }



    public static void handleVersionChange(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // The stored version is overwritten before the comparison, so a second call in the
            // same install finds the versions equal and does nothing.
            String oldVersion = AppPrefs.getVersion();
            AppPrefs.setVersion(packageInfo.versionName);
            if (!oldVersion.equals(packageInfo.versionName)){
                // On a fresh install the stored version is "", which makes isMajorVersionChanged
                // return true, so the loading provider is shown.
                if(isMajorVersionChanged(oldVersion,packageInfo.versionName)){
                    ILoadingProvider iLoadingProvider = ARouter.getInstance().navigation(ILoadingProvider.class);
                    if(iLoadingProvider != null){
                        iLoadingProvider.setVisible(true);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    public static void onAppStarted(Context context) {
    }

    public static void migrateUserQuotes(Context context) {

        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Preferences preferences = Preferences.getInstance(context);
        // Moves a version kept by the older Preferences store into the same "app_version" key,
        // then blanks the old copy so the move happens once.
        if (!TextUtils.isEmpty(preferences.getAppVersion())) {
            AppPrefs.getInstance().putString("app_version", preferences.getAppVersion());
            preferences.setAppVersion("");
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);



            // This check does not save the new version, so these resets repeat on every call until
            // handleVersionChange stores it.
            if (!AppPrefs.getVersion().equals(packageInfo.versionName)){


                // The deal cache is invalidated, the new-version time and flag are cleared, and
                // the risk reminders are switched back on after an upgrade.
                CommonCache.setDealCacheValid(false);
                CommonCache.setDealCacheTime(0);
                AppPrefs.setNewVersionTime(0);

                AppPrefs.setShowYbMine(true);

                SettingData.getInstance(context).setRiskReminderOpen(true);
                SettingData.getInstance(context).setIcbcRiskReminderOpen(true);

            }

            // Only runs when setting one is empty, so values already saved are never overwritten.
            String setting = SettingUtils.getSettingOne();
            if (TextUtils.isEmpty(setting)) {
                //将自选中的品种放入设置中
                LinkedHashMap<String, QuotesBean> quotes = CustomQuotesData.getInstance(context).getQuotes();
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                String settingTwo = SettingUtils.getSettingTwo();
                // Each comma-separated entry of setting two is looked up as a key of the custom
                // quotes map. Entries that don't match are skipped, and matches keep the order of
                // setting two.
                String[] split = settingTwo.split(",");
                if (quotes.size() > 0) {
                    int length = split.length;
                    for (int i = 0; i < length; i++) {
                        if (quotes.containsKey(split[i])) {
                            QuotesBean quotesBean = quotes.get(split[i]);
                            // Names are joined with "、" and ids with ",": two matches A(1) and
                            // B(2) give "A、B" and "1,2".
                            if (TextUtils.isEmpty(names)) {
                                names.append(quotesBean.getName());
                                ids.append(quotesBean.getId());
                            } else {
                                names.append("、").append(quotesBean.getName());
                                ids.append(",").append(quotesBean.getId());
                            }
                        }
                    }
                }
                String nameStr = names.toString();
                // With no custom quotes or no matching entry, both settings fall back to fixed
                // default values.
                if (TextUtils.isEmpty(nameStr)) {
                    SettingUtils.setSettingTwo("白银T+D");
                    SettingUtils.setSettingOne("6");
                } else {
                    SettingUtils.setSettingTwo(nameStr);
                    SettingUtils.setSettingOne(ids.toString());
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing package, leaves the settings as they were.
            e.printStackTrace();
        }
    }

    public static boolean isMajorVersionChanged(String oldVersion, String newVersion) {
        try {
            // Legacy stored values are mapped to dotted versions before parsing, so the prefix
            // extraction below can work on them.
            if ("46".equals(oldVersion)) { // 之前build 位5.6.0
                oldVersion = "5.6.0";
            } else if ("47".equals(oldVersion)) {
                oldVersion = "5.6.1";
            } else if ("5.7.0".equals(oldVersion)) {
                oldVersion = "5.6.3";
            }


            // The search for a dot starts at index 2, so "5.6.0" gives "5.6". "5.6.3" against
            // "5.7.0" gives "5.6" and "5.7", which differ, so the result is true.
            String oldMajor = oldVersion.substring(0, oldVersion.indexOf(".", 2)); // 取前两段版本号
            String newMajor = newVersion.substring(0, newVersion.indexOf(".", 2));

            // The checks above run first, so a malformed old version still reaches the catch and
            // returns true.
            if("8.0.2".equals(newVersion)){// 该版本单独视为有变化
                return true;
            }
            return !TextUtils.equals(oldMajor, newMajor);
        } catch (Exception e) {
            // Any version without a dot at index 2 or later makes substring throw, which counts as
            // a change.
            return true;
        }
    }

    /**
     * True when the parsed prefix is below 1070. Without a dot at index 2 or later, the whole
     * version is parsed. notifyVersionChanged catches only NameNotFoundException.
     */
    public static boolean isOldVersion(String version) {

        boolean isBigVersion = false;
        // Example: "1069.2" has its first dot at index 4, giving "1069", and 1069 < 1070 makes the
        // result true.
        int dotIndex = version.indexOf(".", 2);
        if (dotIndex >= 0) {
            version = version.substring(0, dotIndex); // 取前两段版本号
        }
        int major = SafeNumber.parseIntSafe(version);


        if (major < 1070) {
            isBigVersion = true;
        }


        return isBigVersion;
    }

    /**
     * 版本有变化的提醒
     */
    public static void notifyVersionChanged(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Preferences preferences = Preferences.getInstance(context);
        // Same legacy version move as in migrateUserQuotes, kept here so this method works when
        // called alone.
        if (!TextUtils.isEmpty(preferences.getAppVersion())) {
            AppPrefs.getInstance().putString("app_version", preferences.getAppVersion());
            preferences.setAppVersion("");
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            final String oldVersion = AppPrefs.getVersion();

            // An empty stored version is skipped, so a fresh install triggers nothing here, unlike
            // handleVersionChange.
            if (!TextUtils.isEmpty(oldVersion) && !oldVersion.equals(packageInfo.versionName)) {
                if (isOldVersion(oldVersion)) {
                    SettingIProvider settingIProvider = (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
                    if (settingIProvider != null) {
                        // Both providers get the Application from AppContext rather than the
                        // passed context.
                        settingIProvider.init(AppContext.getApplication());
                    }

                    ILoadingProvider iLoadingProvider = ARouter.getInstance().navigation(ILoadingProvider.class);
                    if (iLoadingProvider != null) {
                        iLoadingProvider.attach(AppContext.getApplication());
                    }
                }
            }



        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用不在前台且未点击Home键时返回true, 并重置点击标记
     */
    public static boolean isColdLaunch(Context context) {
        boolean isForeground = StatusBarUtils.isAppRunning(context, context.getPackageName());
        LogUtil.debug("orderId:", "isRunningForeground: " + isForeground);
        LogUtil.debug("orderId:", "isClickHomeKey: " + GloableData.isTablet);
        // The flag is reset in both branches, so one recorded press affects only the next call.
        if(isForeground || GloableData.isTablet){
            GloableData.isTablet = false;
            return false;
        }else{
            GloableData.isTablet = false;
            return true;
        }
    }

}
