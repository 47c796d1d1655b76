/*
 * Builds a Bugly crash-report strategy from the channel and the installed package's version name,
 * starts crash reporting with it, and tags reports with a user id. A second entry point posts
 * caught throwables as reports that do not stop the app.
 */
package com.veltarel.sdkbugly;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import org.ellalix.log.LogUtil;

public class BuglyHelper {

    public static void initBugly(Context context, String channelId, String uid){
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        if (!TextUtils.isEmpty(channelId)) strategy.setAppChannel(channelId);

        // Stays empty if the package lookup fails, and then setAppVersion is skipped.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(versionName)) strategy.setAppVersion(versionName);
        String buglyId = "YOUR_BUGLY_APP_ID";
        boolean mode = false;
        CrashReport.initCrashReport(context, buglyId, mode, strategy);
        LogUtil.info("TestBugly","==channel: "+channelId+"==uid: "+uid+"==buglyId: "+buglyId+"==mode: "+mode);
        // The user id is set only after initCrashReport has run, and only when it is non-empty.
        if (!TextUtils.isEmpty(uid)) CrashReport.setUserId(uid);
    }

    /**
     * 上报不影响程序运行的catch异常
     */
    public static void reportException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);  // bugly会将这个throwable上报
    }
}
