/*
 * Static helpers for window and device information: status bar height, a transparent status bar,
 * screen size, a foreground check and device identifiers. The identifiers come from telephony,
 * Wi-Fi and network interfaces. The telephony, MAC and IP getters catch failures such as a missing
 * permission and return "" in place of null. The only shared state is the cached status bar
 * height, which is kept both in memory and in a preferences file.
 */
package org.veltarel.baseModule.swipebacklayout;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import com.veltarel.common.screen.ScreenMetrics;

public class StatusBarUtils {

    /**
     * Process-wide cache of the height, where 0 means not yet loaded.
     */
    private static int statusBarHeight;

    private static final String PREF_NAME = "a";

    /**
     * The height comes from three places in turn: the memory cache, then the stored preference,
     * and last the caller's height, which is then saved. For example, a first call with 63 and
     * nothing stored saves and returns 63, and a later call with 80 still returns 63. Passing 0
     * caches nothing, so the next call tries again.
     */
    public static int getStatusBarHeight(Context context, int height) {
        if (statusBarHeight == 0) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            statusBarHeight = preferences.getInt("status_bar_height_key", 0);
            if (statusBarHeight == 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("status_bar_height_key", height);
                // apply writes to disk in the background, while the memory value is set at once.
                editor.apply();
                statusBarHeight = height;
            }
        }
        return statusBarHeight;
    }

    /**
     * 系统状态栏高度,没有时为0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is not there, which is where the 0 fallback
        // comes from.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 透明状态栏,内容延伸到状态栏下
     */
    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding draws-system-bar-backgrounds are both needed
        // before setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // These flags let content draw under the status bar, so layouts must add their own top
        // padding, for example from getStatusBarHeight.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 屏幕尺寸写入 ScreenMetrics
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values reflect the screen orientation at the moment of the call, so this has to run
        // before any code reads ScreenMetrics.
        ScreenMetrics.screenWidth = metrics.widthPixels;
        ScreenMetrics.screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用是否在前台运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager and a null process list both lead to false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // This compares against the process name, not a package. The first process that
                // matches decides the result, and only IMPORTANCE_FOREGROUND counts, so visible or
                // lower importance gives false.
                if (packageName.equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Lets every telephony getter share the same null and exception handling.
     */
    private interface TelephonyRead {
        String read(TelephonyManager manager);
    }

    // 没有权限或没有SIM卡时返回""
    private static String telephony(Context context, TelephonyRead read) {
        // The catch also covers the SecurityException thrown when the phone-state permission is
        // missing.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String value = manager == null ? null : read.read(manager);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImeiOne(Context context) {
        // The argument is the SIM slot index, 0 here and 1 in getImeiTwo.
        return telephony(context, manager -> manager.getImei(0));
    }

    public static String getImeiTwo(Context context) {
        return telephony(context, manager -> manager.getImei(1));
    }

    public static String getMeid(Context context) {
        return telephony(context, manager -> manager.getMeid());
    }

    public static String getImsi(Context context) {
        return telephony(context, manager -> manager.getSubscriberId());
    }

    public static String getIccid(Context context) {
        return telephony(context, manager -> manager.getSimSerialNumber());
    }

    public static String getOperator(Context context) {
        return telephony(context, manager -> manager.getNetworkOperatorName());
    }

    public static String getDeviceMac(Context context) {
        try {
            // WifiManager is fetched from the application context, not the context passed in.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = manager == null ? null : manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本机第一个非回环IPv4地址
     */
    public static String getIpAddress(Context context) {
        try {
            // Returns the first match in enumeration order, and that order does not guarantee
            // which interface (Wi-Fi or mobile) comes first. IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no address matches or the lookup throws.
        return "";
    }

    public static String getRom() {
        // Build.DISPLAY is the build ID string shown to users.
        return Build.DISPLAY;
    }

    public static String getDevice() {
        return Build.MODEL;
    }
}
