/*
 * Gates startup on the user agreement and then routes once to the right first screen. Without
 * agreement, onCreate opens LauncherAgreementActivity and onStop finishes this activity. With
 * agreement, onResume calls handleIntent, which a flag limits to one run per instance.
 * handleIntent reads the toWhich, anyPageAction and fromOther extras and initializes core and lazy
 * modules. It then replays the intent stored by openSplash, opens the main page, opens a named
 * page class, or falls back to StartupHelper.openMain. The static srcIntent carries the forwarded
 * intent from openSplash to the new instance and is cleared after it is started.
 */
package org.veltarel.finance.loading.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;

import java.util.HashMap;
import java.util.Set;

import org.ellalix.router.Router;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.arouter.h5.H5IProvider;
import org.veltarel.finance.loading.R;
import org.veltarel.finance.loading.prefs.AgreementPrefs;
import org.veltarel.finance.loading.launcher.LauncherAgreementActivity;
import org.veltarel.finance.loading.startup.ModuleStarter;
import org.veltarel.finance.loading.startup.StartupHelper;
import org.veltarel.finance.util.CommonUtils;

/**
 * Description:
 * 启动界面 (Splash Activity)，
 * 这个 Activity 主要负责启动应用并根据启动情况进行不同的跳转和操作。
 */
public class SplashActivity extends AbstractActivity {

    // 目标常量
    public static final int TO_MAIN = 1;                   // 跳转到主页面
    public static final int TO_QUOTETRADE = 2;             // 跳转到行情交易页面
    public static final int TO_NOTIFICATION_SETTING = 3;   // 跳转到通知设置页面
    public static final int TO_FINISH = 4;                 // 结束当前页面
    public static final int TO_ANYPAGE = 5;                // 跳转到指定页面

    // 指定页面只能是本应用自己的页面：类名在本应用各模块的包下（同 Router 加载的模块）
    private static final String OWN_PAGES = "(org\\.veltarel|com\\.veltarel|com\\.cymelix|com\\.gkoudai)\\..+";

    /**
     * onResume can run many times, so this flag limits routing to one pass per instance.
     */
    private boolean hasStarted; // 是否已经启动标志

    /**
     * Static so it lasts until the new instance handles it; a second openSplash before then
     * replaces it.
     */
    public static Intent srcIntent; // 启动时的源 Intent

    /**
     * Description:
     * 启动指定的 SplashActivity。
     *
     * @param context 上下文环境
     * @param intent  启动的 Intent
     */
    public static void openSplash(Context context, Intent intent) {
        try {
            Intent intent2Splash = new Intent(context, SplashActivity.class);
            SplashActivity.srcIntent = intent;
            intent2Splash.putExtra("fromOther", true);

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent2Splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2Splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            context.startActivity(intent2Splash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.applyStatusBar(this); // 应用状态栏

        setContentView_No_ActionBar(R.layout.activity_splash);

        // 检查是否已同意协议
        if (!AgreementPrefs.instance.isAgreed()) {
            LauncherAgreementActivity.start(this);
            // Passing 0 and 0 removes the transition animation when switching to the agreement
            // screen.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 如果没有同意协议，则结束 Activity
        if (!AgreementPrefs.instance.isAgreed()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果已经同意协议，则处理启动意图
        if (AgreementPrefs.instance.isAgreed()) {
            handleIntent();
        }
    }

    /**
     * Description:
     * 处理启动意图，根据目标跳转到相应的页面。
     */
    private void handleIntent() {
        if (hasStarted) {
            return;
        }
        hasStarted = true;

        setSwipeBackEnable(false);

        // 获取启动目标
        int toWhich = getIntent().getIntExtra("toWhich", -1);

        // 获取任意页面的 Action
        String anyPageAction = getIntent().getStringExtra("anyPageAction");

        // Checked before any module initialization, so this request only closes the screen.
        if (toWhich == TO_FINISH) {
            finish();
            return;
        }

        // Core libraries are initialized before the lazy modules and before any navigation below.
        ModuleStarter.initCoreLibs(); // 初始化核心模块
        initSdk();

        // 根据启动目标进行相应的跳转
        if (getIntent().getBooleanExtra("fromOther", false)) {
            // Only the branches that start an activity directly call finish() here; the
            // StartupHelper.openMain branches do not.
            if (srcIntent != null) {
                startSourceIntent();
                finish();
                // Cleared after use, so a later fromOther launch without a new intent opens main
                // instead of replaying this one.
                srcIntent = null;
            } else {
                StartupHelper.openMain(this);
            }
        } else if (toWhich != -1) {
            if (toWhich == TO_MAIN) {
                openMainPage();
                finish();
            } else if (toWhich == TO_ANYPAGE && !TextUtils.isEmpty(anyPageAction)) {
                openAnyPage(anyPageAction);
                finish();
            } else {
                // Any other toWhich value, including TO_QUOTETRADE, TO_NOTIFICATION_SETTING and
                // TO_ANYPAGE with an empty action, invokes a Router entry by numeric id and then
                // opens main.
                Router.getInstance().invoke(822083590, this);
                StartupHelper.openMain(this);
            }
        } else {
            StartupHelper.openMain(this);
        }
    }

    /**
     * Description:
     * 初始化相关的 SDK 模块。
     */
    private void initSdk() {
        ModuleStarter.initLazyModules();
    }

    /**
     * Description:
     * 启动源 Intent。
     */
    private void startSourceIntent() {
        try {
            startActivity(srcIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description:
     * 打开主页面。
     */
    private void openMainPage() {
        try {
            ARouter.getInstance().build("/app/MainActivity").navigation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description:
     * 打开指定页面。
     *
     * @param action 页面动作
     */
    private void openAnyPage(String action) {
        try {
            HashMap<String, String> map = new HashMap<>();
            Class clazz = CommonUtils.loadClassWithParams(action, map);
            // 不是本应用的页面时按未知页面处理，走下面的兜底页面
            if (!clazz.getName().matches(OWN_PAGES)) {
                throw new ClassNotFoundException(action);
            }
            Intent intent = new Intent(this, clazz);
            // setFlags replaces any existing flags with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Entries left in map after the class is loaded are copied as string extras.
            if (map.size() > 0) {
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    intent.putExtra(key, map.get(key));
                }
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra("launchTag"))) {
                intent.putExtra("launchTag", getIntent().getStringExtra("launchTag"));
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure ends here, including a class name that is rejected or cannot be
            // loaded, and opens the H5 view class with a fixed address.
            Class h5Activity = (Class) ARouter.getInstance().navigation(H5IProvider.class).createView();
            Intent intent5 = new Intent(this, h5Activity);
            intent5.putExtra("url", "https://portal.example/2017/versionTooLow.html");
            startActivity(intent5);
        }
    }
}
