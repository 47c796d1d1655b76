/*
 * Provides a base activity that combines a swipe-to-close layout, a drawn status bar strip,
 * skin-driven bar colors and skin change events. onCreate sets the window bar flags before the
 * superclass runs, then creates the SwipeBackHelper and registers with EventBus. onPostCreate
 * attaches the swipe layout and, unless the status bar is hidden or hasStatusBar is false, adds a
 * colored view under the status bar and pads the content below it. Skin events reach onEvent,
 * which recolors that strip unless a caller has set its own color, and switches the status bar
 * icon mode. The notch and fullscreen helpers run only when called and change only window
 * attributes or content padding.
 */
package org.veltarel.baseModule.swipebacklayout.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.feng.skin.manager.base.BaseSkinFragmentActivity;
import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.R;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import org.veltarel.baseModule.swipebacklayout.SwipeBackLayout;

/**
 * 滑动基类
 */
public class SwipeBackActivity extends BaseSkinFragmentActivity {
    protected boolean isRequestPermission() {
        return false;
    }

    private SwipeBackHelper mHelper;
    /**
     * Mirrors the last value passed to setSwipeBackEnable; setting it directly does not turn the
     * gesture on or off.
     */
    protected boolean swipeBackEnable = true;
    //theme 是否有statusbar
    private boolean hasStatusBar = true;
    //默认有内容状态栏布局
    protected boolean hasContentPadding = true;
    /**
     * Read once in onCreate to choose between register and registerSticky, so a subclass must set
     * it before super.onCreate runs.
     */
    protected boolean isRegisterStick = false;
    //是否设置透明状态栏
    protected boolean translucentStatusBar = true;
    //控件状态栏改变
    private boolean statusBarColorChanged;
    /**
     * Color resource for the status bar strip and the reference for detecting a custom color; it
     * is assigned at the end of onCreate, before onPostCreate creates the strip.
     */
    private int statusBarColorRes;


    protected void hasPermission() {
    }

    protected void permissionOnGranted() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window flags are in place before any content is set;
        // translucentStatusBar must therefore be set by a field initializer or before calling
        // super.onCreate.
        if (translucentStatusBar) {
            Window window = getWindow();
            //需要重新设置window 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            // With a transparent color, the strip added later in hackStatusBarTransparent is what
            // shows.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusBarMode(SkinManager.getInstance().isExternalSkin());
        }
        // The navigation bar color is set here and again in onThemeUpdate so it follows skin
        // changes.
        setFictitiousColor();
        super.onCreate(savedInstanceState);

        mHelper = new SwipeBackHelper(this);
        mHelper.setupSwipeBackLayout();

        // The isRegistered check avoids a second registration; onDestroy undoes it.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            if (!isRegisterStick) {
                de.greenrobot.event.EventBus.getDefault().register(this);
            } else {
                de.greenrobot.event.EventBus.getDefault().registerSticky(this);
            }
        }
        statusBarColorRes = R.color.sk_card_color;
    }

    //控件动态设置状态栏
    public void setStatusBarColor(int color) {
        // Has an effect only after onPostCreate has created statusBarView; earlier calls are
        // ignored.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
            //与默认颜色不同则记录为已修改
            if (color != SkinManager.getInstance().getColor(statusBarColorRes)) {
                // Nothing resets this flag, so once it is set onSkinChange stops returning the
                // strip to the skin default for the rest of this activity's life.
                statusBarColorChanged = true;
            }
        }
    }

    //动态设置statusbar 是否显示
    public void setHasStatusBar(boolean hasStatusBar) {
        // Read only in onPostCreate, so changing it afterwards neither adds nor removes the strip.
        this.hasStatusBar = hasStatusBar;
    }


    // 不带actionbar的toolBar
    public void setContentView_No_ActionBar(int resId) {
        // Inflated without a parent, and the root must be a ViewGroup for the cast below. Unlike
        // setContentView, this does not set fitsSystemWindows.
        View view = LayoutInflater.from(this).inflate(resId, null);
        if(getIsImmerse()) {
            ((ViewGroup) view).setClipToPadding(true);
        }
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout root is made to fit system windows and clip to padding, so it must be a
        // ViewGroup.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        if (getIsImmerse()) {
            view.setFitsSystemWindows(true);
            ((ViewGroup) view).setClipToPadding(true);
        }
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        if (getIsImmerse()) {
            view.setFitsSystemWindows(true);
            ((ViewGroup) view).setClipToPadding(true);
        }
        super.setContentView(view);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The swipe layout is attached first; the status bar strip and padding are then added to
        // the content container.
        mHelper.attachSwipeBackLayout();
        // When skipped, statusBarView stays null and setStatusBarColor does nothing.
        if (!ToastUtils.isStatusBarHidden(this) && hasStatusBar) {
            setSystemBarTransparent(this);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Falls back to the swipe layout when the normal lookup misses. Before onCreate mHelper is
        // null, and the plain result, possibly null, is returned.
        View v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewInLayout(id);
        }
        return (T) v;
    }

    //提供对皮肤切换事件的监听
    public void onEvent(SkinChangedEvent e) {
        // EventBus delivers SkinChangedEvent here through the onEvent method name; having no
        // external skin is treated as night.
        boolean isNight = !SkinManager.getInstance().isExternalSkin();
        onSkinChange(isNight);
    }


    protected void onSkinChange(boolean isNight) {
        //如果没有设置Statusbar 就设置StatusBar装饰条颜色
        if (!statusBarColorChanged) {
            // Returns the strip to the color of statusBarColorRes, which equals the reference
            // color, so this call does not mark the color as changed.
            setStatusBarColor(SkinManager.getInstance().getColor(statusBarColorRes));
        }
        //设置statusbar字体颜色
        setStatusBarMode(!isNight);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if registered, matching the conditional registration in onCreate.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public org.veltarel.baseModule.swipebacklayout.SwipeBackLayout getSwipeBackLayout() {
        // Needs onCreate to have created the helper; before that mHelper is null.
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
        swipeBackEnable = enable;
    }

    public void scrollToFinishActivity() {
        // The activity is made translucent first so what lies behind it can show while the layout
        // scrolls it off screen.
        mHelper.makeActivityTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }


    public void setSystemBarTransparent(Activity activity) {
        // Adds the strip first. The padding step then works on the child at index 0, and the
        // strip, appended at the end, is not that child.
        hackStatusBarTransparent(activity);
        if (hasContentPadding) {
            applyStatusBarPadding(activity);
        }
    }

    /**
     * Created in hackStatusBarTransparent and recolored by setStatusBarColor; null until then.
     */
    private View statusBarView;

    public void hackStatusBarTransparent(Activity activity) {
        // The strip goes into android.R.id.content at full width and status bar height.
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        statusBarView = new View(activity);
        statusBarView.setId(R.id.status_view);
        statusBarView.setBackgroundColor(SkinManager.getInstance().getColor(statusBarColorRes));
        parent.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        //白色状态栏字体特殊处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // This second view is local and not stored in the field, so later setStatusBarColor
            // calls recolor only the first strip while this fixed color stays above it.
            View statusBarView = new View(activity);
            statusBarView.setBackgroundColor(0x33000000);
            parent.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        }
    }

    private void applyStatusBarPadding(Activity activity) {
        // Requires setContentView to have run so that a child exists at index 0.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        View view = parent.getChildAt(0);
        // Top padding is the status bar height plus the action bar height. For example, a 24 dp
        // bar and a 56 dp action bar size at 3x density give 72 px + 168 px = 240 px. Any existing
        // side or bottom padding is replaced by 0.
        view.setPadding(0, getStatusBarHeight(activity) + getActionBarHeight(activity), 0, 0);
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension. If it is missing, the value stays 0,
        // and StatusBarUtils receives that 0 as its second argument.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context, statusBarHeight);
        return statusBarHeight;
    }

    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
        setFictitiousColor();
    }

    public int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Returns 0 when the theme does not define actionBarSize; otherwise the dimension is
        // converted with the current display metrics, e.g. 56 dp at density 2 gives 112 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }


    /**
     * 打开oppo刘海屏的开关
     */
    public void notchScreenAdapt(Activity activity) {
        // Does nothing unless Build.MANUFACTURER matches the compared string, ignoring case.
        if(!"oppo".equalsIgnoreCase(Build.MANUFACTURER)){
            return;
        }
        // Below P a detected notch gets a left padding equal to the status bar height on the
        // content view; from P on, the window's cutout mode is set to NEVER.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (hasNotch(activity)) {
                try {
                    View decorView = getWindow().getDecorView();
                    ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
                    int statusBarHeight = getStatusBarHeight(activity);
                    content.setPadding(statusBarHeight, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 是否是刘海屏
     *
     * @return true:是刘海屏
     */
    public boolean hasNotch(Activity activity) {
        boolean ret = false;
        try {
            // Any Throwable from the feature query is swallowed and reported as no notch.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
        }
        return ret;
    }


    /**
     * 重置oppo刘海屏
     */
    public void resetNotchScreenAdapter(Activity activity) {
        // Undoes notchScreenAdapt: below P the content padding becomes zero on all sides, and from
        // P on the cutout mode returns to DEFAULT.
        if(!"oppo".equalsIgnoreCase(Build.MANUFACTURER)){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (hasNotch(activity)) {
                try {
                    View decorView = getWindow().getDecorView();
                    ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
                    content.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 全屏模式 设置全屏 并且 刘海屏适配
     */
    public void openFullScreenModel() {
        // FLAG_FULLSCREEN is added on every version; the SHORT_EDGES cutout mode is applied only
        // from P on, and failures are printed and ignored.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏字体模式
     */
    public void setStatusBarMode(boolean isLight) {
        // isLight true leaves out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving light icons; false adds
        // it, giving dark icons. Each call replaces the whole visibility value, so the dark-icon
        // case drops LAYOUT_STABLE, and below M the argument has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (isLight) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }


    /**
     * 设置虚拟按键颜色 默认card_color
     */
    public void setFictitiousColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses sk_card_color directly, so changing statusBarColorRes does not change this
            // color.
            getWindow().setNavigationBarColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        }
    }
    //生命周期监听
    public interface ActivityLifeListener {
    }

    private ActivityLifeListener activityLifeListener;

    public void setActivityLifeListener(ActivityLifeListener activityLifeListener) {
        this.activityLifeListener = activityLifeListener;
    }

    //是否启用沉浸式 默认true 开启
    public boolean getIsImmerse() {
        // Always true here; a subclass overrides it to turn off the fitsSystemWindows and
        // clip-to-padding handling in the setContentView methods.
        return true;
    }
}
