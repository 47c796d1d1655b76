/*
 * Hosts the app's main screen, a five-tab bottom bar whose taps swap fragments in one content
 * container, and starts background work at launch. onCreate wires the views, picks the opening tab
 * from the "cur_tab" extra and shows its fragment, then runs the update check and red-point setup.
 * Tab taps go through a select method, which updates currentTabIndex and the bar's look;
 * showTabFragment then resolves or creates the fragment, and switchFragment hides the old one and
 * shows the new. A tips subscriber is started with login-dependent parameters in onCreate,
 * onResume and logout, and its messages reach RedPointManager through TcpMessageHandler. The
 * update check compares a cached server version with the installed one and chooses between a
 * forced dialog, a once-a-day dialog, a broadcast, or a silent download.
 */
package com.cymelix.stock;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.download.ApkFileUtils;
import com.download.Downloader;
import com.alibaba.android.arouter.launcher.ARouter;
import org.veltarel.net.SocketMessage;
import com.baidu.mobstat.StatService;
import com.veltarel.common.screen.ScreenMetrics;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import com.veltarel.common.util.WindowUtils;
import com.veltarel.account.UserPrefs;
import com.veltarel.tcpservice.appTips.AppTips;
import com.veltarel.tcpservice.appTips.AppTipsListener;
import com.veltarel.tcpservice.appTips.AppTipsTcpBean;
import com.veltarel.tcpservice.appTips.AppTipsTcpContent;
import com.cymelix.stock.fragment.MainCustomFragment;
import com.cymelix.stock.fragment.MainNewsFragment;
import com.cymelix.stock.fragment.MainQuoteFragment;
import com.cymelix.stock.prefs.AppPrefs;
import com.cymelix.stock.redpoint.NewsRedPoint;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.log.LogUtil;
import org.ellalix.msa.OaidHelper;
import org.ellalix.router.Router;
import org.ellalix.router.event.RouterEvent;
import org.ellalix.skin.ThemeUtils;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.RedPointView;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.im.IMIProvider;
import org.veltarel.finance.arouter.trade.TradeIProvider;
import org.veltarel.finance.bean.AppTipsLoginBean;
import org.veltarel.finance.bean.ComplexQuotesEvent;
import org.ellalix.router.event.LogoutEvent;
import org.veltarel.finance.common.BoolLiveDataHolder;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.init.UpdateModule;
import org.veltarel.finance.loading.startup.AppInitializer;
import org.veltarel.finance.network.QuotesSync;
import org.veltarel.redpoint.RedPointListener;
import org.veltarel.redpoint.RedPointManager;

public class MainActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Indexes into tabIconViews and tabNameViews and the values currentTabIndex takes; each select
     * method marks exactly one of these five slots as selected.
     */
    public static final int MARKETS_POS = 0;
    public static final int QUOTATION_POS = 1;
    public static final int MIDDLE_POS = 2;
    public static final int INFORMATION_POS = 3;
    public static final int MINE_POS = 4;

    /**
     * Tags passed to FragmentTransaction.add for each tab's fragment; MIDDLE_NAME is the trade
     * tab's tag.
     */
    public static final String MARKETS_NAME = "MARKETS";
    public static final String MIDDLE_NAME = "MIDDLE_NAME";
    public static final String INFORMATION_NAME = "INFORMATION";
    public static final String MINE_NAME = "MINE";
    public static final String QUOTATION_NAME = "QUOTATION";


    /**
     * The fragment now shown in frameLayout_content. switchFragment compares against it to skip
     * reselecting the same fragment, and it is saved and restored under the key "currentFragment".
     */
    public Fragment currentFragment;

    private View tradeLayout;
    private LinearLayout bottomTradeLayout;
    private ConstraintLayout quotationLayout;
    private ConstraintLayout informationLayout;
    private ConstraintLayout mineLayout;
    private LinearLayout marketsLayout;

    /**
     * The highlighted tab. handleIntentTab or a select method sets it before showTabFragment reads
     * it, and onClick and dispatchTouchEvent branch on it.
     */
    private int currentTabIndex = MARKETS_POS;

    private TextView tabNameViews[] = new TextView[5];
    private ImageView tabIconViews[] = new ImageView[5];
    private View statusBarView;
    private int normalTextColor;
    private int selectedTextColor;

    private Fragment quotationFragment;
    private Fragment marketsFragment;
    private Fragment informationFragment;
    private Fragment tradeFragment;
    private Fragment mineFragment;
    /**
     * Class names of fragments this activity has added. switchFragment shows a fragment only when
     * it is both attached and listed here, and otherwise adds it. The set starts empty again after
     * recreation.
     */
    private Set<String> addedFragmentClasses = new HashSet<>();

    private AlertDialog updateDialog;
    private String skinName;
    public GKDTabLayout newsTab;
    private RedPointView newsRedPointView;
    private AppTips<AppTipsTcpBean> tcpSubscriber;
    /**
     * Created in handleIntentTab; onCreate's delayed init posts through it, so handleIntentTab
     * must run before that post.
     */
    private TcpMessageHandler tcpHandler;

    //是否需要更新的标志
    private boolean needUpdate;
    /**
     * While this or isLoggingIn is true, onClick ignores taps on the markets, quotation, trade and
     * mine tabs; the information tab is not guarded by either flag.
     */
    private boolean isUpdatingBlocked = false;
    private boolean isLoggingIn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the current fragment is restored. The per-tab fields start null, so the first
        // showTabFragment creates a new instance and hides the restored one.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        }
        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.activity_main);
        // Order matters here. initWindow loads the two tab colors and initViews fills the tab
        // arrays, and handleIntentTab uses both; handleIntentTab also sets currentTabIndex before
        // showTabFragment reads it.
        initWindow();
        initViews();
        handleIntentTab();
        showTabFragment(currentTabIndex);

        checkAppUpdate();
        registerRedPointListener();
        initNewsRedPoint();
         /*是否显示交易*/
        if (TextUtils.equals("1", CommonCache.getConfModule().isTradeOpen)) {
            // The trade tab and its bottom container are visible only when the config flag equals
            // the string "1"; any other value, including null, hides both.
            tradeLayout.setVisibility(View.VISIBLE);
            bottomTradeLayout.setVisibility(View.VISIBLE);
        } else {
            tradeLayout.setVisibility(View.GONE);
            bottomTradeLayout.setVisibility(View.GONE);
        }
        // Config init is deferred by 1000 ms and runs on the main thread's looper through the
        // handler that handleIntentTab created.
        tcpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟初始化
                AppInitializer.getInstance(getApplicationContext()).requestInitConfig("MainActivity");
            }
        }, 1000);
    }

    /**
     * Reads both tab text colors from the active skin once; later skin changes do not refresh
     * these cached fields.
     */
    private void initWindow() {
        hasContentPadding = false;
        setSwipeBackEnable(false);
        checkNet();
        StatusBarUtils.init(this);
        normalTextColor = SkinManager.getInstance().getColor(R.color.stock_sub_text_color);
        selectedTextColor = SkinManager.getInstance().getColor(R.color.stock_orange_color);
    }

    private void initViews() {
        marketsLayout = (LinearLayout) findViewById(R.id.layout_markets);
        bottomTradeLayout = (LinearLayout) findViewById(R.id.ll_bottom_trade);
        quotationLayout = (ConstraintLayout) findViewById(R.id.layout_quotation);
        tradeLayout = findViewById(R.id.layout_trade);
        informationLayout = (ConstraintLayout) findViewById(R.id.layout_information);
        mineLayout = (ConstraintLayout) findViewById(R.id.layout_mine);
        statusBarView = findViewById(R.id.v_status_bar);
        // Sizes the spacer view to the status bar height so content starts below it. The cast
        // requires the spacer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams1.height = getStatusBarHeight(getApplicationContext());
        statusBarView.setLayoutParams(layoutParams1);
        newsTab = findViewById(R.id.news_tab);
        newsRedPointView = findViewById(R.id.red_point_news);

        // Icons and labels are stored by position constant, not by layout order, so the trade
        // views go in slot MIDDLE_POS.
        tabIconViews[MARKETS_POS] = (ImageView) findViewById(R.id.iv_icon_markets);
        tabIconViews[QUOTATION_POS] = (ImageView) findViewById(R.id.iv_icon_news);
        tabIconViews[INFORMATION_POS] = (ImageView) findViewById(R.id.iv_icon_explorer);
        tabIconViews[MINE_POS] = (ImageView) findViewById(R.id.iv_icon_mine);
        tabIconViews[MIDDLE_POS] = (ImageView) findViewById(R.id.imgv_trade);


        tabNameViews[MARKETS_POS] = (TextView) findViewById(R.id.tv_name_markets);
        tabNameViews[QUOTATION_POS] = (TextView) findViewById(R.id.tv_name_news);
        tabNameViews[INFORMATION_POS] = (TextView) findViewById(R.id.tv_name_explorer);
        tabNameViews[MINE_POS] = (TextView) findViewById(R.id.tv_name_mine);
        tabNameViews[MIDDLE_POS] = (TextView) findViewById(R.id.tv_name_trade);

        marketsLayout.setOnClickListener(this);
        quotationLayout.setOnClickListener(this);
        tradeLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    /**
     * Maps the "cur_tab" extra to the opening tab: "news" selects QUOTATION_POS, "community"
     * selects INFORMATION_POS, "trade_pos" selects MIDDLE_POS, and null or any other value keeps
     * MARKETS_POS. It also starts the tips subscriber, registers the login observer and fetches
     * optional quotes, so it should run once per onCreate.
     */
    private void handleIntentTab() {
        String cur_tab = getIntent().getStringExtra("cur_tab");
        if (!TextUtils.isEmpty(cur_tab) && TextUtils.equals(cur_tab, "news")) {
            currentTabIndex = QUOTATION_POS;
            tabIconViews[MARKETS_POS].setSelected(false);
            tabIconViews[QUOTATION_POS].setSelected(true);
            tabIconViews[MIDDLE_POS].setSelected(false);
            tabIconViews[INFORMATION_POS].setSelected(false);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[QUOTATION_POS].setTextColor(selectedTextColor);
            tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
            tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);

        } else if (!TextUtils.isEmpty(cur_tab) && TextUtils.equals(cur_tab, "community")) {
            currentTabIndex = INFORMATION_POS;
            tabIconViews[MARKETS_POS].setSelected(false);
            tabIconViews[QUOTATION_POS].setSelected(false);
            tabIconViews[MIDDLE_POS].setSelected(false);
            tabIconViews[INFORMATION_POS].setSelected(true);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
            tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
            tabNameViews[INFORMATION_POS].setTextColor(selectedTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);
        } else if (TextUtils.equals(cur_tab, "trade_pos")) {
            currentTabIndex = MIDDLE_POS;
            tabIconViews[MARKETS_POS].setSelected(false);
            tabIconViews[QUOTATION_POS].setSelected(false);
            tabIconViews[MIDDLE_POS].setSelected(true);
            tabIconViews[INFORMATION_POS].setSelected(false);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
            tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(selectedTextColor);
            tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);
        } else {
            tabIconViews[MARKETS_POS].setSelected(true);
            tabIconViews[QUOTATION_POS].setSelected(false);
            tabIconViews[MIDDLE_POS].setSelected(false);
            tabIconViews[INFORMATION_POS].setSelected(false);
            tabIconViews[MINE_POS].setSelected(false);

            tabNameViews[MARKETS_POS].setTextColor(selectedTextColor);
            tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
            tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
            tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
            tabNameViews[MINE_POS].setTextColor(normalTextColor);
        }

        // The listener hands each bean to tcpHandler as message 5555, so red-point updates run on
        // the handler's looper, which is the main one because onCreate builds it.
        tcpHandler = new TcpMessageHandler(this);
        tcpSubscriber = AppTips.create(this, AppTipsTcpBean.class);
        tcpSubscriber.setListener(new AppTipsListener<AppTipsTcpBean>() {
            @Override
            public void onMessage(AppTipsTcpBean o) {
                tcpHandler.obtainMessage(5555, o).sendToTarget();
                LogUtil.debug("Test---------Tcp RedPoint");
            }
        });
        // Login state is judged by a non-empty UserPrefs token, while buildTcpParams reads the
        // token it sends from UserData.
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getToken())) {//已经登录的
            tcpSubscriber.start(buildTcpParams(this, true));
        } else {
            tcpSubscriber.start(buildTcpParams(this, false));
        }
        // observeForever is not tied to this activity's lifecycle, so onDestroy must remove the
        // observer itself.
        BoolLiveDataHolder.getInstance().getBoolLiveData().observeForever(tabLiveDataObserver);

        QuotesSync.fetchOptionalQuotes(this);
    }

    /*显示tabfragment*/
    private void showTabFragment(int position) {
        // Resolves the fragment for a tab position. The quotation, markets and information
        // fragments are created once and reused. The mine fragment is looked up by route once. The
        // trade fragment is asked from its provider on every call. If either lookup yields null,
        // an EmptyFragment is used instead. Unknown positions fall back to markets.
        Fragment targetFragment = null;
        String targetFragmentTag = null;
        switch (position) {
            case QUOTATION_POS://行情
                if (quotationFragment == null) {
                    quotationFragment = new MainQuoteFragment();
                }
                targetFragment = quotationFragment;
                targetFragmentTag = QUOTATION_NAME;
                break;
            case MARKETS_POS:
                if (marketsFragment == null) {
                    marketsFragment = new MainCustomFragment();
                }
                targetFragment = marketsFragment;
                targetFragmentTag = MARKETS_NAME;

                break;
            case INFORMATION_POS:
                if (informationFragment == null) {
                    informationFragment = new MainNewsFragment();
                }
                targetFragment = informationFragment;
                targetFragmentTag = INFORMATION_NAME;
                break;
            case MINE_POS:
                if (mineFragment == null) {
                    mineFragment = (Fragment) ARouter.getInstance().build("/me/MineFragment").navigation(this);
                    if (mineFragment == null) {
                        mineFragment = new EmptyFragment();
                    }
                }
                targetFragment = mineFragment;
                targetFragmentTag = MINE_NAME;
                break;
            case MIDDLE_POS://交易
                /*目标fragment*/
                TradeIProvider tradeProvider = (TradeIProvider) ARouterHelper.getProviderByPath("/Trade/TradeIProvider");
                if (tradeProvider != null) {
                    tradeFragment = tradeProvider.getTradeFragment();
                }

                if (tradeFragment == null) {
                    tradeFragment = new EmptyFragment();
                }

                targetFragment = tradeFragment;
                targetFragmentTag = MIDDLE_NAME;

                break;
            default:
                if (marketsFragment == null) {
                    marketsFragment = new MainCustomFragment();
                }
                targetFragment = marketsFragment;
                targetFragmentTag = MARKETS_NAME;
                break;
        }
        /*切换*/
        switchFragment(targetFragment, targetFragmentTag);
    }

    /**
     * 切换选中的 Fragment
     */
    private void switchFragment(Fragment targetFragment, String currentFragmentTag) {

        // Reselecting the visible fragment does nothing, which also keeps the same instance from
        // being added twice.
        if (currentFragment == targetFragment) {
            return;
        }

        if (targetFragment != null) {
            /*事务*/
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            /*隐藏当前*/
            if (currentFragment != null) {
                ft.hide(currentFragment);
                // Capping the hidden fragment at STARTED pauses it but keeps its view, so only the
                // shown fragment reaches RESUMED.
                ft.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED);
            }

            /*显示目标*/
            if (targetFragment.isAdded() && addedFragmentClasses.contains(targetFragment.getClass().getName())) {
                ft.show(targetFragment);
            } else {
                // The fragment is added when it is not attached yet or its class was not recorded
                // by this activity instance, for example after recreation. The tag is the one
                // showTabFragment chose.
                ft.add(R.id.frameLayout_content, targetFragment, currentFragmentTag);
                addedFragmentClasses.add(targetFragment.getClass().getName());
            }
            ft.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED);
            // commitAllowingStateLoss lets a tab switch go ahead even after onSaveInstanceState,
            // but then the change may be missing from the saved state.
            ft.commitAllowingStateLoss();
            currentFragment = targetFragment;
        }
    }

    /**
     * 是否是当前fragment
     */
    public boolean isCurrentFragment(Class<?> fragmentClz) {
        // Compares exact runtime classes, so a subclass of fragmentClz does not match; a null
        // argument or no current fragment gives false.
        boolean isCurrentFragment = false;
        if (fragmentClz != null && currentFragment != null) {
            isCurrentFragment = currentFragment.getClass() == fragmentClz;
            LogUtil.debug("isCurrentFragment::", isCurrentFragment, "current:\t" + currentFragment.getClass().getSimpleName(), "target:\t" + fragmentClz.getSimpleName());
        }
        return isCurrentFragment;
    }

    //首页
    private void selectMarketsTab() {
        // Each select method sets currentTabIndex and highlights one icon and label while
        // resetting the other four. showTabFragment must be called afterwards to change the
        // content.
        currentTabIndex = MARKETS_POS;
        tabIconViews[MARKETS_POS].setSelected(true);
        tabIconViews[QUOTATION_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[INFORMATION_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(false);

        tabNameViews[MARKETS_POS].setTextColor(selectedTextColor);
        tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
        tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
    }


    //交易
    private void selectTradeTab() {
        currentTabIndex = MIDDLE_POS;
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[QUOTATION_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(true);
        tabIconViews[INFORMATION_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(false);

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
        tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(selectedTextColor);
    }

    //行情
    private void selectQuotationTab() {
        currentTabIndex = QUOTATION_POS;
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[QUOTATION_POS].setSelected(true);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[INFORMATION_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(false);

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[QUOTATION_POS].setTextColor(selectedTextColor);
        tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
    }

    //资讯
    private void selectInformationTab() {
        currentTabIndex = INFORMATION_POS;
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[QUOTATION_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[INFORMATION_POS].setSelected(true);
        tabIconViews[MINE_POS].setSelected(false);

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
        tabNameViews[INFORMATION_POS].setTextColor(selectedTextColor);
        tabNameViews[MINE_POS].setTextColor(normalTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
    }

    //我的
    private void selectMineTab() {
        currentTabIndex = MINE_POS;
        tabIconViews[MARKETS_POS].setSelected(false);
        tabIconViews[QUOTATION_POS].setSelected(false);
        tabIconViews[MIDDLE_POS].setSelected(false);
        tabIconViews[INFORMATION_POS].setSelected(false);
        tabIconViews[MINE_POS].setSelected(true);

        tabNameViews[MARKETS_POS].setTextColor(normalTextColor);
        tabNameViews[QUOTATION_POS].setTextColor(normalTextColor);
        tabNameViews[INFORMATION_POS].setTextColor(normalTextColor);
        tabNameViews[MINE_POS].setTextColor(selectedTextColor);
        tabNameViews[MIDDLE_POS].setTextColor(normalTextColor);
    }

    //间隔时间
    long lastClickTime;
    /**
     * Tap timestamps for double-tap detection. lastClickTime is shared by the quotation and
     * information tabs and reset in onResume, while the markets tab keeps its own. Two taps within
     * 350 ms count as a double tap.
     */
    long lastMarketsClickTime;




    @Override
    public void onClick(View v) {
        // Guarded tabs return early while an update block or a login is in progress. A tap on the
        // markets or quotation tab when it is already selected is checked for a double tap instead
        // of switching.
        switch (v.getId()) {
            case R.id.layout_markets: //点击自定义Tab
                if (isUpdatingBlocked || isLoggingIn) {
                    return;
                }

                // Example: taps at 10,000 ms and 10,300 ms on the selected markets tab differ by
                // 300, which is at most 350, so a ComplexQuotesEvent is posted. A further tap at
                // 10,700 ms differs by 400 and posts nothing.
                if (currentTabIndex == MARKETS_POS) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastMarketsClickTime <= 350 && marketsFragment != null) {
                        EventBus.getDefault().post(new ComplexQuotesEvent());
                    }
                    lastMarketsClickTime = System.currentTimeMillis();
                } else {
                    selectMarketsTab();
                    showTabFragment(currentTabIndex);
                }
                break;
            case R.id.layout_quotation://计算行情双击时间
                if (isUpdatingBlocked || isLoggingIn) {
                    return;
                }

                // On the quotation tab a double tap is only logged; the time is still recorded so
                // the next tap compares against it.
                if (currentTabIndex == QUOTATION_POS) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime <= 350) {
                        LogUtil.debug("onclick newsButton double click");
                    }
                    lastClickTime = System.currentTimeMillis();
                } else {
                    selectQuotationTab();
                    showTabFragment(currentTabIndex);
                }
                break;
            case R.id.layout_trade://点击交易
                if (isUpdatingBlocked || isLoggingIn) {
                    return;
                }

                // Trade has no check for an already selected tab; showTabFragment queries the
                // provider again, and switchFragment skips the change if the same instance comes
                // back.
                selectTradeTab();
                showTabFragment(currentTabIndex);
                break;
            case R.id.layout_information:

                // A tap within 350 ms of the last recorded time, which may come from the quotation
                // tab or from onResume, runs the router action. It then returns without switching
                // tabs or updating lastClickTime.
                if (System.currentTimeMillis() - lastClickTime <= 350) {//添加双击事件
                    LogUtil.debug("onclick newsButton double click");
                    Router.getInstance().invoke(100663334);
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                selectInformationTab();
                showTabFragment(currentTabIndex);
                break;
            case R.id.layout_mine://点击我的

                if (isLoggingIn||isUpdatingBlocked) {
                    return;
                }

                // Tapping mine again while it is selected does nothing.
                if (currentTabIndex == MINE_POS) {
                  return;
                }

                selectMineTab();
                showTabFragment(currentTabIndex);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Resetting lastClickTime here means a tap on the information tab in the first 350 ms
        // after resuming takes its double-tap branch.
        lastClickTime = System.currentTimeMillis();
        WindowUtils.refresh(getApplicationContext());
        checkNet();
        // Screen metrics are initialised again only when the cached width is zero or less.
        if (ScreenMetrics.screenWidth <= 0) {
            StatusBarUtils.init(this);
        }
        // The subscriber is restarted with parameters for the current login state on every resume,
        // so a login or logout made on another screen is picked up here.
        if (tcpSubscriber != null) {
            if (!TextUtils.isEmpty(UserPrefs.getInstance().getToken())) {
                tcpSubscriber.start(buildTcpParams(this, true));
            } else {
                tcpSubscriber.start(buildTcpParams(this, false));
            }
        }
        super.onResume();
    }

    public void checkNet() {
        // Only netState -1 triggers the no-connection toast; every other value is silent.
        if (ScreenMetrics.netState == -1) {
            ToastUtils.show(getApplicationContext(), "暂无网络连接");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //交易页按下时，若点在当前输入框外则收起软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN && currentTabIndex == MIDDLE_POS) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null && v != null) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }

            // The trade tab goes through the superclass dispatch, so its normal touch handling
            // still runs after the keyboard is hidden.
            return super.dispatchTouchEvent(ev);
        }

        // Other tabs repeat the core of Activity.dispatchTouchEvent by calling the window
        // directly, which skips any superclass override and onUserInteraction. An exception from
        // the view tree is swallowed and the event is reported as handled.
        boolean superDispatch;
        try {
            superDispatch = getWindow().superDispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
        if (superDispatch) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window rectangle. Example: an EditText at (100, 200) sized 300 by 50 covers x 100–400 and y
     * 200–250, so a touch at (50, 220) gives true and one at (150, 220) gives false. Points on the
     * border count as outside because the comparisons are strict.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once from onCreate. For a newer version it sets the version red point to "1", then
     * branches on whether the download file already exists. An existing file leads to an install
     * prompt; a missing one leads to a silent or user-confirmed download.
     */
    private void checkAppUpdate() {
        // refreshUpdateState applies the same useServer and version test, so the early return
        // skips everything unless the cached module advertises a newer version code.
        refreshUpdateState();
        if (!needUpdate) {
            return;
        }

        final UpdateModule updateModule = CommonCache.getUpdateModule();
        if (updateModule == null) {
            return;
        }

        if (updateModule.useServer == 1) {//使用服务器升级
            if (updateModule.versionCode > ToastUtils.getVersionCode(this)) {//版本号需要升级
                // The local file name is built from the server version code, so version 120 gives
                // a name ending in "_v120.data" and each version is checked under its own file.
                final String apkFileName = "gkoudai_v" + updateModule.versionCode + ".data"; //升级文件名
                final UpdateModule finalUpdateModule = updateModule;

                Downloader.getInstance(getApplicationContext()).prepareDownload(updateModule.apkUrl, apkFileName);

                RedPointManager.getInstance().setRedPoint("version_red_point", "1");

                if (ApkFileUtils.exists(apkFileName)) {//文件已经存在
                    // A forced upgrade shows a dialog that cannot be cancelled, and both of its
                    // buttons finish the activity, so closing it without installing still leaves
                    // this screen.
                    if (updateModule.forced_upgrade == 1) {//强制更新
                        updateDialog = DialogBuilder.with(this).showDialog(updateModule.title, updateModule.tips, "立刻安装", "退出程序", new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                finalUpdateModule.isclickOk = true;
                                updateDialog.dismiss();
                                ToastUtils.installApk(getApplicationContext(), GloableData.deviceId + apkFileName);
                                finish();
                            }
                        }, new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                finish();
                            }
                        });
                        updateDialog.setCancelable(false);
                    } else { //每天只提示一次
                        // The shown flag is reset once more than 86,400,000 ms (24 hours) have
                        // passed since the stored notify time, so the optional prompt appears at
                        // most once per 24-hour window. Example: last notify at T, a check at T +
                        // 25 h resets the flag and prompts, while a check at T + 2 h finds the
                        // flag set and does nothing.
                        if (System.currentTimeMillis() - AppPrefs.getUpdateNotify() > 86400000L) { //过了24小时
                            AppPrefs.setUpdateNotify(System.currentTimeMillis());
                            AppPrefs.setUpdateShowed(false);
                        }
                        if (!AppPrefs.isUpdateShowed()) { //还没有提示
                            AnalyticsHelper.onEvent(this, "show_ready_install_dialog");
                            AppPrefs.setUpdateShowed(true);
                            // Without tips text there is nothing to put in a dialog, so only a
                            // broadcast is sent.
                            if (TextUtils.isEmpty(updateModule.tips)) {//只放通知栏
                                sendBroadcast(new Intent("com.cymelix.stock.update.small.notify"));
                            } else { // 弹出对话框提醒
                                // Cleared before the dialog is shown, so the dismiss listener can
                                // tell an install tap from any other dismissal.
                                updateModule.isclickOk = false;
                                updateDialog = DialogBuilder.with(this).showDialog(updateModule.title, updateModule.tips, "立刻安装", "下次", new DialogBuilder.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        finalUpdateModule.isclickOk = true;
                                        updateDialog.dismiss();
                                        ToastUtils.installApk(getApplicationContext(), GloableData.deviceId + apkFileName);
                                    }
                                }, null);
                                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Dismissing without choosing install schedules the
                                        // broadcast for 1000 × 60 × 30 = 1,800,000 ms (30 minutes)
                                        // of elapsed realtime. ELAPSED_REALTIME does not wake the
                                        // device. Both dialogs use request code 30008 with the
                                        // same action, so a new alarm replaces a pending one.
                                        if (!finalUpdateModule.isclickOk) {
                                            Intent intent = new Intent("com.cymelix.stock.update.big.notify");
                                            PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 30008, intent, PendingIntent.FLAG_IMMUTABLE);
                                            long triggerAtTime = SystemClock.elapsedRealtime() + 1000 * 60 * 30;
                                            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                            alarm.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, sender);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // A silent download needs isAutoDownload 1 and netState 0. With isAutoDownload
                    // 1 and any other netState, the else branch finds isAutoDownload is not 0 and
                    // does nothing, so only the red point changes.
                    if (updateModule.isAutoDownload == 1 && ScreenMetrics.netState == 0) {
                        AnalyticsHelper.onEvent(this, "update_silent_download");  //更新静默下载
                        Downloader.getInstance(getApplicationContext()).download(updateModule.apkUrl, apkFileName, GloableData.deviceId, 0);

                    } else { // 通知下载，但不允许直接下载。显示一个对话框
                        if (updateModule.isAutoDownload == 0) {
                            if (System.currentTimeMillis() - AppPrefs.getUpdateNotify() > 86400000L) { //过了24小时
                                AppPrefs.setUpdateNotify(System.currentTimeMillis());
                                AppPrefs.setUpdateShowed(false);
                            }
                            if (!AppPrefs.isUpdateShowed()) { //还没有提示
                                AnalyticsHelper.onEvent(this, "show_installed_dialog");
                                AppPrefs.setUpdateShowed(true);
                                if (TextUtils.isEmpty(updateModule.tips)) {//只放通知栏
                                    sendBroadcast(new Intent("com.cymelix.stock.update.small.notify"));
                                } else {
                                    updateModule.isclickOk = false;
                                    // Here the positive button starts the download rather than an
                                    // install, because no file exists yet.
                                    updateDialog = DialogBuilder.with(this).showDialog(updateModule.title, updateModule.tips, "立刻下载", "下次", new DialogBuilder.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            finalUpdateModule.isclickOk = true;
                                            updateDialog.dismiss();
                                            ToastUtils.show(getApplicationContext(), "正在下载");
                                            Downloader.getInstance(getApplicationContext()).download(updateModule.apkUrl, apkFileName, GloableData.deviceId, 1);
                                        }
                                    }, null);
                                    updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!finalUpdateModule.isclickOk) {
                                                Intent intent = new Intent("com.cymelix.stock.update.big.notify");
                                                PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 30008, intent, PendingIntent.FLAG_IMMUTABLE);
                                                long triggerAtTime = SystemClock.elapsedRealtime() + 1000 * 60 * 30;
                                                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                alarm.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, sender);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            } else {
                RedPointManager.getInstance().setRedPoint("version_red_point", "0");
            }
        } else {
            RedPointManager.getInstance().setRedPoint("version_red_point", "0");
        }
    }

    /**
     * needUpdate becomes true only when the cached module uses the server and its versionCode is
     * strictly greater than the installed one. A missing module leaves it false.
     */
    private void refreshUpdateState() {
        needUpdate = false;
        UpdateModule updateModule = CommonCache.getUpdateModule();
        if (updateModule != null) {
            if (updateModule.useServer == 1) {
                if (updateModule.versionCode > ToastUtils.getVersionCode(this)) {
                    needUpdate = true;
                }
            }
        }
    }

    /**
     * Builds the subscription message. "accessToken" carries the UserData token when the flag is
     * true and an empty string otherwise. "param" holds the Gson-serialised OaidHelper value and
     * version name as a JSONObject. If that JSON cannot be parsed, the error is printed and the
     * message is returned without "param".
     */
    private SocketMessage buildTcpParams(Context ctx, boolean params) {
        AppTipsLoginBean.ParamBean mObjectParam = new AppTipsLoginBean.ParamBean(OaidHelper.getInstance().getOaid(), ToastUtils.getVersionName(ctx));

        String paramJson = GsonHolder.getGson().toJson(mObjectParam);
        SocketMessage requestParams = new SocketMessage();
        if (params) {
            requestParams.put("accessToken", UserData.getInstance(ctx).getAccessToken());
        } else {
            requestParams.put("accessToken", "");
        }

        try {
            requestParams.put("param", new JSONObject(paramJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    /**
     * Clears the analytics user id, stored user data and preferences, and detaches the IM
     * callback, then restarts the tips subscriber with an empty token. tcpSubscriber is set in
     * handleIntentTab, so this needs onCreate to have run.
     */
    private void logout() {
        StatService.setUserId(getApplicationContext(), null);
        UserData.getInstance(getApplicationContext()).clearUser();
        Router.getInstance().invoke(822083595, this);
        UserPrefs.getInstance().clear();

        IMIProvider imiProvide = ARouter.getInstance().navigation(IMIProvider.class);
        if (imiProvide != null) {
            imiProvide.setCallback(null);
        }

        tcpSubscriber.start(buildTcpParams(this, false));
    }

    private void registerRedPointListener(){
        // Registers the news red-point source. initNewsRedPoint then observes the
        // "news_tab_red_point" key, and onDestroy clears that key.
        RedPointManager.getInstance().register(new NewsRedPoint(this));

        Router.getInstance().invoke(83886092);
    }

    private void initNewsRedPoint() {
        // Each count change for the key is written to the badge view on the news tab.
        RedPointManager.getInstance().observe("news_tab_red_point", new RedPointListener() {
            @Override
            public void onPointChanged(int mCountAll) {
                newsRedPointView.setNum(mCountAll);
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. Every RouterEvent is handled as a
     * forced logout: a LogoutEvent is posted for other subscribers, and logout() clears local
     * state.
     */
    public void onEventMainThread(RouterEvent event) {
        EventBus.getDefault().post(new LogoutEvent());
        Router.getInstance().invoke(822083595, this);
        logout();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the visible fragment, so tab content that started an activity for a
        // result receives it.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            // Saved through the fragment manager so that onCreate can get back the same instance.
            getSupportFragmentManager().putFragment(outState, "currentFragment", currentFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Night mode is used unless the UI mode reports NIGHT_NO, so an undefined mode also counts
        // as night.
        boolean night = ThemeUtils.getUiMode(this) != Configuration.UI_MODE_NIGHT_NO;
        SkinManager.getInstance().changeSkin(skinName, night);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: it stops the subscriber, removes the forever observer added in
        // handleIntentTab, clears the red-point keys this screen uses, and releases AppTips.
        if (tcpSubscriber != null) {
            tcpSubscriber.stop();
        }
        BoolLiveDataHolder.getInstance().getBoolLiveData().removeObserver(tabLiveDataObserver);
        //移除future_stock_news红点
        RedPointManager.getInstance().clearRedPoint("future_stock_news");
        //移除NewsRedPoint
        RedPointManager.getInstance().clearRedPoint("news_tab_red_point");
        //移除其他tcp
        AppTips.release(getApplicationContext());

        super.onDestroy();
    }

    /**
     * Stops the tips subscriber whenever the shared login flag becomes false; a true value changes
     * nothing here.
     */
    private final Observer tabLiveDataObserver = new Observer() {
        @Override
        public void onChanged(Object isLogin) {
            stopTcpWhenLoggedOut((Boolean) isLogin);
        }

        public void stopTcpWhenLoggedOut(Boolean isLogin){
            if(!isLogin&&tcpSubscriber!=null) tcpSubscriber.stop();
        }
    };

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive.
     * Messages that arrive after the activity is collected or while it is finishing are dropped.
     * The no-argument Handler constructor binds to the looper of the thread that creates it.
     */
    static class TcpMessageHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        TcpMessageHandler(MainActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                MainActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    switch (msg.what) {
                        case 5555:
                            AppTipsTcpBean obj = (AppTipsTcpBean) msg.obj;//接受到的参数
                            // Only beans of type "msg" carry red-point data. Their content is
                            // parsed into a key and a value and stored in RedPointManager; beans
                            // of other types are ignored.
                            if (TextUtils.equals(obj.type, "msg")) {
                                AppTipsTcpContent tcpContent = new AppTipsTcpContent(obj.content);
                                RedPointManager.getInstance().setRedPoint(tcpContent.type, tcpContent.value);
                                LogUtil.debug("Test---------Tcp RedPoint:" + tcpContent.type + "\n" + tcpContent.value);
                            }
                            break;
                    }
                }
            }
        }
    }
}
