/*
 * Moves the launch screen onward and starts startup work. startApp opens the guide screen or the
 * main activity, finishes the launching activity, then runs AppInitializer's config fetch and
 * daily stats. The first openMain clears canOpenMainDirectly, so each later startApp opens main
 * after a 300 ms delay on the main thread. setupFullScreen calls requestWindowFeature, which
 * Android allows only before the activity's content is set. ensureLogin opens the help desk when
 * no access token is stored.
 */
package org.veltarel.finance.loading.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.toast.AppContext;
import org.veltarel.finance.arouter.im.IMHelper;
import org.veltarel.finance.common.ActivityChecker;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import org.veltarel.finance.loading.activity.GuideActivity;

public class StartupHelper {
    public static boolean launched = false;

    /**
     * Static, so it lasts for the process. Once any openMain succeeds it stays false.
     */
    private static boolean canOpenMainDirectly = true;


    /**
     * Bound to the main looper, so the delayed open runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void ensureLogin() {
        UserData userData = UserData.getInstance(AppContext.getContext());
        // Both a null and an empty token count as not logged in.
        if (TextUtils.isEmpty(userData.getAccessToken())) {
            IMHelper.getInstance().openHelpDesk(AppContext.getContext(), null);
        }
    }



    //开启首页
    public static void openMain(Activity activity) {
        // A null or finishing activity is ignored and leaves canOpenMainDirectly unchanged.
        if (activity != null && !activity.isFinishing()) {
            canOpenMainDirectly = false;
            ARouter.getInstance().build("/app/MainActivity").navigation(activity);
        }
    }

    public static void startApp(final FragmentActivity activity) {
        // When LoadingPrefs says to show help, the guide screen replaces the main activity for
        // this launch.
        if (LoadingPrefs.isShowHelp()) {
            GuideActivity.start(activity);
            activity.finish();
        } else {
            if (canOpenMainDirectly) {
                openMain(activity);
                activity.finish();
            } else {
                // The activity may finish within the 300 ms. openMain then does nothing, and the
                // finish is guarded by ActivityChecker.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMain(activity);
                        if (!ActivityChecker.isFinishedOrNull(activity)) {
                            activity.finish();
                        }
                    }
                }, 300L);
            }
        }

        // Runs on every branch, right after navigation has been started or scheduled.
        runStartupTasks();

    }

    public static void setupFullScreen(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // 设置全屏
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //刘海屏全屏显示FLAG
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    activity.getWindow().setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //一系列启动的任务
    public static void runStartupTasks() {
        //初始化一些模块

        AppInitializer appInitializer = AppInitializer.getInstance(AppContext.getContext());
        // Uses the shared AppInitializer singleton: the config request first, then the daily
        // check, which sends only on the first call of each day.
        appInitializer.init();
        //每日统计
        appInitializer.reportDailyStats();
    }
}
