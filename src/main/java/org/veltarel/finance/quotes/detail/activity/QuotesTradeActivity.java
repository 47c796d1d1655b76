/*
 * Runs a portrait quote-detail screen for one instrument: a header, a candle or time chart with
 * period and indicator tabs, order-book price ladders, defer and bull/bear ratio data, an ad
 * strip, related-info tabs, and buy/sell buttons that open trade flows. Shared state such as qid,
 * bean, currentType, candleChart, presenter and handler is inherited from the base activity.
 * onCreate binds the views, setListener attaches the listeners once creation has finished, and
 * onResume reloads settings and re-subscribes the TCP feeds. Quote details arrive through
 * QuotesDetailSuccess and quotesDetailHttpSuccess, which refresh the views and add a
 * "bbr_"-prefixed subscription. BBR data comes in through BbrCallback and MessageHandler; while
 * the chart scrolls it is cached and requestTimeChart replays it once scrolling stops.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.veltarel.stockresource.CommonTabLayout;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.config.activity.SettingGlodenSectionActivity;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.detail.chart.BottomChartController;
import org.veltarel.finance.quotes.detail.module.LivingTradeOperateMsg;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferModel;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.module.QuoteDetailModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.widget.CurQuoteLayout;
import org.veltarel.finance.quotes.detail.widget.ForecastPriceView;
import org.veltarel.finance.quotes.detail.widget.QuoteBottomView;
import org.veltarel.finance.quotes.detail.widget.QuoteTitleMiddleView;
import org.veltarel.finance.quotes.detail.widget.QuotesCoordinatorLayout;
import org.veltarel.finance.quotes.detail.widget.QuotesViewPager;
import org.veltarel.finance.quotes.detail.widget.RelatedQuotationLayout;
import org.veltarel.finance.quotes.detail.widget.ZDTradePriceLayout;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.finance.quotes.module.ArbitrageModel;
import org.veltarel.finance.spdb.common.BankChannelType;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.widget.TradePriceTenLayout;
import org.veltarel.tradeservice.model.TradePopWindowArgument;

/**
 * Registers itself as the app bar offset listener in initViews and removes itself in onDestroy.
 * onOffsetChanged shows the title divider and subtitle once the header has moved more than 20 dp,
 * and reports one analytics event per instrument.
 */
public class QuotesTradeActivity extends QuotesBaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * 现货还是期货
     **/
    public static final int SPOT_GOODS = 1, DEFER_GOODS = 2;
    /**
     * Set to true on every buy, sell or more tap in tradeLayoutListener and never reset in this
     * class. TradeLoginEvent and IntRange events resume a trade only while it is true.
     */
    public boolean isClickBuyOrSell;//是否点击了买入或卖出

    @BindView(R.id.rl_titlebar)
    RelativeLayout layout_titleBar;

    @BindView(R.id.tv_left)
    TextView iv_left;

    @BindView(R.id.tv_right)
    TextView iv_right;
    /**
     * Deputy (sub-chart) indicator tabs. Selecting one sets curDeputyIndicatorType and saves it
     * through settingData.setKIndex.
     */
    @BindView(R.id.mazi_kchart)
    GKDTabLayout option;
    /**
     * Main-chart indicator tabs. A selection goes through changeLeftOption, and
     * setupScrollListeners leaves these tabs unselected when mainIndicatorType is 99.
     */
    @BindView(R.id.mazi_left_option)
    GKDTabLayout leftOption;
    @BindView(R.id.view_dash_line)
    ImageView view_dash_line;
    @BindView(R.id.fl_defer)
    FrameLayout fl_defer;
    @BindView(R.id.tv_data_defer)
    TextView tv_data_defer;
    @BindView(R.id.appbar)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.tv_settlement_price)
    TextView tv_settlement_price;
    @BindView(R.id.tv_diyan_time)
    TextView tvDiYanTime;
    @BindView(R.id.tv_failed_defer)
    TextView tv_failed_defer;
    @BindView(R.id.view_cg_line)
    View viewCGLine;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_defer)
    RelativeLayout ll_defer;
    @BindView(R.id.bottom_layout)
    QuoteBottomView bottomView;
    @BindView(R.id.vf_quotes)
    AdapterViewFlipper vfQuotes;
    @BindView(R.id.cl_more)
    ConstraintLayout cl_more;
    /**
     * Divider shown or hidden with the defer bar, by initCheckChange and by the DEFER_REFRESH
     * message.
     */
    @BindView(R.id.mazi_draw)
    View vDeferLine;
    @BindView(R.id.quotetitlemiddview)
    QuoteTitleMiddleView quoteTitleMiddleView;
    @BindView(R.id.tv_more_label)
    TextView mTvMoreLabel;
    @BindView(R.id.iv_more_bg)
    TextView mIvMoreBg;
    @BindView(R.id.ll_bottom_tab)
    CommonTabLayout tabMsg;
    @BindView(R.id.iv_indicator)
    View mIvIndicator;

    @BindView(R.id.iv_remindMore)
    ImageView iv_remindMore;
    @BindView(R.id.layout_head)
    CurQuoteLayout curQuoteLayout;
    @BindView(R.id.relatedQuotationLayout)
    RelatedQuotationLayout relatedQuotationLayout;
    @BindView(R.id.forecastPriceView)
    ForecastPriceView forecastPriceView;

    @BindView(R.id.fl_pop_chart)
    FrameLayout flPopChart;

    /**
     * Period tabs holding at most the first six labels from splitTabLabels. setListener and
     * onPostExeResume both return early when this is null.
     */
    @BindView(R.id.view_more_tab)
    CommonTabLayout scrollButton;

    @BindView(R.id.quotesViewPager)
    QuotesViewPager quotesViewPager;

    /**
     * initCheckChange and onOffsetChanged-related code read this stub's visibility to choose
     * dividers. showADView makes it visible, which inflates the stub's layout.
     */
    @BindView(R.id.view_ad_stub)
    ViewStub ad_stub;
    /**
     * The ad last shown. The content click listener reads it again at click time.
     */
    private QuoteADModel quoteAd;
    /**
     * String form of the latest bull ratio passed to the trade windows. It stays empty until the
     * first BBR message is handled.
     */
    private String bbrRatio = "";
    /**
     * qid for which the view pager last received its quote and group tags, so repeated HTTP
     * details for the same instrument do not reset the pager.
     */
    private String lastAdQid = "";

    org.veltarel.finance.quotes.detail.widget.TradeLabelMorePopUpWindow moreLabelPopup;
    /**
     * Built from the launch intent. QuotesDetailSuccess asks it whether a trade message is
     * pending.
     */
    org.veltarel.finance.quotes.detail.chart.LivingTradeHelper livingTradeHelper;
    private org.veltarel.finance.quotes.detail.widget.ChartTouchListener chartTouchListener;
    /**
     * Created lazily by showChartPopForId and reused after that.
     */
    BottomChartController popChartHelper;

    /**
     * Parallel to quoteNames, both read from the "ids" and "names" extras. When both are present,
     * showQuoteSelectDialog picks an entry from this array by the tapped position.
     */
    private String[] quoteIds;
    private String[] quoteNames;
    private View tabLineView;
    /**
     * onResume restarts flipping only when this list holds more than one item.
     */
    private List<ArbitrageModel> arbitrageList;
    /**
     * Created in initBbrTcpService. It is subscribed in onResume and quotesDetailHttpSuccess and
     * unsubscribed in onPause.
     */
    private com.veltarel.tcpservice.quotes.DataGenerator<BBRBean> bbrTcpService;

    /**
     * Gates the BBR subscription in onResume and RefreshTask, and the ratio updates in
     * MessageHandler. onDestroy clears it.
     */
    private boolean bbrEnabled;
    /**
     * Set by handleDetailSuccess and cleared by resetSubTitle. Together with trade state 2 or 3 it
     * decides whether the forecast view is shown.
     */
    private boolean hasForecast;
    /**
     * Mirrors bean.hasDefer == 1 through refreshDeferVisibility. DEFER_REFRESH messages are
     * dropped while it is false.
     */
    private boolean hasDefer;//延期费标识
    /**
     * Direction for the trade windows: true is sent as 0 and false as 1.
     */
    private boolean isBuyAction;
    private AlertDialog agDialog;
    /**
     * Lets TradeLoginEvent start requestTrade only once for each activity instance.
     */
    private boolean clickedOnce = false;
    protected boolean isIndicatorRemindEnable = false;

    /**
     * Latest BBR bean received while scrolling. Each new update overwrites it; requestTimeChart
     * replays it and clears it only if its qid still matches.
     */
    private BBRBean cachedBbr = null;

    /**
     * Public message code handled by MessageHandler, which shows a praise dialog for it only when
     * GloableData.enableLog is set.
     */
    public static final int DELAY = 981;

    private Handler uiHandler;

    /**
     * Buy and more taps both start a buy, and the empty tap starts the opposite direction. Each
     * tap first tells the router the current qid, then sets the direction, then calls
     * requestTrade, then marks isClickBuyOrSell so that later login or channel events can resume
     * the trade.
     */
    private QuoteBottomView.TradeClickListener tradeLayoutListener = new QuoteBottomView.TradeClickListener() {
        @Override
        public void onBuyClick() {
            notifyQuoteChanged(qid);
            isBuyAction = true;
            requestTrade(false);
            isClickBuyOrSell = true;
        }

        @Override
        public void onEmptyClick() {
            notifyQuoteChanged(qid);
            isBuyAction = false;
            requestTrade(false);
            isClickBuyOrSell = true;
        }

        @Override
        public void onMoreClick() {
            notifyQuoteChanged(qid);
            isBuyAction = true;
            requestTrade(false);
            isClickBuyOrSell = true;
        }

        @Override
        public void onBocGoldClick() {
            jumpToAG();
        }

        @Override
        public void onGoldTradeClick() {
            jumpToAGCurrentPurchase();
        }

        // Custom buttons go through a leave-app tip dialog, which opens the button's url three
        // seconds later.
        @Override
        public void onCustomButtonClick(GetQuotesDetailModule.ButtonInfoList custom) {
            showLeaveStockBoxDialog(custom);
        }
    };

    /**
     * Despite its name, this toggles swipe-back. Chart edge callbacks call it, so swipe-back is
     * off while the chart is scrolled away from an edge.
     */
    private void setRealTradeRecordVisible(boolean visible) {
        //SDK 26 的手机禁用侧滑返回
        if (Build.VERSION.SDK_INT == 26) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(visible);
        }

    }

    /**
     * Listeners are attached here rather than in onCreate, so that the views bound there already
     * exist.
     */
    @Override
    protected void onPostExeCreate() {
        super.onPostExeCreate();
        setListener();
    }

    /**
     * The order below matters. currentType must come from the "cycle" extra and be saved before
     * the layout is built. handleIntentExtras sets qid, which initPriceLayouts reads.
     * ButterKnife.bind must run before initViews, which uses bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT == 26) {
            setRealTradeRecordVisible(true);
        }
        isPortrait = true;

        initChannelType();

        uiHandler = new MessageHandler(this);
        chartTouchListener = new org.veltarel.finance.quotes.detail.widget.ChartTouchListener(this);
        preferences2 = Preferences.getInstance(getApplicationContext());
        // Reset here and again in onResume.
        GloableData.isLogin = false;
        settingData = SettingData.getInstance(this);
        // The "cycle" extra overrides the stored period, and the next line saves the result as the
        // stored K type.
        if (getIntent().hasExtra("cycle")) {
            currentType = org.veltarel.finance.avatar.QuoteUtil.parseNumericCode(getIntent().getStringExtra("cycle"));
        }

        settingData.setKType(currentType);
        livingTradeHelper = new org.veltarel.finance.quotes.detail.chart.LivingTradeHelper(this, getIntent());

        org.ellalix.router.Router.getInstance().invoke(822083619, this);

        handleIntentExtras(getIntent());

        showPriceType = settingData.getShowPriceType();
        setContentView_No_ActionBar(R.layout.activity_quotes_trend);

        hasContentPadding = false;
        // The spacer view is sized to the real status bar height, because the layout uses no
        // action bar.
        View statusBar = findViewById(R.id.v_status_bar);
        tabLineView = findViewById(R.id.v_tab_line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight(getApplicationContext());
        statusBar.setLayoutParams(layoutParams);

        unbinder = ButterKnife.bind(this);
        initViews();
        fragmentManagerHolder = new org.veltarel.finance.quotes.detail.chart.TabFragmentManager();
        quotesViewPager.setFragmentManager(fragmentManagerHolder);

        initPriceLayouts();
        initTradeWindowHandle();
        initBbrTcpService();//初始化BBR tcp服务
        // The chart's size is known only after the first layout pass. The listener removes itself
        // so the chart extras are sized exactly once.
        flChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flChart != null) {
                    flChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    chartExtraView.setChartDimensions(flChart.getHeight(), flChart.getWidth(), true);
                }

            }
        });
        initAppbar();
        LINEBTN_INDEX = -1;

        if (getIntent().hasExtra("scrollTop")) {//收起顶部AppBarLayout
            scrollAppBarToTop();
        }
    }

    /**
     * scrollButton is null when binding did not happen, and both calls below depend on it.
     */
    @Override
    protected void onPostExeResume() {
        super.onPostExeResume();
        if (scrollButton == null) {
            return;
        }
        setupScrollListeners();
        initChartListener();
    }

    /**
     * Selects the period tab whose parsed label equals currentType. If none matches, the selection
     * is cleared 200 ms later unless the activity is finishing by then.
     */
    private void initChartListener() {
        boolean isChecked = false;
        for (int i = 0; i < tabLabels.length; i++) {
            int label = org.veltarel.finance.avatar.QuoteUtil.parsePeriod(tabLabels[i]);
            if (currentType == label) {
                scrollButton.selectTab(i);
                isChecked = true;
                break;
            }
        }

        if (!isChecked && uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (scrollButton != null) {
                            scrollButton.clearSelectTab();
                        }
                    }

                }
            }, 200);
        }

        // The more button is styled as selected only when the remembered more label maps to the
        // current period.
        if (!TextUtils.isEmpty(moreLabel) && org.veltarel.finance.avatar.QuoteUtil.parsePeriod(moreLabel) == currentType) {
            updateMoreLabelStyle(true);
        } else {
            updateMoreLabelStyle(false);
        }

        // If a hidden label matches currentType, it becomes the remembered label and is saved. For
        // example, with nine labels and currentType equal to the period of the eighth, no tab is
        // selected and the more button shows the eighth label in bold.
        if (moreLabels != null && moreLabels.length > 0) {
            for (int i = 0; i < moreLabels.length; i++) {
                if (currentType == org.veltarel.finance.avatar.QuoteUtil.parsePeriod(moreLabels[i])) {
                    moreLabel = moreLabels[i];

                    settingData.setLastLabel(moreLabel);
                    mTvMoreLabel.setText(moreLabel);
                    updateMoreLabelStyle(true);
                    break;
                }
            }
        }

    }

    /**
     * A null argument hides the related layout. A non-null one only passes the inner quote on and
     * does not make the layout visible again.
     */
    @Override
    protected void handleAttachedQuoteInfo(GetQuotesDetailModule.AttachedQuoteInfo attachedQuoteInfo) {
        if (attachedQuoteInfo == null) {
            relatedQuotationLayout.setVisibility(View.GONE);
        } else {
            relatedQuotationLayout.setAttachedQuoteInfo(attachedQuoteInfo.attachedQuote);
        }
    }


    /**
     * A null tabLabels leaves the adapter's current data unchanged.
     */
    private void refreshTabData(CommonTabLayout commonTabLayout) {
        if (tabLabels != null) {
            commonTabLayout.getTabAdapter().setData(Arrays.asList(tabLabels));
        }
    }

    /**
     * 设置K线的指标选中
     */
    private void setupScrollListeners() {
        refreshTabData(scrollButton);
        option.setContents(deputyIndicatorContents);
        leftOption.setContents(mainIndicatorContents);

        int index = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);
        if (mainIndicatorType == 99) {
            leftOption.resetSelection();
        } else {
            leftOption.selectTab(index);
        }
        option.selectTab(getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType));
    }

    /**
     * Returns before attaching any listener when scrollButton is missing or the activity is
     * finishing.
     */
    @Override
    protected void setListener() {
        super.setListener();
        if (scrollButton == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.iv_fullscreen).setOnClickListener(this);
        findViewById(R.id.iv_k_draw).setOnClickListener(this);
        // getDateFormat ignores a tap on the period that is already shown. cgCheckSubcribe runs
        // either way.
        scrollButton.getTabAdapter().setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int postion, String label) {
                String label2 = tabLabels[postion];
                getDateFormat(label2);
                cgCheckSubcribe();
            }
        });

        // If no more label is remembered, or it is already the current period, the popup opens so
        // a label can be picked. Otherwise one tap switches straight back to the remembered
        // period. For example, if the remembered label is a 60-minute period while daily is shown,
        // the first tap loads 60 minutes and a second tap opens the popup.
        cl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreLabels == null || moreLabels.length < 0) {
                    if (moreLabelPopup != null) {
                        moreLabelPopup.show(cl_more, moreLabels, currentType);
                    }
                    return;
                }

                if (TextUtils.isEmpty(moreLabel) || org.veltarel.finance.avatar.QuoteUtil.parsePeriod(moreLabel) == currentType) {//无选中
                    if (moreLabelPopup != null) {
                        moreLabelPopup.show(cl_more, moreLabels, currentType);
                    }

                } else {//已有选中
                    getDateFormat(moreLabel);
                    scrollButton.clearSelectTab();
                }

            }
        });

        // 右侧指标联动
        option.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (deputyIndicatorContents == null || index >= deputyIndicatorContents.length) {
                    return;
                }

                curDeputyIndicatorType = IndicatorUtils.getIndicatorId(deputyIndicatorContents[index]);
                settingData.setKIndex(curDeputyIndicatorType);
                OnRightIndexChange(curDeputyIndicatorType);
            }

        });

        // 主图指标联动
        leftOption.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (mainIndicatorContents == null || index >= mainIndicatorContents.length) {
                    return;
                }

                changeLeftOption(IndicatorUtils.getIndicatorId(mainIndicatorContents[index]));
            }

        });

        // The left and right arrows step through beans; changeTitle clamps the index at both ends.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitle(true);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitle(false);
            }
        });

        // 刷新左右切换按钮状态
        refreshTradeRecordList();
        // 双击标题栏展开顶部
        layout_titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long currentTime = System.currentTimeMillis();
                if (currentTime - lastTitleClickTime < 500) {//双击事件
                    resetChartScroll();
                }
                lastTitleClickTime = currentTime;
            }
        });

        // Acts only when the pop chart is not already showing. It needs a highlighted entry and
        // uses that entry's x index into timeEntries to choose the date to show.
        chartExtraView.getBtnPopChart().setOnClickListener(new View.OnClickListener() {//走势
            @Override
            public void onClick(View view) {
                if (!isChartPopShowing()) {
                    resetChartScroll();
                    if (candleChart.getHighlighted() == null || candleChart.getHighlighted().length <= 0) {
                        return;
                    }
                    int dateIndex = candleChart.getHighlighted()[0].getXIndex();
                    showChartPopForId(timeEntries.get(dateIndex).date);
                }

            }
        });

        candleChart.setOnChartGestureListener(new com.kingbi.corechart.listener.OnChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent motionEvent) {
                // Tap cycling works only for chart type 202 when the chart is not scrolled and
                // nothing is highlighted. A tap above height × heightRatio cycles the main
                // indicator. A tap below cycles the deputy indicator and saves it.
                if (candleChart.getCandleData().getDataSet().getChartType() == 202) {
                    if (!candleChart.getViewPortHandler().isScrolled()) {
                        if (candleChart.getHighlighted() != null) {
                            return;
                        }
                        float clickY = motionEvent.getY();
                        // For example, with a height of 1000 px and heightRatio 0.7, a tap at
                        // y=650 cycles the main indicator and a tap at y=800 cycles the deputy
                        // one.
                        if (clickY < candleChart.getHeight() * candleChart.getCandleData().getDataSet().heightRatio) {//点击k线图
                            if (mainIndicatorContents.length == 0) {
                                return;
                            }
                            // The index wraps around. With three contents and the current one at
                            // index 2, the next index is 3, which resets to 0.
                            int leftId = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);
                            leftId++;
                            if (leftId >= mainIndicatorContents.length) {
                                leftId = 0;
                            }
                            changeLeftOption(IndicatorUtils.getIndicatorId(mainIndicatorContents[leftId]));
                            if (leftOption != null) {
                                leftOption.selectTab(leftId);
                            }
                        } else {//点击副图
                            if (deputyIndicatorContents.length == 0) {
                                return;
                            }
                            int rightId = getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType);
                            rightId++;
                            if (rightId >= deputyIndicatorContents.length) {
                                rightId = 0;
                            }
                            curDeputyIndicatorType = IndicatorUtils.getIndicatorId(deputyIndicatorContents[rightId]);
                            OnRightIndexChange(curDeputyIndicatorType);
                            settingData.setKIndex(curDeputyIndicatorType);
                            if (option != null) {
                                option.selectTab(rightId);
                            }
                        }
                    }

                }
            }

            @Override
            public void onRefreshableChanged(boolean refreshable) {
                QuotesTradeActivity.this.refreshable = refreshable;
            }

            // Opens the golden-section settings for this qid with the current max and min as
            // strings. shouldChangeIndex is set before leaving, as the settings button also does.
            @Override
            public void onGoldenSectionClick() {
                if (TextUtils.isEmpty(qid)) {
                    return;
                }
                shouldChangeIndex = true;
                Intent i = new Intent();
                i.setClassName(QuotesTradeActivity.this, SettingGlodenSectionActivity.class.getName());
                i.putExtra("orientation", 1);
                i.putExtra("qid", qid);
                i.putExtra("max", max + "");
                i.putExtra("min", min + "");
                startActivity(i);
            }

            // Only for period type 6 is the pop button placed with the flag true. In that case an
            // open pop chart follows the new highlight, and the highlight is kept after touch-up.
            @Override
            public void onValueSelected(CandleEntry candleEntry, ChartData chartData, float x) {
                if (currentType == 6) {
                    chartExtraView.placePopButton(x, candleChart.getWidth(), true);
                    //和走势图联动
                    if (isChartPopShowing()) {
                        candleChart.setmTouchUpClear(false);
                        int dateIndex = candleChart.getHighlighted()[0].getXIndex();
                        showChartPopForId(timeEntries.get(dateIndex).date);
                    } else {
                        candleChart.setmTouchUpClear(true);
                    }
                } else {
                    chartExtraView.placePopButton(x, candleChart.getWidth(), false);
                }
                // Shows the dividend mark for the selected entry's time when that entry is flagged
                // as a dividend.
                chartExtraView.getDividendViewModel().showDividend(timeEntries.get(candleEntry.getXIndex()).time, candleEntry.isDividend());
            }

            // An unscaled chart always allows swipe-back. A scaled one allows it only while the
            // callback reports true.
            @Override
            public void onLeftEdgeChanged(boolean isUp) {
                if (candleChart.isScaled) {
                    setRealTradeRecordVisible(isUp);
                } else {
                    setRealTradeRecordVisible(true);
                }

            }

            @Override
            public void onRightEdgeChanged(boolean isScrollRight) {

                setRealTradeRecordVisible(isScrollRight);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float x, float y) {
            }

            // While the finger is down, an open pop chart tracks the highlight. On release, the
            // dividend mark, the pop button and the mark view are cleared, and the chart clears
            // its highlight on touch-up again.
            @Override
            public void onTouchStateChanged(boolean isTouchUp) {
                if (!isTouchUp) {
                    if (isChartPopShowing()) {
                        int dateIndex = candleChart.getHighlighted()[0].getXIndex();
                        showChartPopForId(timeEntries.get(dateIndex).date);
                    }
                } else {
                    chartExtraView.getDividendViewModel().showDividend(0L, false);
                    if (chartExtraView != null) {
                        chartExtraView.placePopButton(0.0f, 0, false);
                        candleChart.setmTouchUpClear(true);

                    }

                    if (markView != null && markView.getVisibility() == View.VISIBLE) {
                        markView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {
            }

            @Override
            public void onChartScale(MotionEvent me, float x, float y) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                     float velocityY) {

            }
        });

        // State 0 is idle: drawing resumes and any quote or BBR update cached during the scroll is
        // replayed. Any other state pauses drawing. mIsScrolling is what BbrCallback checks to
        // decide whether to cache.
        mCoordinator.setScrollListener(new QuotesCoordinatorLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(CoordinatorLayout parent, int newState) {
                mIsScrolling = (newState != 0);

                if (candleChart == null) {
                    return;
                }

                if (newState == 0) {
                    requestTimeChart();
                } else {
                    candleChart.setDrawPaused(true);
                }
            }
        });

        candleChart.setOnTouchListener(chartTouchListener);
        bottomView.setTradeClickListener(tradeLayoutListener);

        bottomView.setFunctionClickListener(new QuoteBottomView.FunctionClickListener() {
            @Override
            public void onDrawClick() {
                doQuoteDraw();
            }

            // Similar-quote lookup runs only after checkSuccess passes and is given the current
            // bean.
            @Override
            public void onSimilarClick() {
                if (!checkSuccess()) {
                    return;
                }
                org.ellalix.router.Router.getInstance().invoke(889192450, QuotesTradeActivity.this, bean);
            }
        });
    }

    /**
     * Period types 101, 105, 102 and 103 show a toast saying drawing is not supported and stop
     * here. Other types open the full-screen chart in draw mode, but only when both quoteName and
     * qid are set.
     */
    protected void doQuoteDraw() {
        String drawTip = "";
        if (currentType == 101) {
            drawTip = "分时";
        } else if (currentType == 105) {
            drawTip = "五日";
        } else if (currentType == 102) {
            drawTip = "两日";
        } else if (currentType == 103) {
            drawTip = "三日";
        }

        if (!TextUtils.isEmpty(drawTip)) {
            org.veltarel.finance.util.CommonUtils.showToast(getApplicationContext(), drawTip + "不支持画线");
            return;
        }
        if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(qid)) {
            jumpFullScreen(true);
        }
    }

    @Override
    protected void checkOption() {
        super.checkOption();
        initCheckChange();
    }

    /**
     * Chooses which dividers to show from the period type and the visibility of the ad strip, the
     * defer bar, the option row and the chart. For example, with type 101, the ad visible and the
     * defer bar hidden, the dash line and the CG line show, the defer line hides, and the ad's
     * bottom line shows while its top line hides.
     */
    private void initCheckChange() {

        if (currentType == 101) {
            if (ad_stub.getVisibility() == View.VISIBLE) {
                view_dash_line.setVisibility(View.VISIBLE);
            } else {
                view_dash_line.setVisibility(View.GONE);
            }
            if (fl_defer.getVisibility() == View.VISIBLE) {
                viewCGLine.setVisibility(View.GONE);
                vDeferLine.setVisibility(View.VISIBLE);
            } else {
                viewCGLine.setVisibility(View.VISIBLE);
                vDeferLine.setVisibility(View.GONE);
            }
        } else {
            if (ll_option.getVisibility() == View.VISIBLE && fl_defer.getVisibility() == View.VISIBLE) {
                if (ad_stub.getVisibility() == View.VISIBLE) {
                    vDeferLine.setVisibility(View.VISIBLE);
                } else {
                    vDeferLine.setVisibility(View.GONE);
                }
                view_dash_line.setVisibility(View.VISIBLE);
            } else {
                view_dash_line.setVisibility(View.GONE);
                vDeferLine.setVisibility(View.VISIBLE);
            }
        }
        if (ad_stub.getVisibility() == View.VISIBLE) {
            if (fl_defer.getVisibility() == View.VISIBLE) {
                findViewById(R.id.ad_line_bottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ad_line_bottom).setVisibility(View.VISIBLE);
            }
            if (currentType == 101) {
                findViewById(R.id.ad_line_top).setVisibility(View.GONE);
            } else {
                if (ll_option.getVisibility() == View.VISIBLE && candleChart.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.ad_line_top).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ad_line_top).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Divider state is recomputed after the base class handles the error, because ad_line_top
     * depends on candleChart's visibility.
     */
    @Override
    public void kChartError(int type, int errCode) {
        super.kChartError(type, errCode);
        initCheckChange();

    }

    /**
     * 滚动停止后恢复图表绘制，并刷新滚动期间缓存的数据
     */
    private void requestTimeChart() {
        if (candleChart != null) {
            candleChart.setDrawEnabled(true);
            candleChart.refresh();
        }
        LogUtil.debug("scroll::", "scroll idle");

        // A cached quote is replayed only if it belongs to the current qid, and it is cleared
        // after sending so it is delivered once. A cache for another instrument stays in place.
        if (handler != null && mCacheQuotesBean != null && TextUtils.equals(mCacheQuotesBean.getId(), qid)) {
            LogUtil.debug("scroll-quote::", "get data from cache!" + mCacheQuotesBean.getSell());
            handler.obtainMessage(TCP_REFRESH_LISTDATA, mCacheQuotesBean).sendToTarget();
            mCacheQuotesBean = null;
        }

        if (uiHandler != null) {
            if (cachedBbr != null && TextUtils.equals(cachedBbr.qid, qid)) {
                LogUtil.debug("scroll-BBR::", "get data from cache!" + cachedBbr.bearNum);
                uiHandler.obtainMessage(MessageHandler.REFRESH_TEMP, cachedBbr).sendToTarget();
                cachedBbr = null;
            }
        }

    }

    /**
     * Switches the chart period despite its name. Choosing the period already shown does nothing,
     * so a repeated tap does not reload data.
     */
    private void getDateFormat(String label) {
        int type = org.veltarel.finance.avatar.QuoteUtil.parsePeriod(label);
        if (currentType == type) {
            return;
        }
        if (!TextUtils.isEmpty(moreLabel) && org.veltarel.finance.avatar.QuoteUtil.parsePeriod(moreLabel) == type) {
            updateMoreLabelStyle(true);
        } else {
            updateMoreLabelStyle(false);
        }

        currentType = type;
        LogUtil.debug("labels::", currentType);

        // checkOption, which also recomputes the dividers, runs before the chart is cleared and
        // the new period's data is fetched.
        checkOption();
        candleChart.clearChart();
        settingData.setKType(currentType);
        // 切换k线周期， page归零
        page = 0;
        setRealTradeRecordVisible(true);
        getChartData();
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_custom = (ImageView) findViewById(R.id.iv_custom);
        initTabMsgListener();
        mAppbarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Releases the three trade handles through the router and detaches the views. The flags are
     * cleared so that late handler messages do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        org.ellalix.router.Router.getInstance().invoke(620757023, tradeMainHandle);
        org.ellalix.router.Router.getInstance().invoke(671088649, tradePopHandle);
        org.ellalix.router.Router.getInstance().invoke(872415240, agreementHandle);
        if (mAppbarLayout != null) {
            mAppbarLayout.removeOnOffsetChangedListener(this);
        }
        hasDefer = false;
        bbrEnabled = false;
        hasTradeLayout = false;
        if (vfQuotes != null) {
            vfQuotes.stopFlipping();
        }

    }

    /**
     * Time of the last accepted intent. It is shared by onNewIntent and the pending-intent path in
     * onResume, so an intent arriving within 500 ms of either is ignored.
     */
    private long lastIntentTime;

    /**
     * A second intent within 500 ms is ignored completely. Otherwise the paging and chart state is
     * reset, the period is taken from a "cycle" extra, and shouldClearBean makes
     * handleIntentExtras ignore any passed quotesBean.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastIntentTime < 500) {
            return;
        }

        lastIntentTime = currentTime;
        shouldChangeIndex = false;
        shouldClearBean = true;
        page = 0;
        open = 0;
        if (candleChart != null) {
            candleChart.clearChart();
        }
        if (intent != null) {
            resetChartScroll();
        }

        if (intent != null && intent.hasExtra("cycle")) {
            currentType = org.veltarel.finance.avatar.QuoteUtil.parseNumericCode(intent.getStringExtra("cycle"));

            settingData.setKType(currentType);
        }

        // This calls the base version directly, not this class's override, so bean is not touched
        // before handleIntentExtras replaces it.
        super.changeTabResetValue();
        handleIntentExtras(intent);
        resetSubTitle();
    }

    /**
     * Copies the lists and index from the extras, but returns as soon as the mapped id equals the
     * current qid. In that case bean is kept and the selection dialog is not shown.
     */
    private void handleIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            quoteIds = bundle.getStringArray("ids");
            quoteNames = bundle.getStringArray("names");
            beans = bundle.getParcelableArrayList("beans");
            titleIndex = bundle.getInt("index");
            quoteName = intent.getExtras().getString("quote_name");
            org.veltarel.finance.util.CommonUtils.getExtraOrDefault(intent, "view", "unKnow");
            String newQid = org.veltarel.finance.util.ContractCodeMapper.mapCode(bundle.getString("id"));
            if (TextUtils.equals(qid, newQid)) {
                return;
            }

            qid = newQid;

            LogUtil.debug("CheckQuote:::", getClass().getSimpleName() + "\t 初始化", "id:\t" + qid,
                    "index:\t" + titleIndex, "quoteName:\t" + quoteName);
            // When the passed bean is used, its presence marks the quote as coming from TCP and
            // supplies digits. A cached bean for the qid, if any, is then preferred over either
            // result.
            if (!shouldClearBean) {
                bean = bundle.getParcelable("quotesBean");

                if (bean != null) {
                    isTcp = true;
                    digits = bean.digits;
                } else {
                    isTcp = false;
                }
            } else {
                bean = null;
            }
            bean = replaceQuotesCach(qid, bean);
        }

        // Without id and name arrays, an empty qid sends message 3103 to the base handler. With
        // both arrays, the user must pick an instrument from a dialog.
        if (quoteIds == null || quoteNames == null) {
            if (TextUtils.isEmpty(qid)) {
                handler.sendEmptyMessage(3103);
            }
        } else {
            showQuoteSelectDialog();
        }
    }

    /**
     * Ignored while a detail, time-chart or K-chart request is in flight. The index is clamped:
     * with five beans at index 4, a right tap gives 5, which is set back to 4 and reloads the same
     * instrument.
     */
    protected void changeTitle(boolean isLeft) {//切换品种

        if (mIsGettingQuoteDetail || mIsGettingTimeChart || mIsGettingKChart) {
            return;
        }

        resetSubTitle();
        mTimeMoreView.setViewVisible(false);
        resetChartScroll();

        if (bean == null || beans == null || beans.size() == 0) {
            return;
        }

        if (isLeft) {
            titleIndex--;
        } else {
            titleIndex++;
        }

        if (titleIndex < 0) {
            titleIndex = 0;
        }
        if (titleIndex == beans.size()) {
            titleIndex = beans.size() - 1;
        }
        if (titleIndex >= beans.size()) {
            return;
        }
        if (quotesViewPager != null) {
            quotesViewPager.stopCurrentFragment();
        }
        changeTitleState();

        // Prefers a cached bean for the new qid. Otherwise it builds a bare bean holding only the
        // qid and name from the list, so the title can show before the detail arrives.
        qid = org.veltarel.finance.util.ContractCodeMapper.mapCode(beans.get(titleIndex).id);
        bean = replaceQuotesCach(qid, null);
        if (bean == null) {
            bean = new QuotesBean();
            bean.qid = qid;
            bean.name = beans.get(titleIndex).name;
        }
        quoteTitleMiddleView.setTopTitle(bean);

        candleChart.clearChart();
        candleChart.resetChart();

        resetValue();
        refreshCustom();
        changeTabResetValue();
        getLastTimestamp();
        refreshTabMessages(bean);
        refreshDeferVisibility(bean);
        quotesViewPager.selectFirstPage();


        enterTime = System.currentTimeMillis();
        getQuotesDetail(qid);
        curQuoteLayout.setIsExpanded(false);
        ids = new ArrayList<>();
        ids.add(qid);

        //获取其K线和分时数据
        if (com.veltarel.common.screen.ScreenMetrics.netState != -1) {
            org.ellalix.router.Router.getInstance().invoke(67108864, this, mQuotesDataBuilder, ids);
        }
        // Hides the ad and resets adShown and lastOffset, so each instrument can show its own ad
        // and send its own scroll analytics event.
        isIndicatorRemindEnable = false;
        ad_stub.setVisibility(View.GONE);
        adShown = false;
        lastOffset = 0;
    }

    @Override
    protected void onDetailCallBackRequest() {
        super.onDetailCallBackRequest();

    }

    /**
     * Dereferences bean, so bean must already be set; changeTitle assigns it first. A cached quote
     * refreshes the header. Otherwise prices are zeroed and every feature flag is cleared until
     * the detail arrives.
     */
    @Override
    protected void changeTabResetValue() {
        super.changeTabResetValue();
        page = 0;
        open = 0;
        bean.updatetime = -1;
        mTradePosition = -1;
        bean.id = qid;
        QuotesBean cach = getQuotesCach(qid);

        if (cach != null) {
            refreshQuoteInfo(cach);
        } else {
            bean.setSell("0");
            bean.setBuy("0");
            bean.hasDefer = 0;
            bean.hasBBR = 0;
            bean.hasAnalysis = 0;
            bean.hasTradeLayout = 0;
            bean.showType = 0;

            hasTradeLayout = false;
        }
        isFenbiGeted = false;
        lastVolum = 0.0;
        preVolum = -1;
        preFBTime = 0;
        isChangeTitle = true;
    }

    /**
     * If any of the three trade windows reports true through the router, the arrow state is left
     * alone. Otherwise the arrows are refreshed for the current index.
     */
    protected void changeTitleState() {
        if (tradeMainHandle != null && (Boolean) org.ellalix.router.Router.getInstance().callForResult(620757022, Boolean.class, new Object[]{tradeMainHandle})) {
            return;
        }
        if (tradePopHandle != null && (Boolean) org.ellalix.router.Router.getInstance().callForResult(671088648, Boolean.class, new Object[]{tradePopHandle})) {
            return;
        }

        if (agreementHandle != null && (Boolean) org.ellalix.router.Router.getInstance().callForResult(872415239, Boolean.class, new Object[]{agreementHandle})) {
            return;
        }

        refreshTradeRecordList();
    }

    /**
     * Dims and disables the left arrow at the first index and the right arrow at the last. With a
     * single bean, both arrows are disabled.
     */
    private void refreshTradeRecordList() {
        if (beans == null || beans.size() <= 0 || iv_left == null || iv_right == null) {
            return;
        }
        if (titleIndex == 0) {
            iv_left.setClickable(false);
            iv_left.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        } else {
            iv_left.setClickable(true);
            iv_left.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        if (titleIndex == beans.size() - 1) {
            iv_right.setClickable(false);
            iv_right.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        } else {
            iv_right.setClickable(true);
            iv_right.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }

    /**
     * Posts the bottom-bar rebind to the base handler, so it runs after the current message
     * finishes.
     */
    private void shouldRefreshTradeRecord(QuotesBean bean) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                getLastTimestamp();
            }
        });

    }

    /**
     * Rebinds the bottom trade bar to the field bean and to the main-continuous flag.
     */
    private void getLastTimestamp() {
        bottomView.bindQuote(bean, isMainContinuous());
    }

    /**
     * The tip dialog cannot be closed by tapping outside it. Three seconds later the url is opened
     * with ACTION_VIEW, but only if some activity resolves it, and the dialog is dismissed either
     * way.
     */
    private void showLeaveStockBoxDialog(final GetQuotesDetailModule.ButtonInfoList custom) {
        final AlertDialog leaveDialog = org.ellalix.widget.DialogBuilder.with(this).showTipDialog("即将离开示例应用页面。\n投资有风险，交易需谨慎！");

        leaveDialog.setCanceledOnTouchOutside(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();

                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(custom.url);
                intent.setData(content_url);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

                if (leaveDialog != null) {
                    leaveDialog.dismiss();
                }

            }
        }, 3000);

    }

    /**
     * Cancelling the dialog finishes the activity, because no instrument was chosen. A pick with
     * an empty mapped id sends message 3103; any other pick loads the detail and the time chart.
     */
    private void showQuoteSelectDialog() {
        new AlertDialog.Builder(this).setTitle("请选择要显示的行情").setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        }).setItems(quoteNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                qid = org.veltarel.finance.util.ContractCodeMapper.mapCode(quoteIds[which]);
                if (TextUtils.isEmpty(qid)) {
                    handler.sendEmptyMessage(3103);
                } else {
                    getQuotesDetail(qid);
                    presenter.loadTimeChartByOffset(bean.getQuoteType(), currentType, qid);
                }

                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The BBR feed is unsubscribed before super.onPause. The forecast ticker, the header menu and
     * the flipper are also stopped while the activity is paused.
     */
    @Override
    protected void onPause() {
        if (bbrTcpService != null) {
            org.ellalix.router.Router.getInstance().invoke(67108867, this, bbrTcpService, org.veltarel.finance.tcp.TcpConstants.Quote.DataType.BBR);
        }

        super.onPause();
        forecastPriceView.stopIfVisible();
        curQuoteLayout.releaseMenu();

        if (vfQuotes != null && vfQuotes.isFlipping()) {
            vfQuotes.stopFlipping();
        }
    }

    @Override
    protected void onResume() {

        if (vfQuotes != null && !vfQuotes.isFlipping()) {
            if (arbitrageList != null && arbitrageList.size() > 1) {
                vfQuotes.startFlipping();
            }

        }
        GloableData.isLogin = false;
        isClicked = false;
        // An intent stored by QuoteSwitchEvent is applied here, the same way onNewIntent resets
        // state. Setting lastIntentTime makes an onNewIntent arriving within 500 ms be ignored.
        if (pendingIntent != null) {
            lastIntentTime = System.currentTimeMillis();
            shouldChangeIndex = false;
            shouldClearBean = true;
            page = 0;
            open = 0;
            if (candleChart != null) {
                candleChart.clearChart();
            }

            handleIntentExtras(pendingIntent);
            pendingIntent = null;
        }

        // While resumeFlag is false, only the chart is redrawn and the flag is set. The next
        // resume then takes the full path below.
        if (!resumeFlag) {
            resumeFlag = true;
            if (candleChart != null) {
                candleChart.refresh();
                candleChart.notifyDataSetChanged();
            }

            super.onResume();
            return;
        }

        // Period and indicators are reloaded from settings, so changes made in the settings
        // screens opened from here apply when returning.
        currentType = settingData.getKType();

        LogUtil.debug("labels::", currentType);
        curDeputyIndicatorType = settingData.getKIndex();
        curMainIndicatorType = settingData.getKLeftIndex();

        chartExtraView.getSplistAjustViewModel().reloadAdjustType();
        mainIndicatorContents = getIndicatorNameArray(org.veltarel.finance.cache.SharedPrefsCache.getInstance(getApplicationContext())
                .getMainIndicatorsCache());
        deputyIndicatorContents = getIndicatorNameArray(org.veltarel.finance.cache.SharedPrefsCache.getInstance(getApplicationContext())
                .getDeputyIndicatorsCache());

        updateIndicatorIndex();

        setCharIndex();
        candleChart.refresh();


        if (bean != null) {//先把tcp取到的数据展示一下
            isUpdateQuoteFromTcp = false;
            refreshDetail(bean);
        }

        ids = new ArrayList<>();
        ids.add(qid);

        // With BBR enabled, one call subscribes both the qid and its "bbr_" id through the BBR
        // service. Otherwise only the qid goes to the quote subscription. With network state -1,
        // defer and volume data are requested over HTTP through REFRESH_BBR instead.
        if (com.veltarel.common.screen.ScreenMetrics.netState != -1) {
            if (bbrEnabled && bbrTcpService != null) {
                // 用“bbr_”前缀区分BBR订阅
                ids.add("bbr_" + qid);

                org.ellalix.router.Router.getInstance().invoke(67108866, this, bbrTcpService, ids, org.veltarel.finance.tcp.TcpConstants.Quote.DataType.BBR);
            } else {
                if (mQuotesDataBuilder != null) {
                    org.ellalix.router.Router.getInstance().invoke(67108864, this, mQuotesDataBuilder, ids);
                }
            }
        } else {
            if (uiHandler != null) {
                uiHandler.obtainMessage(MessageHandler.REFRESH_BBR).sendToTarget();
            }
        }

        super.onResume();

        curQuoteLayout.resetMenu();

        // Opens the next queued remind screen, if there is one, after every full resume.
        Intent intent = org.veltarel.finance.network.RemindDialogManager.getInstance().nextRemindIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void resetEmptyOption() {
        super.resetEmptyOption();
        if (leftOption != null) {
            leftOption.resetSelection();
        }

    }

    @Override
    public void setLeftOptionSelect(int position) {
        if (leftOption != null) {
            leftOption.selectTab(position);
        }
    }

    /**
     * State 0 (idle) and state 1 (dragging) mirror the coordinator scroll handling: drawing pauses
     * while dragging and cached data is replayed when idle. Other states are ignored.
     */
    @Override
    protected void onSwipeBackStateChange(int state) {
        switch (state) {
            case 0:
                onSwipeIdle();
                break;

            case 1:
                onSwipeDragging();
                break;

            default:
                break;
        }
    }

    private void onSwipeIdle() {
        LogUtil.debug("QuotesTradeActivity::", "onSwipeIDLE");
        mIsScrolling = false;
        requestTimeChart();
    }

    private void onSwipeDragging() {
        LogUtil.debug("QuotesTradeActivity::", "onSwipeDragging");
        mIsScrolling = true;
        if (candleChart != null) {
            candleChart.setDrawPaused(true);
        }
    }

    /**
     * 判断可否交易并进入对应的交易流程
     */
    private void requestTrade(boolean isTradeAction) {
        EventBus.getDefault().post(new org.veltarel.finance.trade.support.TradeStatusFlag());
        if (bean == null) {
            return;
        }

        if (org.veltarel.finance.util.QuotesUtils.isFuture(bean) || isMainContinuous()) {//如果是期货，如果有主连都跳转到期货流程
            jumpToFutureTrade();
            return;
        }
        if (returnTDTradeEnable(getApplicationContext(), qid, bean)) {
            openTradePage();

        }

    }

    private void openTradePage() {
        org.ellalix.router.Router.getInstance().invoke(620757032, this, bean);
    }

    /**
     * 跳转期货交易流程
     */
    public void jumpToFutureTrade() {

        if (!(Boolean) org.ellalix.router.Router.getInstance().callForResult(671088641, Boolean.class, new Object[]{this, bean, tradeRequestCode})) {
            return;
        }

        openTradePopWindow();
    }

    /**
     * 黄金交易流程
     */
    public void jumpToAG() {
        if (isAgreementSigned()) {
            agDialog = org.ellalix.widget.DialogBuilder.with(this).showDialog("提示", "该产品的相关交易信息将提供给中国银行,您是否知晓并同意?", "同意并继续", "取消", new org.ellalix.widget.DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    agDialog.dismiss();
                    updateTradeSignal();
                }
            }, null);
        }
    }

    public void jumpToAGCurrentPurchase() {
        if (isAgreementSigned()) {
            org.ellalix.router.Router.getInstance().getActivityClass(872415234, this);
        }
    }

    /**
     * Created on first use and reused for every later show.
     */
    AlertDialog agLoadingDialog;

    public void agShowLoading() {
        if (agLoadingDialog == null) {
            agLoadingDialog = org.ellalix.widget.DialogBuilder.with(this).build();
        }
        agLoadingDialog.show();
    }

    public void agDismissLoading() {
        if (agLoadingDialog != null && agLoadingDialog.isShowing()) {
            agLoadingDialog.dismiss();
        }
    }

    /**
     * Unboxes the router's Boolean result for request code 111. onActivityResult retries jumpToAG
     * when code 111 or 112 returns RESULT_OK.
     */
    private boolean isAgreementSigned() {
        return (Boolean) org.ellalix.router.Router.getInstance().callForResult(872415233, Boolean.class, new Object[]{this, 111});
    }

    /**
     * 主tab下单
     */
    public void showTDPoP(BankChannelType bankChannelType) {
        org.ellalix.router.Router.getInstance().invoke(620757017, tradeMainHandle, bean, isBuyAction ? 0 : 1, bbrRatio, bankChannelType, org.veltarel.finance.avatar.QuoteUtil.isCommodityQuote(qid, getApplicationContext()) ? SPOT_GOODS : DEFER_GOODS);

    }

    /**
     * 开启下单弹窗
     */
    private void openTradePopWindow() {
        boolean flag = (Boolean) org.ellalix.router.Router.getInstance().callForResult(671088642, Boolean.class, new Object[]{this});

        if (flag || isMainContinuous()) {

            if (tradePopHandle == null) {
                //打开下单弹窗初始化一下
                initTradeWindowHandle();
            }

            TradePopWindowArgument.TradePopWindowArgumentBuilder builder = new TradePopWindowArgument.TradePopWindowArgumentBuilder()
                    .setOperateDirection(isBuyAction ? 0 : 1)
                    .setPercent(bbrRatio)
                    .setNeedShowSuccessDialog(true)
                    .setOrderType(-1);

            QuotesBean bean2 = new QuotesBean();

            if (mGetQuotesDetailModule != null && mGetQuotesDetailModule.isMainContinuous == 1 &&
                    mGetQuotesDetailModule.dominantContract != null) {

                bean2.id = mGetQuotesDetailModule.dominantContract.id;
                bean2.code = mGetQuotesDetailModule.dominantContract.code;
                bean2.name = mGetQuotesDetailModule.dominantContract.name;

                builder.setQuotesBean(bean2)
                        .setFromContinuousContract(true)
                        .setShowMain(true)
                        .setShowBigTitle(true);

            } else {
                bean2.id = bean.id;
                bean2.code = bean.code;
                builder.setQuotesBean(bean2);
            }

            org.ellalix.router.Router.getInstance().invoke(671088650, tradePopHandle, builder.build());
        }
    }

    //打开签约页面
    private void updateTradeSignal() {
        if (agreementHandle == null) {
            agreementHandle = org.ellalix.router.Router.getInstance().callForResult(872415235, Boolean.class, new Object[]{this});
        }
        org.ellalix.router.Router.getInstance().invoke(872415236, agreementHandle, bean);
    }


    /**
     * Disables and dims both arrows while the popup is open. agPopDismiss restores them for the
     * current index.
     */
    public void agPoPShow() {
        iv_left.setClickable(false);
        iv_right.setClickable(false);
        iv_left.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        iv_right.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
    }

    public void agPopDismiss() {
        refreshTradeRecordList();
    }

    /**
     * Does nothing until updateTradeSignal has created the agreement handle.
     */
    private void notifyTradeBean(QuotesBean bean) {
        if (agreementHandle != null) {
            org.ellalix.router.Router.getInstance().invoke(872415238, agreementHandle, bean);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.iv_k_draw) {
            doQuoteDraw();
        } else if (v.getId() == R.id.iv_fullscreen) {
            if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(qid)) {
                jumpFullScreen(false);
            }
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (v.getId() == R.id.iv_setting) {
            // shouldChangeIndex is set before leaving. "hasPay" is true only for stock quotes.
            shouldChangeIndex = true;
            Intent i = new Intent(this, SettingIndicatorActivity.class);
            i.putExtra("orientation", 1);
            if (bean != null) {
                i.putExtra("hasPay", bean.getQuoteType() == QuotesBean.QuoteType.STOCK);
            }

            startActivity(i);
        } else if (v.getId() == R.id.layout_head) {
            if (curQuoteLayout.getHeaderView() != null) {
                curQuoteLayout.setIsExpanded(!curQuoteLayout.getHeaderView().getExpanded());
            }

        } else if (v.getId() == R.id.iv_search) {
            org.veltarel.finance.util.ActivityLauncher.startFragment(this, QuoteSearchVarietyFragment.class.getName());
        }
    }

    /**
     * Hands over the full quote state so the landscape chart opens on the same instrument, period,
     * deputy indicator and position. It then resets the indicator selection and logs an analytics
     * event.
     */
    public void jumpFullScreen(boolean isFromDraw) {
        Intent i = new Intent(this, QuotesKChartActivity.class);
        i.putExtra("id", qid);
        i.putExtra("quote_name", quoteName);
        i.putExtra("time", currentType);
        i.putExtra("type", curDeputyIndicatorType);
        i.putExtra("quotesBean", bean);
        i.putExtra("index", titleIndex);
        i.putExtra("beans", beans);
        i.putExtra("tradePosition", mTradePosition);
        i.putExtra("isFromDraw", isFromDraw);
        LogUtil.debug("CheckQuote:::", getClass().getSimpleName() + "\t 跳转横屏", "id:\t" + qid, "index:\t" + titleIndex,
                "quoteName:\t" + quoteName);
        startActivity(i);
        if (quotesIndicatorsUtils != null) {
            quotesIndicatorsUtils.selectedPosition = -1;
        }
        MobclickAgent.onEvent(getApplicationContext(), "click_detial_qp");
    }

    private void refreshQuoteInfo(QuotesBean bean) {
        quoteName = bean.getName();
        QuoteDetailModel detailModel = new QuoteDetailModel();
        detailModel.bindQuote(bean);
        curQuoteLayout.bindQuote(detailModel, isUpdateQuoteFromTcp);
        quoteTitleMiddleView.setTopTitle(bean);
        // The arrows appear only when there is more than one bean to step through.
        if (beans != null && beans.size() > 1) {
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            changeTitleState();
        } else {
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        }
        quoteTitleMiddleView.setQuoteBean(bean);

        // The forecast price is updated only while the forecast view is visible.
        if (forecastPriceView != null && forecastPriceView.getVisibility() == View.VISIBLE) {
            forecastPriceView.setNowPrice(bean.getDoubleNowPrice()) ;
        }

    }

    /**
     * Hides the tab row when there are no tab titles, and drops the bottom line for a single
     * title. With fragments present, the header gets collapsing scroll flags; with none, its
     * scroll flags are cleared.
     */
    private void refreshTabMessages(QuotesBean bean) {
        fragmentManagerHolder.updateTabs(bean);
        quotesViewPager.refresh();
        if (fragmentManagerHolder.getTitles().size() == 0) {
            tabMsg.setVisibility(View.GONE);
        } else {
            tabMsg.setVisibility(View.VISIBLE);
            if (fragmentManagerHolder.getTitles().size() == 1) {
                tabMsg.setBottomLine(false);
            }
            tabMsg.getTabAdapter().setData(fragmentManagerHolder.getTitles());

        }

        View view = mAppbarLayout.getChildAt(0);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) view.getLayoutParams();

        if (quotesViewPager.hasNoFragments()) {
            tabLineView.setVisibility(View.GONE);
            layoutParams.setScrollFlags(0);
        } else {
            tabLineView.setVisibility(View.VISIBLE);
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ends with initCheckChange, because the defer bar's visibility decides several dividers.
     */
    private void refreshDeferVisibility(QuotesBean bean) {
        if (bean.hasDefer == 1) {
            fl_defer.setVisibility(View.VISIBLE);
            hasDefer = true;
        } else {
            hasDefer = false;
            fl_defer.setVisibility(View.GONE);
        }
        initCheckChange();

    }

    /**
     * The confirm button opens the login screen only if the helper returns a login class.
     */
    @Override
    public void checkBlindPhone(String confirmText, String content) {

        alertDialog = org.ellalix.widget.DialogBuilder
                .with(this)
                .showDialog(getResources().getString(R.string.tr_bind_phone_title), content, confirmText, getResources().getString(R.string.tr_bind_phone_btnno), new org.ellalix.widget.DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        alertDialog.dismiss();
                        Class loginClass = org.veltarel.finance.arouter.login.LoginHelper.getLoginClass();
                        if (loginClass != null) {
                            Intent intent = new Intent(QuotesTradeActivity.this, loginClass);
                            startActivity(intent);
                        }
                    }
                }, null);
    }

    /**
     * 刷新行情
     */
    public void onEvent(com.veltarel.tcp.status.TcpStatusEvent event) {
        if (GloableData.enableLog) {
            if (event.status != -1) {
                handler.postDelayed(new RefreshTask(this), 500);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so the delayed task does nothing once the
     * activity is gone or finishing.
     */
    static class RefreshTask implements Runnable {
        WeakReference<QuotesTradeActivity> activityRef;

        RefreshTask(QuotesTradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            QuotesTradeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.getQuotesDetail(activity.qid);

                if (activity.uiHandler != null) {
                    activity.uiHandler.obtainMessage(MessageHandler.REFRESH_BBR).sendToTarget();
                }

                //获取其K线分时数据
                ArrayList<String> ids = new ArrayList<>();
                ids.add(activity.qid);

                if (activity.mQuotesDataBuilder != null) {
                    org.ellalix.router.Router.getInstance().invoke(67108864, activity, activity.mQuotesDataBuilder, ids);
                }

                if (activity.bbrEnabled && activity.bbrTcpService != null) {
                    //刷新BBR数据
                    ids.add("bbr_" + activity.qid);
                    org.ellalix.router.Router.getInstance().invoke(67108866, activity, activity.bbrTcpService, ids, org.veltarel.finance.tcp.TcpConstants.Quote.DataType.BBR);
                }
                activity.subscribeFraction(ids);
            }
        }
    }

    /**
     * The forecast view shows only for trade states 2 and 3 when a forecast exists. State 3 shows
     * a price of 0.0, and state 2 shows the bean's current price.
     */
    @Override
    public void tradeStateChange(int tradeState, boolean needRefreshTrs) {
        super.tradeStateChange(tradeState, needRefreshTrs);
        if (quoteTitleMiddleView == null) {
            return;
        }
        quoteTitleMiddleView.refreshStatus(tradeState);
        if ((tradeState == 2 || tradeState == 3)
                && hasForecast) {
            forecastPriceView.setVisibility(View.VISIBLE) ;
            if (tradeState == 3) {
                forecastPriceView.setNowPrice(0.0);
            } else if (bean != null) {
                forecastPriceView.setNowPrice(bean.getDoubleNowPrice());
            }
        } else {
            forecastPriceView.setVisibility(View.GONE);
        }

    }

    @Override
    public void detailSuccess(GetQuotesDetailModule module) {

        super.detailSuccess(module);

    }

    /**
     * 判断登录与否 跳转到下单界面
     */
    public void onEvent(org.veltarel.finance.trade.support.TradeCounter tradeCounter) {
        if (bean == null) {
            org.ellalix.toast.ToastUtils.show(getApplicationContext(), "读取数据错误");
            return;
        }
        if (tradeCounter != null) {
            if (tradeCounter.value == 0) {
                TradeLoginExchangeModel defaultBroker = (TradeLoginExchangeModel) org.ellalix.router.Router.getInstance().getActivityClass(620757047, getApplicationContext());
                if (defaultBroker == null) {
                    org.ellalix.router.Router.getInstance().invoke(620757055, getApplicationContext(), bean.typeName, bean.exchangeCode);
                }
                requestTrade(true);
            }
        }
    }

    /**
     * Futures are ignored. Otherwise the trade is resumed only after a buy or sell tap, and only
     * the first time.
     */
    public void onEvent(org.veltarel.finance.events.TradeLoginEvent event) {
        if (org.veltarel.finance.util.QuotesUtils.isFuture(bean)) return;
        if (event != null && isClickBuyOrSell) {
            if (!clickedOnce) {
                requestTrade(true);
            }
            clickedOnce = true;
        }
    }

    /**
     * The intent is stored for the next onResume rather than applied now. The subtitle is reset
     * even when the event is null.
     */
    public void onEvent(org.veltarel.finance.quotes.event.QuoteSwitchEvent event) {
        if (event != null) {
            pendingIntent = event.intent;
        }
        resetSubTitle();
    }

    private String[] tabLabels;//梯形展示
    private String[] moreLabels;//展开展示

    /**
     * With nine labels, the first six go to the tabs and the last three to the more list. With six
     * or fewer, every label is a tab and the more list becomes null. A null strings leaves both
     * arrays as they were.
     */
    private void splitTabLabels() {
        if (strings != null) {
            if (strings.length <= 6) {//小于等于6个没有收起按钮
                tabLabels = strings;
                moreLabels = null;
            } else {//把前6个显示在梯形，后面显示在收起
                tabLabels = Arrays.copyOf(strings, 6);
                moreLabels = Arrays.copyOfRange(strings, 6, strings.length);
            }

            LogUtil.debug("labels::", "tabLabels:" + Arrays.toString(tabLabels));
            LogUtil.debug("labels::", "moreLabels:" + Arrays.toString(moreLabels));

        }
    }

    /**
     * Uses TextUtils.equals, so a null target matches a null entry. A null or empty array gives
     * false.
     */
    private boolean containsString(String[] strings, String target) {
        boolean isHave = false;
        if (strings == null || strings.length <= 0) {
            return isHave;
        }
        for (String str : strings) {
            if (TextUtils.equals(str, target)) {
                return true;
            }
        }
        return isHave;
    }

    /**
     * 刷新切换K线样式
     *
     * @param event
     */
    public void onEvent(org.veltarel.finance.events.KLineLabelsEvent event) {
        if (event == null || null == event.labels) return;
        strings = event.labels;
        splitTabLabels();

        if (!TextUtils.isEmpty(moreLabel) && moreLabels != null && moreLabels.length > 0) {
            if (!containsString(moreLabels, moreLabel)) {//需要更新标题
                moreLabel = moreLabels[0];
                mTvMoreLabel.setText(moreLabel);
                settingData.setLastLabel(moreLabels[0]);

            }
        }
        refreshTabData(scrollButton);
        boolean isChecked = false;
        if (tabLabels != null) {
            for (int i = 0; i < tabLabels.length; i++) {
                int label = org.veltarel.finance.avatar.QuoteUtil.parsePeriod(tabLabels[i]);
                if (currentType == label) {
                    scrollButton.selectTab(i);
                    isChecked = true;
                    break;
                }
            }
        }

        if (moreLabels != null) {
            for (int i = 0; i < moreLabels.length; i++) {
                if (currentType == org.veltarel.finance.avatar.QuoteUtil.parsePeriod(moreLabels[i])) {
                    isChecked = true;
                    break;
                }
            }
        }

        // If currentType is in neither list, the first tab is selected and 101 is saved as the K
        // type. currentType itself is not changed here; setting resumeFlag lets the next full
        // onResume read 101 back from settings.
        if (!isChecked) {
            scrollButton.selectTab(0);
            settingData.setKType(101);
            LogUtil.info("jdoe++++++++++currentType c ", currentType);
            resumeFlag = true;
        }

    }

    /**
     * Lets the current pager fragment update its own view after the base error handling.
     */
    @Override
    protected void showError() {
        super.showError();
        if (quotesViewPager != null) {
            quotesViewPager.updateCurrentFragment();
        }

    }

    /**
     * Stores the bean and refreshes the header, price ladders and agreement window. It then
     * dispatches any trade message pending in livingTradeHelper.
     */
    @Override
    protected void QuotesDetailSuccess(QuotesBean bean) {
        this.bean = bean;

        refreshQuoteInfo(bean);

        refreshTradePrice(bean);
        notifyTradeBean(bean);

        if (livingTradeHelper == null || livingTradeHelper.getTradeMsg() == null) {
            return;
        }

        // Both callbacks wait 500 ms before acting, and each first creates its handle if it is
        // missing. The popup path runs only when tradeMainHandle exists, and then passes the
        // direction and price to the popup handle. The bank-channel path sends them to the main
        // handle.
        livingTradeHelper.dispatchTradeMsg(bean, new org.veltarel.finance.quotes.detail.chart.LivingTradeHelper.LivingTradeCallback() {
            @Override
            public void onTradeMsg(LivingTradeOperateMsg livingTradeOperateMsg) {
                if (tradePopHandle == null) {
                    initTradeWindowHandle();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tradeMainHandle != null) {
                            QuotesBean quotesBean;
                            quotesBean = new QuotesBean();
                            quotesBean.id = bean.id;
                            quotesBean.code = bean.code;

                            TradePopWindowArgument argument = new TradePopWindowArgument.TradePopWindowArgumentBuilder()
                                    .setQuotesBean(quotesBean)
                                    .setOperateDirection(livingTradeOperateMsg.direction)
                                    .setPercent(bbrRatio)
                                    .setNeedShowSuccessDialog(true)
                                    .setOrderType(-1)
                                    .build();

                            org.ellalix.router.Router.getInstance().invoke(671088650, new Object[]{tradePopHandle, argument});
                            org.ellalix.router.Router.getInstance().invoke(671088645, new Object[]{tradePopHandle, livingTradeOperateMsg.price});
                        }
                    }
                }, 500);
            }

            @Override
            public void onTradeMsgWithSpdb(LivingTradeOperateMsg livingTradeOperateMsg, BankChannelType bankChannel) {
                if (tradeMainHandle == null) {
                    initPriceLayouts();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tradeMainHandle != null) {
                            org.ellalix.router.Router.getInstance().invoke(620757017, new Object[]{tradeMainHandle, bean, livingTradeOperateMsg.direction, bbrRatio, bankChannel, org.veltarel.finance.avatar.QuoteUtil.isCommodityQuote(qid, getApplicationContext()) ? SPOT_GOODS : DEFER_GOODS});
                            org.ellalix.router.Router.getInstance().invoke(620757019, new Object[]{tradeMainHandle, false, livingTradeOperateMsg.price});
                        }
                    }
                }, 500);
            }
        });
    }


    /**
     * Ignores results for a different instrument, which can arrive after a switch.
     */
    @Override
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        super.quotesDetailHttpSuccess(bean);
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }

        refreshTabMessages(bean);
        // The pager gets the quote and group tags only once per instrument. lastAdQid is updated
        // after the tags are set.
        if (quotesViewPager != null && !TextUtils.equals(lastAdQid, qid)) {
            quotesViewPager.setQuote(bean);
        }

        if (quotesViewPager != null && !TextUtils.equals(lastAdQid, qid)) {
            quotesViewPager.setGroupTags(mTags, bean);
            lastAdQid = qid;
        }

        refreshDeferVisibility(bean);
        shouldRefreshTradeRecord(bean);
        ArrayList<String> ids = new ArrayList<>();
        ids.add(qid);

        // BBR quotes subscribe both the qid and "bbr_" + qid. Quotes with defer but no BBR request
        // defer and volume data over HTTP instead.
        if (bean.hasBBR == 1) {
            ids.add("bbr_" + qid);

            if (bbrTcpService != null) {
                org.ellalix.router.Router.getInstance().invoke(67108866, this, bbrTcpService, ids, org.veltarel.finance.tcp.TcpConstants.Quote.DataType.BBR);
            }
        } else if (bean.hasDefer == 1) {
            if (uiHandler != null) {
                uiHandler.obtainMessage(MessageHandler.REFRESH_BBR).sendToTarget();
            }
        }
        subscribeFraction(ids);

        //数据统计 详情页参数
        Map<String, String> map = new HashMap<>();
        map.put("prod", bean.name);
        map.put("prod_id", bean.id);

        MANServiceProvider.getService().getMANPageHitHelper().updatePageProperties(map);
    }

    /**
     * Returns 43 % of the screen width; for example, 1080 px gives 464.4.
     */
    @Override
    public float getCalendarWidth() {
        return com.veltarel.common.screen.ScreenMetrics.screenWidth * 0.43f;
    }

    /**
     * The range's high value becomes channelType. A trade resumes only if a buy or sell tap has
     * happened.
     */
    public void onEvent(org.veltarel.finance.spdb.range.IntRange intRange) {
        int isSpdb = intRange.low;
        channelType = intRange.high;

        if (intRange != null && isClickBuyOrSell) {
            requestTrade(true);
        }
    }

    /**
     * For gear displays "10" and "5", the ladder is rebuilt with sell entries first, then buy
     * entries, and the main trade window is updated unless checkZDType says otherwise. For "1",
     * only the 卖1 and 买1 entries are copied, relabelled 卖出 and 买入. Any other value changes
     * nothing.
     */
    @Override
    protected void refreshTradePrice(QuotesBean bean) {
        LogUtil.info("TestFTO", "----- refreshTradePrice ----" + bean.minPrice);
        switch (bean.gearDisplay) {
            case "10":
            case "5":
                if (bean.boa != null) {

                    bean.boa.clear();
                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {

                        bean.boa.addAll(bean.sellPair);
                    }
                    if (bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        bean.boa.addAll(bean.buyPair);

                    }
                    trWDLayout.setData(bean.boa, !isUpdateQuoteFromTcp);
                    trWDLayout.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
                }
                boolean checkZD = checkZDType(bean);

                if (!checkZD) {
                    org.ellalix.router.Router.getInstance().invoke(620757020, tradeMainHandle, bean, true);
                }

                break;
            case "1":
                if (bean == null || bean.zdboa == null) {
                    break;
                }

                bean.zdboa.clear();
                if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                    for (int i = 0; i < bean.sellPair.size(); i++) {
                        if ("卖1".equals(bean.sellPair.get(i).desc)) {
                            TradeTransactionModel.CurFloatPrice curFloatPrice = new TradeTransactionModel.CurFloatPrice();
                            curFloatPrice.clone(bean.sellPair.get(i));
                            curFloatPrice.desc = "卖出";
                            bean.zdboa.add(curFloatPrice);
                            break;
                        }
                    }
                }
                if (bean != null && bean.buyPair != null && !bean.buyPair.isEmpty()) {
                    for (int i = 0; i < bean.buyPair.size(); i++) {
                        if ("买1".equals(bean.buyPair.get(i).desc)) {

                            TradeTransactionModel.CurFloatPrice curFloatPrice = new TradeTransactionModel.CurFloatPrice();
                            curFloatPrice.clone(bean.buyPair.get(i));
                            curFloatPrice.desc = "买入";
                            bean.zdboa.add(curFloatPrice);
                            break;
                        }
                    }
                }
                zdTradePriceLayout.setData(bean.zdboa, !isUpdateQuoteFromTcp);
                zdTradePriceLayout.setLastClose(bean.getDoubleSettlementPrice());
                break;
            default:
                break;
        }

    }


    /**
     * Runs after onResume. It restores the remembered more label from settings and re-splits the
     * period labels.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        moreLabel = settingData.getLastLabel();

        mTvMoreLabel.setText(moreLabel);
        splitTabLabels();

    }

    /**
     * Opaque handles from the router. They are passed back into router calls and released in
     * onDestroy.
     */
    private Object tradeMainHandle;
    private Object tradePopHandle;
    private Object agreementHandle;

    /**
     * 初始化主tab下单、更多周期弹窗和价格点击
     */
    private void initPriceLayouts() {
        //初始化主tab的下单弹窗
        tradeMainHandle = org.ellalix.router.Router.getInstance().getActivityClass(620757016, this);

        moreLabelPopup = new org.veltarel.finance.quotes.detail.widget.TradeLabelMorePopUpWindow(QuotesTradeActivity.this);
        // Picking a label from the popup switches the period, clears the tab selection and
        // remembers the label, saving it to settings.
        moreLabelPopup.setListener(new org.veltarel.finance.quotes.detail.widget.TradeLabelMorePopUpWindow.OnLabelClickListener() {
            @Override
            public void onLabelClick(String label) {
                getDateFormat(label);
                scrollButton.clearSelectTab();
                moreLabel = label;
                settingData.setLastLabel(moreLabel);
                mTvMoreLabel.setText(label);
                updateMoreLabelStyle(true);
                settingData.setLastLabel(label);
            }

        });

        //期货不显示延期费
        if (org.veltarel.finance.avatar.QuoteUtil.isCommodityQuote(qid, getApplicationContext())) {
            fl_defer.setVisibility(View.GONE);
        }

        ll_defer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/defer/DeferActivity").navigation(QuotesTradeActivity.this);
            }
        });
        tv_failed_defer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiHandler != null) {
                    uiHandler.obtainMessage(MessageHandler.REFRESH_BBR).sendToTarget();
                }

            }
        });

        // A price tap in either ladder is sent to both the main trade window and the order popup.
        trWDLayout.setPriceClickListener(new TradePriceTenLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
                org.ellalix.router.Router.getInstance().invoke(620757019, new Object[]{tradeMainHandle, false, curFloatPrice.price});
                org.ellalix.router.Router.getInstance().invoke(671088645, new Object[]{tradePopHandle, curFloatPrice.price});
            }
        });
        zdTradePriceLayout.setPriceClickListener(new ZDTradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                org.ellalix.router.Router.getInstance().invoke(620757019, new Object[]{tradeMainHandle, false, price.price});
                org.ellalix.router.Router.getInstance().invoke(671088645, new Object[]{tradePopHandle, price.price});
            }
        });

    }

    /**
     * 初始化下单弹窗
     */
    private void initTradeWindowHandle() {
        tradePopHandle = org.ellalix.router.Router.getInstance().getActivityClass(671088644, this);
    }

    /**
     * A top-and-bottom offset of 0 fully expands the header. The current pager fragment is
     * refreshed either way.
     */
    private void resetChartScroll() {
        if (mAppbarLayout == null) {
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        if (quotesViewPager != null) {
            quotesViewPager.refreshCurrentFragment();
        }
    }

    /**
     * 收起顶部AppBarLayout
     */
    private void scrollAppBarToTop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            final AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (mAppbarLayout.getHeight() == 0) {
                mAppbarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (appBarBehavior != null) {
                            appBarBehavior.setTopAndBottomOffset(-mAppbarLayout.getHeight());
                        }
                    }
                }, 300);
            } else {
                appBarBehavior.setTopAndBottomOffset(-mAppbarLayout.getHeight());
            }

        }
    }

    /**
     * lastOffset and adShown limit the scroll analytics event to once per instrument. changeTitle
     * resets both.
     */
    private int lastOffset = 0;
    private boolean adShown = false;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (vLine == null) {
            return;
        }
        // The event fires only while the header is scrolled up, no event has been sent yet, and
        // the first bottom tab is selected. lastOffset changes only outside this branch.
        if (verticalOffset < 0 && !adShown && (tabMsg != null && tabMsg.getSelectedTabPosition() == 0)) {
            if (lastOffset != verticalOffset) {

                if (bean != null) {
                    if (TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(qid)) {

                        LogUtil.warn("KTaylor:----------名称或者qid为null,暂不上报统计.");
                    } else {
                        //数据统计
                        org.ellalix.analytics.AnalyticsHelper.trackEvent("trans_glide_circle", new HashMap<String, String>() {
                            {
                                put("prod", bean.name);
                                put("prod_id", qid);
                            }
                        });
                        adShown = true;
                    }
                } else {
                    LogUtil.warn("KTaylor:----------bean为null,暂不上报统计.");
                }
            }
        } else {
            lastOffset = verticalOffset;
        }
        // The divider and subtitle show once the header has moved more than 20 dp; at density 3,
        // that is more than 60 px.
        int mTopNavigateHeight = org.ellalix.toast.ToastUtils.dpToPx(this, 20);
        if (Math.abs(verticalOffset) > mTopNavigateHeight) {
            vLine.setVisibility(View.VISIBLE);
            quoteTitleMiddleView.setSubTitleVisible(true);
        } else {
            vLine.setVisibility(View.GONE);
            quoteTitleMiddleView.setSubTitleVisible(false);
        }
    }

    /**
     * The poll interval is autoRefreshTime seconds converted to milliseconds; for example, 5 gives
     * 5000.
     */
    private void initBbrTcpService() {
        bbrTcpService = com.veltarel.tcpservice.quotes.DataGenerator.create(this.getApplicationContext(), BBRBean.class);
        bbrTcpService.setInterval(autoRefreshTime * 1000);
        BbrCallback bbrCallback = new BbrCallback(this);
        bbrTcpService.setCallback(bbrCallback);
    }

    /**
     * Both parts are passed to uiHandler, so views change on its thread. The extension goes to
     * DEFER_REFRESH and the BBR data to REFRESH_BBR_DATA.
     */
    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo pfTradeDeferAndVolModuleInfo) {

        if (pfTradeDeferAndVolModuleInfo.data.extention != null) {
            uiHandler.obtainMessage(MessageHandler.DEFER_REFRESH, pfTradeDeferAndVolModuleInfo.data.extention).sendToTarget();
        }
        if (pfTradeDeferAndVolModuleInfo.data.bbrData != null) {
            uiHandler.obtainMessage(MessageHandler.REFRESH_BBR_DATA, pfTradeDeferAndVolModuleInfo.data.bbrData).sendToTarget();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bank-channel result is handled whatever the resultCode. channelType 2 picks the
        // second channel constant, while 1 or any other value keeps the default. Nothing happens
        // if the activity is finishing or destroyed.
        if (requestCode == spdbRequestCode) {
            BankChannelType channelType = BankChannelType.SPDB;
            if (this.channelType == 1) {
                channelType = BankChannelType.SPDB;
            } else if (this.channelType == 2) {
                channelType = BankChannelType.ICBC;
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }
            org.ellalix.router.Router.getInstance().invoke(620757017, tradeMainHandle, bean, isBuyAction ? 0 : 1, bbrRatio, channelType, org.veltarel.finance.avatar.QuoteUtil.isCommodityQuote(qid, getApplicationContext()) ? SPOT_GOODS : DEFER_GOODS);

        } else if (resultCode == RESULT_OK && requestCode == tradeRequestCode) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            openTradePopWindow();
        } else if (resultCode == RESULT_OK && (requestCode == 111 || requestCode == 112)) {

            jumpToAG();

        }

    }

    /**
     * 初始化合作渠道类型
     */
    public void initChannelType() {
        channelType = (Integer) org.ellalix.router.Router.getInstance().callForResult(620757013, Integer.class, new Object[]{this});
    }

    /**
     * Uses request code 1 when the user has H5 account info, and the event's own code otherwise.
     * The check runs only when needCheck is set.
     */
    public void onEvent(org.veltarel.finance.events.TradeLoginCheckEvent event) {
        if (event != null) {
            int requestCode = TextUtils.isEmpty(UserData.getInstance(this).getAccountByH5Info()) ? event.requestCode : 1;
            if (event.needCheck) {
                org.ellalix.router.Router.getInstance().invoke(620757014, this, requestCode);
            }
        }

    }

    private void notifyQuoteChanged(String qid) {
        org.ellalix.router.Router.getInstance().invoke(620757033, this, qid);
    }


    /**
     * 交易成功后刷新行情
     *
     * @param event
     */
    public void onEvent(org.veltarel.finance.events.TradeSuccessEvent event) {
        // Does nothing before the views are bound. It resets paging and refetches the detail only
        // for a non-empty qid.
        if (quotesViewPager == null) return;
        if (!TextUtils.isEmpty(qid)) {
            page = 0;
            getQuotesDetail(qid);
        }
    }

    /**
     * Passes the trade records to the pager as well as to the base class.
     */
    @Override
    protected void addTcpRecordModule(TradeRecordModule recordModule, QuotesBean quotesBean) {
        super.addTcpRecordModule(recordModule, quotesBean);
        if (quotesViewPager != null) {
            quotesViewPager.setTradeRecords(recordModule, quotesBean);
        }
    }


    /**
     * Holds the activity weakly and drops every message once the activity is gone or finishing.
     */
    static class MessageHandler extends Handler {

        public static final int REFRESH_BBR = 983;
        public static final int REFRESH_TEMP = 982;
        public static final int REFRESH_BBR_DATA = 987;
        public static final int DEFER_REFRESH = 984;

        WeakReference<QuotesTradeActivity> activityRef;

        MessageHandler(QuotesTradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesTradeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case REFRESH_BBR_DATA:
                    LogUtil.debug("scroll-BBR::", "http refresh BBR bean");
                    if (activity.bbrEnabled) {
                        BBRBean bbrBean = (BBRBean) msg.obj;
                        if (bbrBean == null) {
                            return;
                        }
                        // The bull ratio is bull / (bull + bear), or 0.5 when both are 0. For
                        // example, bull "30" and bear "10" give 0.75, stored as "0.75" and sent to
                        // both trade windows.
                        float ratio = (SafeNumber.parseFloatSafe(bbrBean.bullNum)
                                + SafeNumber.parseFloatSafe(bbrBean.bearNum)) == 0
                                ? 0.5f
                                : SafeNumber.parseFloatSafe(bbrBean.bullNum) / (SafeNumber.parseFloatSafe(bbrBean.bullNum)
                                + SafeNumber.parseFloatSafe(bbrBean.bearNum));
                        activity.bbrRatio = ratio + "";
                        org.ellalix.router.Router.getInstance().invoke(620757021, new Object[]{activity.tradeMainHandle, ratio});
                        org.ellalix.router.Router.getInstance().invoke(671088647, new Object[]{activity.tradePopHandle, ratio});
                    }
                    break;
                case REFRESH_BBR:
                    if (activity.presenter != null) {
                        activity.presenter.loadDeferAndVol(activity.qid);
                    }
                    break;

                // Same ratio handling as REFRESH_BBR_DATA, but its data comes from the TCP
                // callback or the post-scroll replay.
                case REFRESH_TEMP:
                    LogUtil.debug("scroll-BBR::", "refresh BBR bean");
                    if (activity.bbrEnabled) {
                        BBRBean bbrBean = (BBRBean) msg.obj;
                        if (bbrBean == null) {
                            return;
                        }
                        float ratio = (SafeNumber.parseFloatSafe(bbrBean.bullNum)
                                + SafeNumber.parseFloatSafe(bbrBean.bearNum)) == 0
                                ? 0.5f
                                : SafeNumber.parseFloatSafe(bbrBean.bullNum) / (SafeNumber.parseFloatSafe(bbrBean.bullNum)
                                + SafeNumber.parseFloatSafe(bbrBean.bearNum));
                        activity.bbrRatio = ratio + "";
                        org.ellalix.router.Router.getInstance().invoke(620757021, new Object[]{activity.tradeMainHandle, ratio});
                        org.ellalix.router.Router.getInstance().invoke(671088647, new Object[]{activity.tradePopHandle, ratio});
                    }
                    break;

                // Empty direction and deal price are shown as "--". The defer line is hidden when
                // the CG line is showing, so the two lines never appear together.
                case DEFER_REFRESH:
                    if (activity.tv_data_defer == null || !activity.hasDefer) {
                        return;
                    }

                    PFTradeDeferModel pfTradeDeferModel = (PFTradeDeferModel) msg.obj;

                    activity.tvDiYanTime.setText(DateFormatter.formatDate(pfTradeDeferModel.date));
                    if (TextUtils.isEmpty(pfTradeDeferModel.direction)) {
                        pfTradeDeferModel.direction = "--";
                    }
                    pfTradeDeferModel.dealPrice = TextUtils.isEmpty(pfTradeDeferModel.dealPrice) ? "--" : pfTradeDeferModel.dealPrice;
                    activity.tv_data_defer.setText(pfTradeDeferModel.direction + ";");
                    activity.tv_settlement_price.setText("结算价:" + pfTradeDeferModel.dealPrice);
                    if (activity.viewCGLine.getVisibility() == View.VISIBLE) {//申购条显示
                        activity.vDeferLine.setVisibility(View.GONE);
                    } else {
                        activity.vDeferLine.setVisibility(View.VISIBLE);
                    }
                    break;
                case DELAY:
                    if (GloableData.enableLog) {
                        org.veltarel.finance.util.CommonUtils.showPraiseDialog(activity);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    org.veltarel.finance.quotes.detail.chart.TabFragmentManager fragmentManagerHolder;
    /**
     * Set by QuoteSwitchEvent, applied once in onResume and then cleared.
     */
    Intent pendingIntent;

    /**
     * Links the bottom tab row to the pager, so that tapping a tab moves the pager.
     */
    public void initTabMsgListener() {
        tabMsg.setViewPager(quotesViewPager);
        tabMsg.getTabAdapter().setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, String category) {
                quotesViewPager.setCurrentItem(position);
                quotesViewPager.setmCurrentFragment(position);//主动切换tab需要刷新未切换时的fragment

            }
        });
    }

    Unbinder unbinder;
    /**
     * onResume sets it to true after a light refresh. While it is false, the next onResume does
     * only a light refresh.
     */
    private boolean resumeFlag = true;

    /**
     * Runs after the view is posted, so the behavior can be read from its layout params. The cast
     * assumes an AppBarLayout.Behavior. canDrag returning true lets the header always be dragged
     * by touches on itself.
     */
    public void initAppbar() {
        mAppbarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mAppbarLayout == null) {
                    return;
                }
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }

    public void onEvent(org.veltarel.finance.events.TradePositionEvent event) {
        mTradePosition = event.position;

    }

    protected void handleRemindMore(boolean show) {
        if (bottomView == null) {
            return;
        }
        bottomView.setRemindLogo(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops trade state monitoring and clears the forecast, so nothing from the previous
     * instrument stays shown.
     */
    private void resetSubTitle() {
        LogUtil.verbose("pbrown", "resetSubTitle");
        curQuoteLayout.resetView();
        tradeStateManager.stopMonitoring();
        quoteTitleMiddleView.showPlaceholder();
        forecastPriceView.setVisibility(View.GONE);
        hasForecast = false;
    }

    /**
     * An ad is requested only for quotes that advertise. If this qid's ad was closed, it is
     * requested again only after 86,400,000 ms; for example, an ad closed ten hours ago is not
     * requested.
     */
    protected void checkCanShowAD(boolean hasAdvertise) {
        if (hasAdvertise) {
            HashMap<String, Long> closeTimes = preferences2.getQuoteAdClosedMap();
            // 关闭广告超过一天后才重新请求
            if (!closeTimes.containsKey(qid) || System.currentTimeMillis() - closeTimes.get(qid).longValue() > 86400000L) {
                presenter.loadQuoteAd(qid);
            }
        }
    }

    @Override
    public void showADView(QuoteADModel ad, String adQid) {
        // Ignores an ad that arrives for a previous instrument.
        if (!TextUtils.equals(adQid, qid)) {
            return;
        }
        // Making the ViewStub visible inflates its layout, so the findViewById calls below can
        // find the ad's views.
        ad_stub.setVisibility(View.VISIBLE);
        initCheckChange();
        this.quoteAd = ad;
        findViewById(R.id.cl_quote_ad_parent)
                .setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        ImageView ivAdIcon = (ImageView) findViewById(R.id.iv_quote_ad_icon);
        TextView tvAdContent = (TextView) findViewById(R.id.tv_quote_ad_content);
        tvAdContent.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        TextView tvAdClose = (TextView) findViewById(R.id.iv_quote_ad_close);
        if (TextUtils.isEmpty(quoteAd.advertisingIcon)) {
            ivAdIcon.setVisibility(View.GONE);
        } else {
            ivAdIcon.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(quoteAd.advertisingIcon).into(ivAdIcon);
        }
        tvAdContent.setText(quoteAd.advertisingDesc);
        tvAdContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quoteAd == null) {
                    return;
                }
                org.veltarel.finance.util.IntentLauncher.launch(QuotesTradeActivity.this, quoteAd.advertisingActionType,
                        quoteAd.advertisingActionAndroid, null);
            }
        });
        // Closing hides the strip and records the close time for this qid, which checkCanShowAD
        // reads.
        tvAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_stub.setVisibility(View.GONE);
                preferences2.addQuoteAdClosed(qid);
            }
        });
    }

    @Override
    protected void handleDetailSuccess(GetQuotesDetailModule module) {
        // The remind logo shows when any indicator in the list has isStandRemind == 1. The
        // forecast needs both the flag and the detail data.
        checkCanShowAD(module.isHaveAdvertise == 1);
        if (hasStandRemind(module.quoteIndexList)) {
            isIndicatorRemindEnable = true;
            handleRemindMore(true);
        } else {
            isIndicatorRemindEnable = false;
            handleRemindMore(false);
        }
        if (module.isForecastQuote == 1 && module.forecastQuoteDetail != null) {
            hasForecast = true;
            forecastPriceView.setData(module.forecastQuoteDetail);
        } else {
            hasForecast = false;
        }
        curQuoteLayout.setQuoteInfo(module, module.isTrade == 1, module.isUnitConversion == 1, qid, digits);
    }

    @Override
    protected void handleDetailError() {
        isIndicatorRemindEnable = false;
        handleRemindMore(false);
    }

    /**
     * A fresh load, unlike paging, hides the pop chart and its button, because the old highlight
     * no longer applies.
     */
    @Override
    protected void getKChartData(int type, boolean isLoadMore) {
        super.getKChartData(type, isLoadMore);
        if (!isLoadMore) {
            dismissChartPop();
            chartExtraView.placePopButton(0.0f, 0, false);
        }
    }

    @Override
    public void showLoading(int type, boolean show) {
        super.showLoading(type, show);
        dismissChartPop();
        chartExtraView.placePopButton(0.0f, 0, false);
    }

    /**
     * The listener is set again on each call. When the pop chart changes, it is shown again for
     * the entry that is highlighted at that moment.
     */
    private void showChartPopForId(String date) {
        candleChart.setmTouchUpClear(false);
        flPopChart.setVisibility(View.VISIBLE);
        if (popChartHelper == null) {
            popChartHelper = new BottomChartController(this, candleChart);
        }
        popChartHelper.setListener(new BottomChartController.ChartChangeListener() {
            @Override
            public void onChartChanged() {
                showChartPopForId(timeEntries.get(candleChart.getHighlighted()[0].getXIndex()).date);
            }
        });
        popChartHelper.show(R.id.fl_pop_chart, bean, date);
    }

    private void dismissChartPop() {
        if (popChartHelper != null) {
            popChartHelper.hide();
        }
    }

    private boolean isChartPopShowing() {
        if (popChartHelper == null) {
            return false;
        }
        return popChartHelper.isShowing();
    }

    /**
     * A null or empty list gives false.
     */
    private boolean hasStandRemind(List<GetQuotesDetailModule.QuoteIndexList> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isStandRemind == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Selected uses bold text, blue colors and the indicator view. Unselected uses normal text,
     * secondary colors and hides the indicator.
     */
    private void updateMoreLabelStyle(boolean selected) {
        if (selected) {
            mTvMoreLabel.setTypeface(null, Typeface.BOLD);
            mTvMoreLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color));
            mIvMoreBg.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color));
            mIvIndicator.setVisibility(View.VISIBLE);
        } else {
            mTvMoreLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMoreLabel.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));
            mIvMoreBg.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_light_text_color));
            mIvIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * A null list hides the flipper. A single item is shown without flipping, and two or more
     * flip. The list is kept so onResume can restart flipping.
     */
    public void uiTaoLi(List<ArbitrageModel> list) {
        arbitrageList = list;
        if (vfQuotes == null) {
            return;
        }
        vfQuotes.setInAnimation(this, R.animator.common_item_in);
        vfQuotes.setOutAnimation(this, R.animator.common_item_out);
        if (list != null) {
            vfQuotes.setVisibility(View.VISIBLE);
            vfQuotes.setAdapter(new org.veltarel.finance.quotes.detail.adapter.ArbitrageAdapter(list, this, quoteName));
            if (list.size() == 1) {
                vfQuotes.stopFlipping();
            } else {
                vfQuotes.startFlipping();
            }
        } else {
            if (vfQuotes.isFlipping()) {
                vfQuotes.stopFlipping();
            }
            vfQuotes.setVisibility(View.GONE);
        }
    }

    /**
     * Recolors the back text and title bar only if the back view is found. The status bar is
     * recolored in every case.
     */
    @Override
    public void onEvent(org.ellalix.skin.event.SkinChangedEvent event) {
        if (layout_titleBar != null) {
            TextView tvBack = (TextView) layout_titleBar.findViewById(R.id.public_tb_tv_icon1_left);
            if (tvBack != null) {
                tvBack.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                layout_titleBar.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
            }
        }
        setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
    }


    Preferences preferences2;

    /**
     * Request codes matched in onActivityResult to route results back to the bank-channel or
     * futures trade flow.
     */
    private int spdbRequestCode = 1000;
    private int tradeRequestCode = 1001;


    private long lastTitleClickTime = 0;
    private String moreLabel = "";

    /**
     * Drops updates for any qid other than the current one. While scrolling, it keeps only the
     * latest bean for requestTimeChart to replay. Otherwise the update goes straight to
     * REFRESH_TEMP.
     */
    public static class BbrCallback implements QuoteCallback<BBRBean> {
        final QuotesTradeActivity activity;
        WeakReference<QuotesTradeActivity> activityRef;

        BbrCallback(QuotesTradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> strings, BBRBean bean) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (bean == null || !TextUtils.equals(bean.qid, activity.qid)) {
                return;
            }

            if (activity.mIsScrolling) {
                LogUtil.debug("scroll-BBR::", "need to cache!" + bean.bearNum);
                activity.cachedBbr = bean;
            } else {
                LogUtil.debug("scroll-BBR::", "not cache, refresh UI now!");
                activity.uiHandler.obtainMessage(MessageHandler.REFRESH_TEMP, bean).sendToTarget();
            }

        }

        /**
         * An HTTP fallback request from the feed becomes a defer and volume load through
         * REFRESH_BBR.
         */
        @Override
        public void onHttpQuotesRequest(ArrayList<String> strings) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (activity.uiHandler != null) {
                activity.uiHandler.obtainMessage(MessageHandler.REFRESH_BBR).sendToTarget();
            }
        }
    }


}
