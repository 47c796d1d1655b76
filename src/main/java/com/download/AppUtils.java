/*
 * Provides a download folder path and checks whether an app is installed by package name.
 */
package com.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Download folder and installed-app checks used around downloads.
 */
public class AppUtils {

    /**
     * The folder is read once, when the class loads. It is a public mutable field, so other code
     * may point it elsewhere.
     */
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }
}
