/*
 * Shows a full-screen chart for one quote: a header with price, change, high, low and update time,
 * a period tab bar, main and secondary indicator pickers, and a line-drawing layer (KLRootView)
 * laid over the candle chart. init reads the quote's identity from intent extras, both at creation
 * and in onNewIntent. The quote can also be switched in place from a popup, which resets chart and
 * trade state and posts a QuoteSwitchEvent. onResume loads the indicator lists, and onPostResume
 * then hands them to the buttons and selects the saved period tab. A period change goes through
 * showMoreDetail, which saves the type and fetches the chart again. The drawing layer gets the
 * chart size, transformer and entries from this class and is finished on pause.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.listener.OnChartGestureListener;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.stockresource.CommonTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.events.TradePositionEvent;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.config.activity.SettingGlodenSectionActivity;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.widget.QuotesMorePopUpWindow;
import org.veltarel.finance.quotes.detail.widget.VerticalScrollButton;
import org.veltarel.finance.quotes.draw.widget.KLRootView;
import org.veltarel.finance.quotes.event.QuoteSwitchEvent;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.module.ArbitrageModel;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.ContractCodeMapper;
import org.veltarel.finance.widget.StockQuotesTipsView;

public class QuotesKChartActivity extends QuotesBaseActivity implements View.OnClickListener {
    /**
     * Intent that last supplied the quote; when the quote is switched from the popup its extras
     * are rewritten, so a later QuoteSwitchEvent carries the current quote.
     */
    private Intent lastIntent;
    /**
     * 是否从线画进入
     */
    private boolean fromDraw;

    /**
     * 是否是以休息为标志
     */
    private boolean restTab;

    private ConstraintLayout quoteNameLayout;
    private TextView moreQuoteView;
    /**
     * Timestamp in milliseconds read from the launching intent; zero turns off the two-minute
     * check done on key press and on the close button.
     */
    private long waitTime;

    private TextView nameView;
    private TextView priceView;
    private TextView marginView;
    private TextView highView;
    private TextView lowView;
    private TextView timeView;
    private LinearLayout rootContainer;

    private StockQuotesTipsView stockStatusView;
    private TextView stockCodeView;
    private VerticalScrollButton deputyOptionButton;
    private VerticalScrollButton mainOptionButton;
    private CommonTabLayout segmentTabLayout;

    private TextView screenshotView;
    private TextView deleteView;

    private KLRootView klRootView;
    private RelativeLayout rootLayout, chartToolsLayout;

    /**
     * Price colours chosen in refreshQuoteInfo from the colour setting; which of red and green
     * means up depends on settingData.isColorEnabled().
     */
    private int upColor;
    private int downColor;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the screen as not portrait and requests the fullscreen window flag before the
        // layout is inflated.
        isPortrait = false;
        GloableData.isLogin = true;
        setStatusBarColor(getResources().getColor(R.color.public_trans));
        // Resets the wait-time preference to false; it is only set back to true when the user
        // leaves more than two minutes after waitTime.
        Preferences.getInstance(getApplicationContext()).setWaitTime(false);
        setSwipeBackEnable(false);
        settingData = SettingData.getInstance(getApplicationContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quotes_kchart);
        // init must run before initViews, because initViews writes quoteName into the name view.
        init(getIntent(), false);
        currentType = settingData.getKType();
        LogUtil.debug("labels::", currentType);
        showPriceType = SettingData.getInstance(this).getShowPriceType();

        initViews();
        notchScreenAdapt(this);
        // 如果是线画入口进入 则直接展示出截图View
        flChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so this runs once. Clicking the
                // screenshot view here, after layout, lets toggleDrawLine read real flChart height
                // and width when opening the drawing layer.
                if (flChart == null) return;
                ViewTreeObserver observer = flChart.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(this);

                if (fromDraw) {
                    screenshotView.performClick();
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so the tab data, listeners and indicator button contents are
        // rebuilt each time the screen comes back.
        initChartListener();
        // 更新顶部行情信息
        segmentTabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    refreshQuoteInfo(bean);
                }
            }
        });
    }

    @Override
    protected void onPostExeCreate() {
        super.onPostExeCreate();
        setListener();
    }

    @Override
    protected void onResume() {
        // The indicator types and name arrays are filled before super.onResume, so they are ready
        // when onPostResume's initChartListener passes them to the buttons.
        setCharIndex();
        curDeputyIndicatorType = settingData.getKIndex();
        curMainIndicatorType = settingData.getKLeftIndex();
        mainIndicatorContents = getIndicatorNameArray(SharedPrefsCache.getInstance(getApplicationContext()).getMainIndicatorsCache());
        deputyIndicatorContents = getIndicatorNameArray(SharedPrefsCache.getInstance(getApplicationContext()).getDeputyIndicatorsCache());
        updateIndicatorIndex();
        super.onResume();

        // The popup arrow is shown only when there is more than one quote to switch between, the
        // same condition onClick checks before opening the popup.
        if (beans != null && beans.size() > 1) {
            moreQuoteView.setVisibility(View.VISIBLE);
        } else {
            moreQuoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeftOptionSelect(int index) {
        if (mainOptionButton != null) {
            // Selects the main-indicator button at the given index; resetEmptyOption below passes
            // -1 to clear the selection.
            mainOptionButton.setPosition(index);
        }
    }

    @Override
    public void resetEmptyOption() {
        super.resetEmptyOption();
        if (mainOptionButton != null) {
            mainOptionButton.setPosition(-1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any line drawing in progress when the screen leaves the foreground.
        klRootView.finishDrawing(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Clears the bean, page and open counters before init, so data from the previous quote is
        // not reused with the new extras.
        bean = null;
        page = 0;
        open = 0;

        init(intent, true);
    }

    /**
     * Copies the quote id (mapped through ContractCodeMapper), tab index, quote list, name, bean,
     * trade position and flags from the extras. Any exception, such as missing extras, is printed
     * and swallowed, and fields not yet reached keep their old values. isTcp is true only when a
     * parcelled bean came with the intent.
     */
    public void init(Intent intent, boolean fromNewIntent) {
        try {
            lastIntent = intent;
            qid = ContractCodeMapper.mapCode(intent.getExtras().getString("id"));
            titleIndex = intent.getExtras().getInt("index");
            beans = intent.getExtras().getParcelableArrayList("beans");
            quoteName = intent.getExtras().getString("quote_name");
            bean = intent.getExtras().getParcelable("quotesBean");
            mTradePosition = intent.getExtras().getInt("tradePosition");
            fromDraw = intent.getExtras().getBoolean("isFromDraw");
            restTab = intent.getExtras().getBoolean("isRestTab");
            LogUtil.debug("CheckQuote:::", getClass().getSimpleName()
                    + "\t 初始化", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);
            if (bean != null) {
                digits = bean.digits;
                isTcp = true;
            } else {
                isTcp = false;
            }

            // A new intent announces the switch to listeners and sets waitTime to 0, turning off
            // the two-minute check; the first launch takes waitTime from the extras instead.
            if (fromNewIntent) {
                EventBus.getDefault().post(new QuoteSwitchEvent(intent));
                waitTime = 0;
            } else {
                waitTime = intent.getExtras().getLong("waitTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        segmentTabLayout = (CommonTabLayout) findViewById(R.id.segment_button);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        marginView = (TextView) findViewById(R.id.tv_margin);
        highView = (TextView) findViewById(R.id.tv_high);
        lowView = (TextView) findViewById(R.id.tv_low);
        timeView = (TextView) findViewById(R.id.tv_time);
        rootContainer = (LinearLayout) findViewById(R.id.ll_root);
        iv_custom = (ImageView) findViewById(R.id.iv_custom);
        klRootView = (KLRootView) findViewById(R.id.cons_kline);
        chartToolsLayout = (RelativeLayout) findViewById(R.id.rl_chart_tools);

        nameView.setText(quoteName);
        stockStatusView = (StockQuotesTipsView) findViewById(R.id.stock_status_view);
        stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
        deputyOptionButton = (VerticalScrollButton) findViewById(R.id.option);
        mainOptionButton = (VerticalScrollButton) findViewById(R.id.left_option);
        // Choosing a secondary indicator saves it as the K index setting and then redraws through
        // OnRightIndexChange; the main button goes through changeLeftOption instead.
        deputyOptionButton.setOnCheckedChangeListener(new VerticalScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, Button txtName) {
                curDeputyIndicatorType = IndicatorUtils.getIndicatorId(txtName.getText()
                        .toString());
                settingData.setKIndex(curDeputyIndicatorType);
                OnRightIndexChange(curDeputyIndicatorType);
            }
        });
        mainOptionButton.setOnCheckedChangeListener(new VerticalScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, Button txtName) {
                changeLeftOption(IndicatorUtils.getIndicatorId(txtName.getText().toString()));
            }
        });
        deleteView = (TextView) findViewById(R.id.delete);
        screenshotView = (TextView) findViewById(R.id.iv_screenshot);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        quoteNameLayout = (ConstraintLayout) findViewById(R.id.ll_quote_name);
        moreQuoteView = (TextView) findViewById(R.id.iv_more_quote);

        quoteNameLayout.setOnClickListener(this);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If more than 120 000 ms (two minutes) have passed since waitTime, the wait-time
                // preference is set to true before closing. The trade position is then posted so
                // listeners can return to it.
                if (waitTime != 0) {
                    if ((System.currentTimeMillis() - waitTime) > 120 * 1000) {
                        Preferences.getInstance(QuotesKChartActivity.this).setWaitTime(true);
                    }
                }
                EventBus.getDefault().post(new TradePositionEvent(mTradePosition));
                finish();
            }
        });
        
         screenshotView.setOnClickListener(view -> {
            toggleDrawLine(view);
        });

        // When drawing finishes, the chart tools come back and the drawing layer is hidden, which
        // reverses what toggleDrawLine does.
        klRootView.setFinishListen(new KLRootView.OnFinishListener() {
            @Override
            public void onFinish() {
                chartToolsLayout.setVisibility(View.VISIBLE);
                klRootView.setVisibleStatus(View.GONE);
            }
        });

        klRootView.setRootView(rootLayout);
        klRootView.bindChart(candleChart, findViewById(R.id.fl_sge_chart));
        candleChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // Taps go first to the drawing layer; only taps it does not consume can cycle
                // indicators.
                if (klRootView.handleTap(me)) {
                    return;
                }

                // 仅K线样式响应切换指标
                if (candleChart.getCandleData().getDataSet().getChartType() != 202) {
                    return;
                }
                // Taps that arrive during a drag or while a marker is highlighted leave the
                // indicators unchanged.
                if (candleChart.getViewPortHandler().isDragging()) {
                    return;
                }
                // 如果marker展示就不响应切换指标
                if (candleChart.getHighlighted() != null) {
                    return;
                }

                // 如果点击的是主图（左下标）
                if (me.getY() < candleChart.getHeight()
                        * candleChart.getCandleData().getDataSet().heightRatio) {
                    if (mainIndicatorContents.length == 0) {
                        return;
                    }

                    // Moves to the next name in the list and wraps at the end: with three names
                    // and the current one at index 2, the index becomes 3 and is reset to 0.
                    int index = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType) + 1;
                    if (index >= mainIndicatorContents.length) {
                        index = 0;
                    }
                    changeLeftOption(IndicatorUtils.getIndicatorId(mainIndicatorContents[index]));
                    mainOptionButton.setPosition(index);
                } else {
                    if (deputyIndicatorContents.length == 0) {
                        return;
                    }
                    // 点击的是分副图（右下标）
                    int index = getIndicatorIndex(deputyIndicatorContents,
                            curDeputyIndicatorType) + 1;
                    if (index >= deputyIndicatorContents.length) {
                        index = 0;
                    }

                    // The new secondary type is redrawn, saved to settings, and shown on the
                    // button, in the same way as choosing it on the button itself.
                    curDeputyIndicatorType = IndicatorUtils
                            .getIndicatorId(deputyIndicatorContents[index]);
                    OnRightIndexChange(curDeputyIndicatorType);
                    settingData.setKIndex(curDeputyIndicatorType);
                    if (deputyOptionButton != null) {
                        deputyOptionButton.setPosition(index);
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onGoldenSectionClick() {
                // Without a quote id the golden-section settings cannot be opened.
                // shouldChangeIndex is set before leaving, and the current max and min values are
                // passed as strings.
                if (TextUtils.isEmpty(qid)) {
                    return;
                }

                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(QuotesKChartActivity.this,
                        SettingGlodenSectionActivity.class.getName());
                intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra("qid", qid);
                intent.putExtra("max", max + "");
                intent.putExtra("min", min + "");
                startActivity(intent);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartDragged(boolean enabled) {
                // Starting a drag hides the marker view and clears the dividend display, passing
                // time 0 and false.
                if (enabled) {
                    if (markView != null && markView.getVisibility() == View.VISIBLE) {
                        markView.setVisibility(View.GONE);
                    }
                    // 拖动图表的时候重置除权信息
                    chartExtraView.getDividendViewModel().showDividend(0, false);
                }
            }

            @Override
            public void onLeftEdgeChanged(boolean atEdge) {

            }

            @Override
            public void onRightEdgeChanged(boolean atEdge) {

            }

            @Override
            public void onHighlightChanged(boolean shown) {

            }

            @Override
            public void onChartFling(MotionEvent event, MotionEvent lastPerformedEvent,
                          float velocityX, float velocityY) {

            }

            @Override
            public void onValueSelected(CandleEntry e, ChartData data, float zoom) {
                // Looks up the time of the selected candle in timeEntries by its x index and shows
                // dividend information for it.
                chartExtraView.getDividendViewModel().showDividend(timeEntries.get(e.getXIndex()).time, e.isDividend());
            }

        });
    }

    /**
     * 显示画线View，分时、五日、两日、三日不支持画线
     */
    private void toggleDrawLine(View view) {
        // Stays empty for every period that supports drawing; the four types matched below get a
        // name, which triggers the "does not support drawing lines" toast.
        String currentChartType = "";

        switch (currentType) {
            case 101:
                //分时
                currentChartType = "分时";
                break;
            case 105:
                //五日
                currentChartType = "五日";
                break;
            case 102:
                //两日
                currentChartType = "两日";
                break;
            case 103:
                //三日
                currentChartType = "三日";
                break;
        }

        if (!TextUtils.isEmpty(currentChartType)) {
            CommonUtils.showToast(getApplicationContext(), currentChartType + "不支持画线");
            return;
        }

        // Hides the chart tools and gives the drawing layer the chart's current size, the
        // left-axis transformer and its matrices, and the price digits, so lines are placed
        // against the same axes as the candles.
        chartToolsLayout.setVisibility(View.GONE);
        klRootView.setChartSize(flChart.getHeight(), flChart.getWidth());
        klRootView.setVisibleStatus(View.VISIBLE);
        klRootView.setMatrixs(candleChart.getTransformer(YAxis.AxisDependency.LEFT).getMatrices());
        klRootView.setTransFormer(candleChart.getTransformer(YAxis.AxisDependency.LEFT));
        klRootView.setDigit(digits);
    }


    private void initChartListener() {
        // 设置指标按钮文字的颜色
        mainOptionButton.setTextPressColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        mainOptionButton.setTextNormalColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

        deputyOptionButton.setTextPressColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        deputyOptionButton.setTextNormalColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

        // Tab data must be set before the tab listener is attached and before selectTab is called
        // below.
        refreshTab(segmentTabLayout);
        setupScrollListeners();

        currentType = settingData.getKType();
        deputyOptionButton.setContentStr(deputyIndicatorContents);
        mainOptionButton.setContentStr(mainIndicatorContents);
        deputyOptionButton.refreshContent();
        mainOptionButton.refreshContent();

        // Normally selects the tab of the saved period. A rest-tab launch instead forces the first
        // tab through showMoreDetail, and the flag is cleared so this happens only once.
        if (!restTab) {
            segmentTabLayout.selectTab(QuoteUtil.indexOfPeriod(currentType, strings));
        } else {
            showMoreDetail(0);
            restTab = false;
        }
        // After 200 ms the indicator buttons are moved to the current selections. The main button
        // is cleared with -1 when mainIndicatorType is 99.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (deputyOptionButton != null) {
                    int mainIndex = getIndicatorIndex(mainIndicatorContents,
                            curMainIndicatorType);
                    if (mainIndicatorType == 99) {
                        mainOptionButton.setPosition(-1);
                    } else {
                        mainOptionButton.setPosition(mainIndex);
                    }
                    deputyOptionButton.setPosition(getIndicatorIndex(deputyIndicatorContents,
                            curDeputyIndicatorType));
                }

            }
        }, 200);
    }

    private void setupScrollListeners() {
        segmentTabLayout.getTabAdapter().setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, String text) {
                showMoreDetail(position);
            }
        });
    }

    private void showMoreDetail(int position) {
        // Maps the tab label to a period type; selecting the period already shown does nothing, so
        // chart data is not fetched again.
        int type = QuoteUtil.parsePeriod(strings[position]);
        if (currentType == type) {
            return;
        }
        currentType = type;
        // Any drawing in progress is finished. Saved drawings are cleared only when the new period
        // is one of the four that do not support drawing.
        if (klRootView.isDrawing()) {
            klRootView.finishDrawing(true);
            if (!TextUtils.isEmpty(currentType == 101 ? "分时"
                    : currentType == 105 ? "五日"
                    : currentType == 102 ? "两日" : currentType == 103 ? "三日" : "")) {
                klRootView.clearDrawing();
            }
        }
        LogUtil.debug("labels::", currentType);
        // Clears the chart, saves the new type, updates the subscription and indicator options,
        // and fetches from page 0, in that order.
        candleChart.clearChart();
        settingData.setKType(currentType);
        cgCheckSubcribe();
        checkOption();
        page = 0;
        getChartData();
    }

    @Override
    protected void initData(List<CandleBean> datas, boolean canUpdateQuoteUi, boolean shouldInitCal, boolean isFromLocal) {
        super.initData(datas, canUpdateQuoteUi, shouldInitCal, isFromLocal);
        // After the base class has processed the candles, the drawing layer gets the new time
        // entries so drawn lines stay aligned with them.
        klRootView.setKData(timeEntries);
    }

    protected void refreshTab(final CommonTabLayout tabLayout) {
        // Uses the strings array of period labels as the tab data; showMoreDetail indexes the same
        // array by tab position.
        tabLayout.getTabAdapter().setData(Arrays.asList(strings));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press runs the same two-minute check as the close button before the key is
        // handled as usual.
        if (waitTime != 0) {
            if ((System.currentTimeMillis() - waitTime) > 120 * 1000) {
                Preferences.getInstance(this).setWaitTime(true);
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewID = v.getId();
        // The settings button opens indicator settings with orientation 2. hasPay is sent only
        // when a bean is known, and it is true only for stock quotes.
        if (viewID == R.id.iv_setting) {
            shouldChangeIndex = true;
            Intent intent = new Intent();
            intent.setClassName(this,
                    SettingIndicatorActivity.class.getName());
            intent.putExtra("orientation", 2);

            if (bean != null) {
                boolean hasPay = bean.getQuoteType() == QuotesBean.QuoteType.STOCK;
                intent.putExtra("hasPay", hasPay);
            }

            startActivity(intent);
        } else if (viewID == R.id.ll_quote_name) {
            // The popup opens only with more than one quote and a valid titleIndex, so
            // beans.get(titleIndex) cannot go out of range.
            if (beans != null && beans.size() > 1 && titleIndex < beans.size()) {
                QuotesMorePopUpWindow morePopUpWindow = new QuotesMorePopUpWindow(this);
                morePopUpWindow.show(quoteNameLayout, beans, beans.get(titleIndex).getId());
                morePopUpWindow.setListener(new QuotesMorePopUpWindow.OnQuoteClickListener() {

                    @Override
                    public void onQuoteClick(QuotesBean quotesBean) {
                        // Drawings belong to the old quote, so they are cleared before the switch.
                        klRootView.clearDrawing();
                        shouldRefreshTradeRecord(quotesBean);
                    }
                });
            }
        }
    }

    /**
     * 切换交易品种后，重置数据
     */
    private void shouldRefreshTradeRecord(QuotesBean quotesBean) {
        // The name is updated before the empty-list check, so with no quote list only the title
        // changes.
        if (quotesBean == null) {
            return;
        }
        page = 0;
        quoteName = quotesBean.getName();
        nameView.setText(quoteName);
        mTradePosition = -1;
        if (beans == null || beans.size() == 0) {
            return;
        }

        int count = beans.size();

        qid = ContractCodeMapper.mapCode(quotesBean.getId());
        // The bean comes from the cache for the new id. titleIndex is updated only if the id is
        // found in beans; otherwise the old index stays.
        bean = replaceQuotesCach(qid, null);

        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(beans.get(i).getId(), qid)) {
                titleIndex = i;
                break;
            }
        }

        // Chart, tick and trade-record state is reset so data from the old quote is not mixed with
        // the new one; preVolum goes to -1 and the other counters go to zero.
        candleChart.clearChart();
        candleChart.resetChart();

        open = 0;
        isChangeTitle = true;
        isFenbiGeted = false;
        mTradeRecords.clear();
        mPriceRecords.clear();
        lastVolum = 0;
        preVolum = -1;
        preFBTime = 0;
        hasTradeLayout = false;

        getQuotesDetail(qid);

        resetValue();
        changeTabResetValue();
        refreshCustom();

        ids = new ArrayList<>();
        ids.add(qid);
        // The Router call that uses mQuotesDataBuilder and the new id list is skipped when
        // ScreenMetrics.netState is -1.
        if (ScreenMetrics.netState != -1) {
            Router.getInstance().invoke(Intent.FLAG_ACTIVITY_CLEAR_TOP, this, mQuotesDataBuilder, ids);
        }

        // Writes the new quote into lastIntent and posts it, so listeners and any later use of
        // lastIntent see the quote now shown.
        if (lastIntent != null) {
            lastIntent.putExtra("id", qid);
            lastIntent.putExtra("quotesBean", bean);
            lastIntent.putExtra("index", titleIndex);
            lastIntent.putExtra("quote_name", quoteName);
            LogUtil.debug("CheckQuote:::", getClass().getSimpleName()
                    + "\t 切换品种", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);
            EventBus.getDefault().post(new QuoteSwitchEvent(lastIntent));
        }
    }

    /**
     * 更新顶部行情信息
     */
    private void refreshQuoteInfo(QuotesBean bean) {
        // The exchange status and stock code are shown only for stock quotes and hidden for all
        // other types.
        if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
            stockStatusView.setTipByText(bean.exchangeId);
            stockCodeView.setText(bean.getShowCode());
            stockCodeView.setVisibility(View.VISIBLE);
        } else {
            stockStatusView.setVisibility(View.GONE);
            stockCodeView.setVisibility(View.GONE);
        }
        String price = SettingData.getPriceString(bean,
                SettingData.getInstance(getApplicationContext()).getShowPriceType());
        nameView.setText(bean.getName());
        // A price string of "0" is shown as "--".
        if (TextUtils.equals("0", price)) {
            priceView.setText("--");
        } else {
            priceView.setText(price);
        }

        String margin;
        // A positive change gets a "+" prefix, zero is shown as "0.00", and a negative change
        // keeps the sign from its own string.
        if (bean.getMarginDouble() > 0) {
            margin = "+" + bean.getMarginString();
        } else if (bean.getMarginDouble() == 0) {
            margin = "0.00";
        } else {
            margin = bean.getMarginString();
        }
        // The percent is parsed to a double and printed with Double's default format. For example,
        // "1.5" becomes "+1.5" and a value of zero gives "0.00(0.00%)" when the change is also
        // zero.
        double d = CommonUtils.parseNumber(bean.getMarginPercent());
        String percent = "0.00";
        if (d > 0) {
            percent = "+" + d;
        } else if (d != 0) {
            percent = d + "";
        }
        marginView.setText(margin + "(" + percent + "%)");

        // A high or low of zero is shown as "--".
        highView.setText("高:"
                + (bean.getDoubleTop() == 0 ? "--" : bean.getTop()));
        lowView.setText("低:"
                + (bean.getDoubleLow() == 0 ? "--" : bean.getLow()));

        // updatetime is treated as epoch milliseconds and shown as hours, minutes and seconds in
        // the default locale.
        SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        timeView.setText(dayFormat.format(new Date(bean.updatetime)));

        if (settingData.isColorEnabled()) {
            upColor = getResources().getColor(R.color.public_red_color);
            downColor = getResources().getColor(R.color.public_green_color);
        } else {
            downColor = getResources().getColor(R.color.public_red_color);
            upColor = getResources().getColor(R.color.public_green_color);
        }


        // 根据状态设置字体颜色
        int textColor = 0;
        // Rising quotes use upColor and falling ones downColor. An unchanged quote is white under
        // an external skin and otherwise the skin's main text colour.
        if (bean.getMarginDouble() > 0) {
            textColor = upColor;
        } else if (bean.getMarginDouble() < 0) {
            textColor = downColor;
        } else {
            textColor = SkinManager.getInstance().isExternalSkin() ? Color.WHITE : getResources().getColor(R.color.sk_main_text);
        }
        priceView.setTextColor(textColor);
        marginView.setTextColor(textColor);
    }

    @Override
    public float getCalendarWidth() {
        // The calendar is 30 percent of the screen width, for example 324 px on a 1080 px screen.
        return ScreenMetrics.screenWidth * 0.3f;
    }

    @Override
    protected void QuotesDetailSuccess(QuotesBean bean) {
        // A detail result refreshes both the header and the order-book panel.
        refreshQuoteInfo(bean);
        refreshTradePrice(bean);
    }

    @Override
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        super.quotesDetailHttpSuccess(bean);
        // After the HTTP detail result has been handled, the fraction data for the current id list
        // is subscribed.
        subscribeFraction(ids);
    }

    @Override
    protected void refreshTradePrice(QuotesBean bean) {
        // gearDisplay chooses the order-book layout. "1" builds a two-level list; "5" and "10"
        // show the full list; any other value leaves both layouts unchanged.
        switch (bean.gearDisplay) {
            case "1":
                int size = 0;
                if (bean != null && bean.zdboa != null) {
                    // Takes the first level-one sell entry ("卖1"), copies it and relabels it "卖出",
                    // then does the same with the first level-one buy entry ("买1") relabelled
                    // "买入". zdboa therefore holds at most two entries, sell first.
                    bean.zdboa.clear();
                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        size = bean.sellPair.size();
                        for (int i = 0; i < size; i++) {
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
                        size = bean.buyPair.size();
                        for (int i = 0; i < size; i++) {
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
                    // The two-level layout measures change against the settlement price.
                    zdTradePriceLayout.setLastClose(bean.getDoubleSettlementPrice());
                }
                break;
            case "5":
            case "10":
                if (bean.boa != null) {
                    // The full list puts all sell levels before all buy levels, and measures
                    // change against the last close or the settlement price.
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
                break;
            default:
                break;
        }

    }

    @Override
    public void kChartSuccess(CandleStickModule candleStickModule, int count, int trackType) {
        super.kChartSuccess(candleStickModule, count, trackType);
        // Once candles have loaded, the saved lines for this quote id and period type (as text)
        // are loaded, together with their global-visibility flag.
        klRootView.loadDrawLines(qid, currentType + "", drawLineDataManager.getLineData());
        klRootView.setGlobalShow(drawLineDataManager.isGlobalShow());
    }

    @Override
    public void tradeStateChange(int wh, boolean isFinish) {
        // Only passes the call to the base class.
        super.tradeStateChange(wh, isFinish);
    }

    /**
     * This screen ignores these callbacks; the defer and volume, arbitrage, loading and ad results
     * are dropped.
     */
    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo moduleInfo) {
    }

    public void agDismissLoading() {
    }

    public void uiTaoLi(List<ArbitrageModel> arbitrageTitleItems) {
    }

    @Override
    public void showADView(QuoteADModel headerData, String qid) {
    }
}
