package org.veltarel.finance.quotes.detail.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mobstat.StatService;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.AverageEntry;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.router.Router;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.adjust.CandleAdjuster;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.ChartMarkView;
import org.veltarel.finance.quotes.detail.widget.LineButton;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.detail.widget.QuotesCoordinatorLayout;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.detail.widget.ZDTradePriceLayout;
import org.veltarel.finance.quotes.indicator.IndicatorPicker;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import org.veltarel.finance.tcp.TcpConstants;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.widget.TradePriceTenLayout;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;
import com.veltarel.tcpservice.quotes.DataGenerator;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener
{
    protected RelativeLayout flChart;
    protected LinearLayout rl_real_trade_record;
    protected LinearLayout ll_option;
    protected LinearLayout zdLlTradeRecord;
    protected RelativeLayout rlFBRecord;
    protected RelativeLayout rlFJRecord;
    protected TradePriceTenLayout trWDLayout;
    protected ZDTradePriceLayout zdTradePriceLayout;
    protected NetworkFailureLayout mChartError;
    protected LoadingLayout mChartLoading;
    protected ListView lvFB;//分笔
    protected ListView lvFJ;//分价
    protected TradePriceAdapter tradePriceAdater;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<TradeRecordModule>();
    protected LineButton lineButton;
    protected QuoteChartExtraView chartExtraView;
    protected IndicatorPicker quotesIndicatorsUtils;
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();


    ConstraintLayout chartContainer;
    Preferences preferences;
    protected TimeMoreDetailView mTimeMoreView;

    CandleStickChart candleChart;
    StarViews starViews;
    QuotoIndicatorView indicatorView;

    KIndicatorManager indicatorManager;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<TimeEntry> timeEntries;
    ArrayList<CandleBean> candleBeans;
    List<TimeModule> timeModules;

    protected QuotesBean bean;

    protected boolean isBilateral;

    protected boolean isCH;
    protected int autoRefreshTime;

    protected DataGenerator<QuotesBean> mQuotesDataBuilder;
    protected DataGenerator<TradePriceModel> mFractionPriceBuilder;
    protected CallAuctionMonitor tradeStateManager;
    Matrix chartMatrix;
    PointView pointView;
    public QuotesCoordinatorLayout mCoordinator;
    protected ChartMarkView markView;
    DetailPresenter presenter;                        //detail页presenter

    private boolean autoScroll = true;
    protected int mTradePosition = -1;
    public static int LINEBTN_INDEX = -1;

    private class DateTimeJudge implements ColorResolver {
        @Override
        public MatchResult checkState(long time, long lastTimestamp) {
            // Until the config has been fetched, every judge defers to checkRefreshOrAdd with the
            // passed lastTimestamp. Afterwards it compares against getLastTimestamp() and ignores
            // that parameter.
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(lastTimestamp);
            }
            long lastTime = getLastTimestamp();
            // A last timestamp of -1 means there is nothing to compare against, so the result is
            // 0.
            if (lastTime == -1) {
                return MatchResult.of(0);
            }
            // Compares calendar year, then month. A later year, or a later month in the same year,
            // gives 2. The same month gives 1. Anything earlier gives 0.
            if (getYear(time) > getYear(lastTime)) {
                return MatchResult.of(2);
            } else if (getYear(time) == getYear(lastTime)) {
                if (getMonth(time) > getMonth(lastTime)) {
                    return MatchResult.of(2);
                } else if (getMonth(time) == getMonth(lastTime)) {
                    return MatchResult.of(1);
                } else {
                    return MatchResult.of(0);
                }
            } else {
                return MatchResult.of(0);
            }
        }
    }

    private class ConfigTimeStateChecker implements ColorResolver {
        @Override
        public MatchResult checkState(long time, long lastTimestamp) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(lastTimestamp);
            }
            long lastTime = getLastTimestamp();
            if (lastTime == -1) {
                return MatchResult.of(0);
            }
            if (getYear(time) > getYear(lastTime)) {
                return MatchResult.of(2);
            } else if (getYear(time) == getYear(lastTime)) {
                // Within the same year this uses string equality of the formatted times. Any
                // difference gives 2, even when time is earlier than lastTime. Only identical
                // strings give 1.
                if (!longToStr_k(time, true).equals(longToStr_k(lastTime, true))) {
                    return MatchResult.of(2);
                } else {
                    return MatchResult.of(1);
                }
            } else {
                return MatchResult.of(0);
            }
        }
    }

    public static class DataRange {
        public int index;
        public long start;
        public long end;
    }

    private class LatestTimeJudge implements ColorResolver {
        @Override
        public MatchResult checkState(long time, long lastTimestamp) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(lastTimestamp);
            }
            long lastTime = getLastTimestamp();
            if (lastTime == -1) {
                return MatchResult.of(0);
            }
            // Only a strictly later time gives 2. An equal or earlier time gives 1.
            if (time > lastTime) {
                return MatchResult.of(2);
            } else {
                return MatchResult.of(1);
            }
        }
    }

    private class EmptyRightJudge implements ColorResolver {
        @Override
        public MatchResult checkState(long time, long lastTimestamp) {
            // Needs more than emptyRight + 2 time entries. For example, emptyRight = 3 needs at
            // least 6. Unlike the other judges, this one passes the current time, not
            // lastTimestamp, to checkRefreshOrAdd.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTimestamp() == -1) {
                return MatchResult.of(0);
            }
            return checkRefreshOrAdd(time);

        }
    }

    protected void initViews()
    {
        candleChart = findViewById(R.id.stockChartView);
        mTimeMoreView = findViewById(R.id.time_more_detail);
        //黄金分割线
        candleChart.sectionBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_golden_section);
        // Chart and point view, and below them chart and star views, reference each other. Both
        // links must be set before the chart draws.
        pointView = findViewById(R.id.pointview);
        candleChart.pointView = pointView;
        pointView.setmChart(candleChart);

        starViews = findViewById(R.id.star_view);
        starViews.setmChart(candleChart);
        candleChart.starViews = starViews;

        mChartError = findViewById(R.id.faillayout);
        mChartLoading = findViewById(R.id.llyt_loading);
        trWDLayout = findViewById(R.id.tradePriceLayout);
        zdTradePriceLayout = findViewById(R.id.zdTradePriceLayout);
        // Both price layouts are initialised here before any data can reach them.
        trWDLayout.init();
        zdTradePriceLayout.init();
        chartContainer = findViewById(R.id.ll_chart);
        ll_option = findViewById(R.id.ll_option);
        indicatorView = findViewById(R.id.quoto_indicator);

        flChart = findViewById(R.id.fl_chart);
        chartExtraView = findViewById(R.id.chart_extra_view);
        chartExtraView.setChart(candleChart);
        initChartListener();
        //网络层数据基础

        mQuotesDataBuilder = DataGenerator.create(getApplicationContext(), QuotesBean.class);
        // autoRefreshTime is in seconds and is read at this point, so it must be set before
        // initViews runs. For example, 5 gives a 5000 ms interval.
        mQuotesDataBuilder.setInterval(autoRefreshTime * 1000);
        QuotesReceiver quotesreciver = new QuotesReceiver(this);
        mQuotesDataBuilder.setCallback(quotesreciver);
        initFractionPriceTcp();

        lvFB = findViewById(R.id.rv_trade_record);
        lvFJ = findViewById(R.id.rv_price_record);
        mCoordinator = findViewById(R.id.coordinator_layout);

        rlFBRecord = findViewById(R.id.rl_trade_record);
        rlFJRecord = findViewById(R.id.rl_price_record);

        markView = findViewById(R.id.chart_mark);
        markView.setmChart(candleChart);
        rl_real_trade_record = findViewById(R.id.rl_real_trade_record);
        lineButton = findViewById(R.id.lb_real_trade_record);
        zdLlTradeRecord = findViewById(R.id.ll_zd_trade_record);
        // Panels are switched by the tab's visible text, not by position. A tab whose text matches
        // none of the three branches still updates mTradePosition and LINEBTN_INDEX but changes no
        // visibility.
        lineButton.setOnCheckedChangeListener(new LineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextView tv_text) {
                mTradePosition = position;
                // LINEBTN_INDEX is static, so the last tab chosen in any instance of this activity
                // is visible to every other instance.
                LINEBTN_INDEX = position;
                String s = tv_text.getText().toString();
                if (TextUtils.equals(s, "明细")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.VISIBLE);
                    rlFJRecord.setVisibility(View.GONE);
                    // autoScroll turns false as soon as the user touches the detail list. After
                    // that, returning to this tab no longer jumps to the newest record.
                    if (autoScroll) {
                        scrollToBottom();
                    }
                } else if (TextUtils.equals(s, lineButton.getGearText())) {
                    trWDLayout.setVisibility(View.VISIBLE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.GONE);
                } else if (TextUtils.equals(s, "分价")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.VISIBLE);
                }
            }
        });

        tradeRecordAdapter = new TradeRecordAdapter(this,
                mTradeRecords, new ItemViewDelegate<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, TradeRecordModule item) {
                // A null row, or any kind other than 0, uses the empty layout. For kind 0,
                // showType 4 or 5 takes precedence over the isCH and isBilateral flags.
                if (item != null && item.kind == 0) {
                    if (bean != null && (bean.showType == 4 || bean.showType == 5)) {
                        return R.layout.item_trade_record_noch;
                    } else if (isCH && isBilateral) {
                        return R.layout.item_trade_withvolum_record;
                    } else if (isCH) {
                        return R.layout.item_trade_record;
                    } else {
                        return R.layout.item_trade_record_noch;
                    }
                }
                return R.layout.item_trade_record_empty;
            }

            @Override
            public int getItemViewType(int viewType, TradeRecordModule item) {
                return 0;
            }
        });

        lvFB.setAdapter(tradeRecordAdapter);

        tradePriceAdater = new TradePriceAdapter(this,
                mPriceRecords, new ItemViewDelegate<TradePriceBean>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, TradePriceBean tradePriceBean) {
                // Unlike the trade record delegate, this reads kind without a null check, so every
                // row in mPriceRecords must be non-null.
                if (tradePriceBean.kind == 0) {
                    return R.layout.item_price_record;
                } else {
                    return R.layout.item_price_record_empty;
                }
            }

            @Override
            public int getItemViewType(int viewType, TradePriceBean tradePriceBean) {
                return 0;
            }
        });

        lvFJ.setAdapter(tradePriceAdater);
        quotesIndicatorsUtils = new IndicatorPicker(this, chartExtraView.getRvIndicator());
        indicatorManager = new KIndicatorManager(getApplicationContext(), candleChart);
        //初始化集合竞价状态管理器
        tradeStateManager = new CallAuctionMonitor(this, this);

        // This runs last because the listeners use lvFB, lvFJ, indicatorManager and
        // quotesIndicatorsUtils, which are all assigned above.
        setupScrollListeners();
    }

    protected void initFractionPriceTcp() {
        mFractionPriceBuilder = DataGenerator.create(this, TradePriceModel.class);
        // Uses the same seconds-to-milliseconds conversion as the quotes builder.
        mFractionPriceBuilder.setInterval(autoRefreshTime * 1000);
        mFractionPriceBuilder.setCallback(new TradePriceListener(this), TcpConstants.Quote.DataType.FRACTIONAL_PRICE);
    }

    private void setupScrollListeners() {
        //明细列表touch相关动作
        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {

                    return;
                }

                // This is true only when the last adapter row is on screen. getChildAt takes an
                // index relative to the first visible row, so this picks the last child. For
                // example, first 10, visible 5 and total 15 give child 4.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //最后一个条目是完全立即展示

                    View lastChildView = lvFB.getChildAt(totalItemCount - firstVisibleItem - 1);
                    // The list counts as scrolled to the end only when that last row's bottom sits
                    // exactly at the list's height. A partly visible row does not count.
                    if (lastChildView != null && lastChildView.getBottom() == view.getHeight()) {
                        isTimeRequesting = true;
                    } else {
                        isTimeRequesting = false;
                    }
                } else {
                    isTimeRequesting = false;
                }
            }
        });

        //分价列表touch相关动作
        lvFJ.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }

                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //最后一个条目是完全立即展示

                    View lastChildView = lvFJ.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (lastChildView != null && lastChildView.getBottom() == view.getHeight()) {
                        isKRequesting = true;
                    } else {
                        isKRequesting = false;
                    }
                } else {
                    isKRequesting = false;
                }
            }
        });

        lvFJ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCoordinator == null) {
                    return false;
                }

                // Returns false in every case, so the list still scrolls itself. The coordinator
                // is only told whether it may take over the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        bottomGap = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        middleGap = event.getY();
                        // The finger is moving down. The outer layout may intercept only when the
                        // list is already at its top, meaning the first row is at position 0 and
                        // not above the top padding.
                        if (middleGap - bottomGap > 0) {
                            if (lvFJ.getChildCount() > 0 && lvFJ.getFirstVisiblePosition() == 0 && lvFJ
                                    .getChildAt(0).getTop() >= lvFJ.getPaddingTop()) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                            break;
                        } else if (bottomGap - middleGap > 0) {
                            if (isKRequesting) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }
                return false;
            }
        });

        //明细列表touch相关动作
        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The trade record list is refreshed only once scrolling stops. Updating it while
                // the user drags would move rows under the finger.
                if (scrollState == SCROLL_STATE_IDLE) {
                    refreshTradeRecordList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This runs before the coordinator check, so lifting or cancelling a touch
                // refreshes the list even when there is no coordinator. Every other action
                // disables auto-scroll.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    refreshTradeRecordList();
                } else {
                    autoScroll = false;
                }

                if (mCoordinator == null) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        lastValue = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        topGap = event.getY();
                        // Same interception rule as the price list. Downward movement with the
                        // list at its top, or upward movement with the list at its end, lets the
                        // coordinator take over.
                        if (topGap - lastValue > 0) {
                            if (lvFB.getChildCount() > 0 && lvFB.getFirstVisiblePosition() == 0 && lvFB
                                    .getChildAt(0).getTop() >= lvFB.getPaddingTop()) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                            break;
                        } else if (lastValue - topGap > 0) {
                            if (isTimeRequesting) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }
                return false;
            }
        });

        //指标切换
        indicatorManager.setCallback(new KIndicatorManager.ResultCallback() {
            @Override
            public void onResult(ResultData data) {
                // Results are posted as message 7000 so the handler processes them on its own
                // thread. With no handler, the result is dropped.
                if (handler != null) {
                    handler.obtainMessage(7000, data).sendToTarget();
                }
            }
        });

        //指标选择事件回调，开始计算
        quotesIndicatorsUtils.setListener(new IndicatorPicker.IndicatorPickListener() {
            @Override
            public void onSelect(boolean isPaied, int type) {
                if (isPaied) {
                    // Locked indicators open a web page only when checkWithOutNick passes.
                    // Otherwise the click does nothing after the analytics events.
                    if (checkWithOutNick()) {
                        /**打点的代码**/
                        // 用MobclickAgent 统计用户行为
                        MobclickAgent.onEvent(getApplicationContext(), "click_cgzb_lock");
                        // 百度统计 用户行为统计
                        StatService.onEvent(getApplicationContext(), "click_cgzb_lock", "click");

                        // Types other than 0 to 3 leave url empty, so the page gets only the query
                        // string appended below.
                        String url = "";
                        switch (type) {
                            case 0:
                                url = ServerUrls.tradeStrategy2Url;
                                break;
                            case 1:
                                url = ServerUrls.tradeStrategyWavesUrl;
                                break;
                            case 2:
                                url = ServerUrls.swordTargetUrl;
                                break;
                            case 3:
                                url = ServerUrls.knifeTargetUrl;
                                break;
                        }
                        Intent intent = new Intent(QuotesBaseActivity.this, (Class) Router.getInstance().getActivityClass(50331649));
                        // The current time is added to the query on every click.
                        url += "?source=kline&" + "time=" + System.currentTimeMillis();
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                } else {
                    // The chosen type is saved before the switch, so values outside 0 to 4 are
                    // still stored even though they change nothing on the chart.
                    SettingData.getInstance(getApplicationContext()).setKIndicator(type);
                    resetEmptyOption();
                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            clearExtraData();
                            // Picker types 1 to 4 map to chart indicator types 98, 97, 96 and 0.
                            // Type 0 keeps the default of 99. mainIndicatorType is set to 99 for
                            // all of them.
                            int chartIndicatorType = 99;
                            mainIndicatorType = 99;
                            switch (type) {
                                case 1:
                                    chartIndicatorType = 98;
                                    break;
                                case 2:
                                    chartIndicatorType = 97;
                                    break;
                                case 3:
                                    chartIndicatorType = 96;
                                    break;
                                case 4:
                                    chartIndicatorType = 0;
                                    break;
                            }
                            // The chart dataset is updated only if candle data is already loaded.
                            // With no data, only mainIndicatorType and the left index change.
                            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                                ((CandleDataSet) candleChart.getCandleData().getDataSet()).indicatorType = chartIndicatorType;
                            }
                            OnLeftIndexChange(mainIndicatorType, false);
                            break;
                    }
                }

            }

            @Override
            public void onClear() {
                // -1 is stored to mean no indicator is selected.
                SettingData.getInstance(getApplicationContext()).setKIndicator(-1);
            }

            @Override
            public void onLockedClick() {
                // The index is looked up before changeLeftOption(-1) alters the options, then that
                // index is re-selected.
                int index = getIndicatorIndex(mainIndicatorContents, -1);
                changeLeftOption(-1);
                setLeftOptionSelect(index);
            }
        });

        chartExtraView.getSplistAjustViewModel().setOnAdjustListener(new CandleAdjuster.OnAdjustListener() {
            @Override
            public void onAdjust() {
                // After an adjustment the existing candleBeans are re-rendered.
                invidateData(candleBeans, true, false, false);
            }
        });

    }

}
