/*
 * Runs the launch screen and finally routes to the main activity through ARouter. On first run it
 * shows a single welcome page; otherwise it shows the first stored ad whose time window contains
 * now, with a skip countdown. onCreate sets up the window, then initViews initializes signing,
 * chooses the welcome or ad path and runs AppInitializer. Navigation is coordinated by canJump,
 * which onResume sets and onPause clears. A finished countdown navigates at once only while
 * resumed, and otherwise leaves the jump to the next onResume. Static fields outlive the instance
 * within the process, so cold or hot start reporting depends on whether goHomePage ran earlier.
 */
package org.veltarel.finance.loading.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.veltarel.finance.arouter.im.IMHelper;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.loading.R;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import org.veltarel.finance.loading.module.LoadingAdBean;
import org.veltarel.finance.loading.module.LoadingAdListBean;
import org.veltarel.finance.loading.startup.AppInitializer;

/**
 * 启动页
 */
@Deprecated
public class LoadingActivity extends Activity {

    public static final int MSG_INIT_AD = 1237;

    /**
     * Event id sent to MobclickAgent once the ad image is ready and displayed.
     */
    private static String adShowTimeEvent = "LOADING_AD_SHOW_TIME";
    private LayoutInflater inflater;

    private ImageView adImageView;

    private UserData userData; // 用户信息管理类
    private ArrayList<View> welcomePages; // 欢迎页的页面列表
    private LoadingAdListBean adListBean; // 存放广告实体列表
    private String currentTag = "";

    /**
     * True between onResume and onPause, or after jumpIfReady runs while paused; jumpIfReady
     * navigates only when it is already true.
     */
    public boolean canJump = false; // 是否可以跳转
    private boolean adReady;

    private boolean resumedBefore = false;

    private ViewPager viewPager;

    private WeakHandler handler;//弱引用handler，防止内存泄漏

    /**
     * Created lazily so every delayed post and the cleanup in onDestroy share one handler;
     * onDestroy skips cleanup when none was created.
     */
    private WeakHandler getHandler() {
        if (handler == null) {
            handler = new WeakHandler(this);
        }

        return handler;
    }


    private FrameLayout splashContainer;
    private FrameLayout skipLayout;
    private TextView skipText;

    /**
     * Milliseconds left on the skip countdown; showAd replaces this default with the ad's reside
     * time, and each tick subtracts 1000.
     */
    private int countDownMs = 3000;

    // 持有 activity 弱引用的 handler
    static class WeakHandler extends Handler {

        WeakReference<LoadingActivity> activityRef;

        WeakHandler(LoadingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * handleMessage is empty, so this handler is used here only for postDelayed runnables and
         * their removal.
         */
        @Override
        // 注意此处执行在主线程
        public void handleMessage(Message msg) {
        }

    }

    /**
     * Set to true by showWelcomePages when no access token is stored; nothing in this class sets
     * it back.
     */
    public static boolean isFirstStart = false;
    /**
     * Both flags are reset to false each time initViews runs.
     */
    public static boolean isAutoLoginResponse = false;  //自动登录是否完成
    public static boolean isShouldReLogin = false; //是否需要重新登录

    /**
     * 是否冷启动
     * 该参数默认为true，进入首页后置为false，此后再次打开会上报热启动
     */
    private static boolean isColdStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature inside setupWindow must come before setContentView, which is why
        // the window is configured first.
        setupWindow();
        setContentView(R.layout.activity_loading);
        initViews();
        // isColdStart is static and goHomePage clears it, so an instance created later in the same
        // process reports hot_open.
        if (isColdStart) {
            AnalyticsHelper.trackEvent("cold_open", null);
        } else {
            AnalyticsHelper.trackEvent("hot_open", null);
        }
    }

    private void initViews() {
        isAutoLoginResponse = false;
        isShouldReLogin = false;
        // The path is the files directory string immediately followed by the package name, with no
        // separator added between them.
        String path = getFilesDir().getPath() + getPackageName();
        int version = Build.VERSION.SDK_INT;
        com.SignUtils.init(getApplicationContext(), path,version);

        userData = UserData.getInstance(getApplicationContext());

        viewPager = findViewById(R.id.flow);
        adImageView = findViewById(R.id.iv_ad_img);
        splashContainer = findViewById(R.id.splash_container);
        skipLayout = findViewById(R.id.ll_skip_view);
        skipText = findViewById(R.id.skip_view);

        // The welcome path skips both the ad and loginIfNeeded here; finishWelcome runs the login
        // check later. AppInitializer runs below on either path.
        if (LoadingPrefs.isShowHelp()) {
            // 需要显示欢迎页
            showWelcomePages();
        } else {
            showAdOrGoHome();
            loginIfNeeded();
        }
        AppInitializer.getInstance(getApplicationContext()).init();
        AppInitializer.getInstance(getApplicationContext()).reportDailyStats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        maybeShowWelcome();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // onPause resets canJump, so it is true here only if the countdown ended while paused, and
        // the deferred jump happens now. Otherwise canJump is set so that a countdown ending while
        // visible navigates at once.
        if (canJump || resumedBefore) {
            goHomePage();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        super.onPause();
        canJump = false;
    }

    // 欢迎页显示中且已就绪时结束欢迎页
    private void maybeShowWelcome() {
        if (LoadingPrefs.isShowHelp()) {
            if (adReady) {
                finishWelcome();
            }
        }
    }

    private void loginIfNeeded() {
        // With an empty or missing access token this opens IMHelper's help desk; with a token it
        // does nothing.
        if (TextUtils.isEmpty(UserData.getInstance(this).getAccessToken())) {
            IMHelper.getInstance().openHelpDesk(getApplicationContext(), null);
        }
    }

    // 显示countdown倒计时
    public void showCountDown() {

        if (countDownMs > 0) {

            // Seconds are rounded from milliseconds: a 2500 ms reside time shows 3, then 2 (1500),
            // then 1 (500), then 0 once the value reaches -500.
            skipText.setText(String.format("跳过 %d", Math.round(countDownMs / 1000f)));
            // Each call posts one tick; the chain stops once countDownMs is zero or less, and
            // onDestroy removes a pending tick.
            getHandler().postDelayed(countDownTask, 1000);

        } else {
            // 跳转到首页
            skipText.setText(String.format("跳过 %d", 0));
            jumpIfReady();
        }

    }

    // 每秒递减倒计时
    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            countDownMs = countDownMs - 1000;
            showCountDown();
        }
    };


    private void jumpIfReady() {
        // Navigates now if resumed; otherwise marks the jump as due so the next onResume performs
        // it.
        if (canJump) {
            goHomePage();
        } else {
            canJump = true;
        }
    }

    // 往下一个页面跳转
    public void goHomePage() {
        // Several paths reach here: countdown end, skip, image failure or clear, and return from
        // the H5 page. Once finish() has been called, later calls return early.
        if (isFinishing()) {
            return;
        }
        isColdStart = false;
        ARouter.getInstance().build("/app/MainActivity").navigation(this);
        this.finish();
    }

    // 冷启动时直接跳转，否则延迟跳转
    public void goHomePageWithDelay() {
        // On a cold start this navigates synchronously; otherwise it waits 300 ms on the handler,
        // and onDestroy drops the pending runnable.
        if (isColdStart) {
            goHomePage();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goHomePage();
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 启动页显示广告还是进入主页
    private void showAdOrGoHome() {
        final LoadingAdBean loadingAdBean = findCurrentAd();
        if (loadingAdBean != null) {
            showAd(loadingAdBean);
        } else {
            goHomePageWithDelay();
        }
    }

    /**
     * Parses the stored JSON on each call and returns the first ad, in list order, whose start and
     * end strictly bracket the current time. Any exception is logged and yields null.
     */
    private LoadingAdBean findCurrentAd() {
        adListBean = new LoadingAdListBean();
        LoadingAdBean currentAd = null;
        try {
            String adstr = LoadingPrefs.getLoadingPageJson();

            // An empty string means nothing was stored, so parsing is skipped and the
            // null-or-empty list check below sends the caller to the home path.
            if (!"".equals(adstr)) {
                adListBean.stringToBean(adstr);
            }

            if (adListBean.loadingList != null && adListBean.loadingList.size() > 0) {
                int size = adListBean.loadingList.size();
                for (int i = 0; i < size; i++) {
                    LoadingAdBean loadingAdBean = adListBean.loadingList.get(i);
                    // 在时间期限内
                    if (System.currentTimeMillis() > loadingAdBean.getStarttime() && System.currentTimeMillis() < loadingAdBean.getEndtime()) {
                        currentAd = loadingAdBean;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentAd;
    }

    private void showAd(final LoadingAdBean loadingAdBean) {

        countDownMs = loadingAdBean.getResideTime();

        // The countdown starts only in onResourceReady, so the reside time is counted from when
        // the image is shown; a failed or cleared load goes straight home.
        ImageLoader.load(this,
                loadingAdBean.getImg(),
                new DrawableImageViewTarget(adImageView) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        goHomePage();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        goHomePage();
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        skipText.setBackground(getResources().getDrawable(R.drawable.ad_skip_button_bg));
                        showCountDown();
                        skipLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goHomePage();
                            }
                        });
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_fadein);
                        adImageView.setAnimation(fadeInAnimation);

                        adImageView.setImageDrawable(resource);

                        MobclickAgent.onEvent(LoadingActivity.this, adShowTimeEvent);
                    }


                }, ImageLoader.options().placeholder(R.drawable.bg_trans));
        // Clicks do nothing when the action is empty or the action type is not HTML5.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(loadingAdBean.getAction())) {
                    return;
                }
                // 打开其他页面
                if (TextUtils.equals("HTML5", loadingAdBean.getActionType())) {
                    // Stopping the countdown keeps it from navigating while the opened page is in
                    // front; disabling the image blocks repeated launches.
                    getHandler().removeCallbacks(countDownTask);
                    adImageView.setClickable(false);
                    Class h5Activity = (Class) Router.getInstance().getActivityClass(50331649);
                    Intent intent5 = new Intent(LoadingActivity.this, h5Activity);
                    if (!TextUtils.isEmpty(loadingAdBean.getTitle())) {
                        intent5.putExtra("title", loadingAdBean.getTitle());
                    }
                    intent5.putExtra("url", loadingAdBean.getAction());
                    // Request code 1000 matches the check in onActivityResult, which goes home
                    // when the page returns.
                    startActivityForResult(intent5, 1000);
                }
            }
        });
    }

    // 显示欢迎页
    private void showWelcomePages() {
        welcomePages = new ArrayList<>(2);
        inflater = LayoutInflater.from(this.getApplicationContext());
        View page3 = inflater.inflate(R.layout.loading_welcome4, null);
        if (!isLoggedIn()) {
            isFirstStart = true;
        }
        View button = page3.findViewById(R.id.button_done);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWelcome();
            }
        });
        welcomePages.add(page3);
        viewPager.setAdapter(new WelcomePagerAdapter());
        viewPager.setVisibility(View.VISIBLE);
    }

    private boolean isLoggedIn() {
        return userData != null && !TextUtils.isEmpty(userData.getAccessToken());
    }


    /**
     * Hides the pager, clears the help flag so later launches take the ad path, runs the login
     * check and then navigates.
     */
    private void finishWelcome() {
        viewPager.setVisibility(View.GONE);
        LoadingPrefs.setShowHelp(false);
        loginIfNeeded();
        goHomePage();
    }

    private final class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return welcomePages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == welcomePages.size()) {
                loginIfNeeded();
                goHomePage();
            }
            // Inserts at child index 0 and returns the same view, so isViewFromObject can match it
            // by identity.
            viewPager.addView(welcomePages.get(position), 0);
            return welcomePages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewPager.removeView(welcomePages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


    // 屏蔽返回键和Home键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it cannot close the launch screen; other keys get
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从H5页面返回
        if (requestCode == 1000) {
            goHomePage();
        }
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //版本不低于28
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Display cutout mode exists from API 28; short-edges lets the full-screen window
                // extend into the cutout area.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
