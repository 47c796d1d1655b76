package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import cn.feng.skin.manager.loader.SkinManager;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.listener.LoadMoreListener;
import com.kingbi.corechart.listener.TimeDetailListener;
import com.kingbi.corechart.utils.ViewPortHandler;
import com.umeng.analytics.MobclickAgent;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.QuotesSync;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.chart.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.customlable.CustomLableFragment;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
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
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.TradePriceTenLayout;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {

    protected LoadingLayout mChartLoading;
    protected NetworkFailureLayout mChartError;
    protected TradePriceTenLayout trWDLayout;
    protected RelativeLayout rlFBRecord;
    protected RelativeLayout rlFJRecord;
    protected ListView lvFJ;
    protected LinearLayout rl_real_trade_record;
    protected boolean isClicked = false;
    protected boolean shouldChangeIndex = false;
    ViewPortHandler chartHelper;
    List<Double> priceList;
    private long[] rangeStarts;
    private long[] endTimes;
    private long[] closeTimes;
    protected boolean lastIsCH;
    protected boolean isCH;
    protected double lastPrice;
    protected float open;
    protected float max;
    protected float min;
    protected float mFiveOpen;
    protected double lastVolum;
    protected double aGap, vGap;
    private float topGap, bottomGap;
    private float middleGap;
    Matrix chartMatrix;
    protected int originSize;
    protected long firsttime;
    protected String quoteName = "";
    protected String qid = "";
    protected QuotesBean bean;
    protected TradePriceAdapter tradePriceAdater;
    protected ListView lvFB;
    protected TradeRecordAdapter tradeRecordAdapter;

    protected CustomQuotesData data;
    CandleStickChart candleChart;
    DetailPresenter presenter;
    protected DataGenerator<QuotesBean> mQuotesDataBuilder;
    protected GetQuotesDetailModule mGetQuotesDetailModule;
    protected boolean mIsGettingQuoteDetail = false;
    protected boolean mIsGettingTimeChart = false;
    protected boolean mIsGettingKChart = false;
    protected boolean isFirstResume = true;
    /**
     * 当前副指标
     */
    protected int curDeputyIndicatorType = 1;
    /**
     * 当前主指标
     */
    protected int curMainIndicatorType = 101;
    protected int mainIndicatorType = -1;
    /**
     * k线周期
     */
    protected int currentType = 101;

    public static int LINEBTN_INDEX = -1;

    protected int page = 0;
    protected int fiveDaySize = 0;
    protected boolean shouldPostRefreshDetail = false;

    protected ArrayList<GroupTagModule> mTags;
    protected LineButton lineButton;
    protected ZDTradePriceLayout zdTradePriceLayout;

    protected double preVolum = -1;
    protected int digits = -1;
    protected int channelType = -1;

    protected boolean isBilateral;//是否是双边报价
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    //分笔报价数据
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    public QuotesCoordinatorLayout mCoordinator;
    protected ImageView iv_custom;
    protected long preFBTime;
    protected boolean isFenbiGeted = false;

    protected SettingData settingData;
    protected DataGenerator<TradePriceModel> mFractionPriceBuilder;
    protected AlertDialog noQuoteDialog;
    protected LinearLayout ll_option;

    protected LinearLayout zdLlTradeRecord;
    protected Handler handler;
    Preferences preferences;
    protected int autoRefreshTime;
    protected boolean shouldClearBean;
    /**
     * 主指标
     */
    protected String[] mainIndicatorContents;
    /**
     * 副指标
     */
    protected String[] deputyIndicatorContents;

    public int chartType;
    protected boolean isTcp;
    protected boolean isRespond;
    protected boolean hasTradeLayout;

    public String[] strings;
    private CandleSnapshot currentQuoteState;
    private CandleSnapshot pendingQuote;

    public static class CandleSnapshot {
        public long timestamp;
        public float price;
        public boolean hasValue;
        public long alignedTime;
        public boolean selected;
        public int index;
    }

    private long baseTime;

    /**
     * k线数据
     */
    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    protected ArrayList<QuotesBean> beans;
    AlertDialog alertDialog;
    protected boolean refreshable = true;
    protected ChartMarkView markView;
    public static final int TCP_REFRESH_LISTDATA = 1722;
    protected static final int TCP_FRACTION_PRICE = 1724;
    protected static final int HTTP_FRACTION_PRICE = 1725;
    public static final int FIVE_DAY_CHART_INVALIDATA = 1733;
    protected TimeMoreDetailView mTimeMoreView;
    private int dataVersion;
    protected int emptyRight = 1;
    QuotoIndicatorView indicatorView;
    protected QuoteChartExtraView chartExtraView;
    protected int tempstart;
    protected ArrayList<TimeModule> cacheTimeModuleList;
    List<TimeModule> timeModules;
    ArrayList<ChartData> timeEntries;
    StarViews starViews;
    PointView pointView;
    public static final int timeChartTypeAdd = 100;

    protected ArrayList<String> ids;
    protected int titleIndex;
    private float topGap_real;
    protected KDataBeanModule configs = new KDataBeanModule();
    float[] chartFloats;
    String[] chartLabels;
    int tempIndex;
    protected int retry = 0;
    protected boolean isChangeTitle = false;

    ConstraintLayout chartContainer;
    private HashMap<Long, Integer> timeIndexMap;
    protected long enterTime;
    protected boolean isAlreadyReport;
    protected boolean timeChartSuccess;
    protected boolean isUpdateQuoteFromTcp = false;
    protected int showPriceType;
    protected RelativeLayout flChart;
    protected IndicatorPicker quotesIndicatorsUtils;
    protected boolean showVT;
    protected int mTradePosition = -1;
    public boolean mIsScrolling = false;
    protected CallAuctionMonitor tradeStateManager;
    KIndicatorManager indicatorManager;
    protected DrawLineDataManager drawLineDataManager;

    protected NumberFormatter formatUtil;

    protected ArrayList<CalendarEventModel> calendarData;

    private boolean autoScrollPending;
    private boolean needRecalculate;
    private boolean isTimeChartInit = false;
    private boolean isKChartInit = false;
    private boolean isFirstLoad = true;

    private int handWeight = 1;

    protected boolean isGetConfigSucess;

    protected QuotesBean mCacheQuotesBean = null;

    protected boolean isPortrait = true;

    private DataRange dataRange;

    private List<KDataBeanModule.TimeBean> timeBeans;
    private List<KDataBeanModule.TimeBean> timeBeansSecond;
    private List<KDataBeanModule.TimeBean> extraTimeBeans;
    private List<KDataBeanModule.TimeBean> tempTimeBeans;

    private List<KDataBeanModule.TimeBean> cachedTimeBeans = new ArrayList<>();

    private SimpleDateFormat dateFormat = null;
    private Date lastDate = null;

    private static int invalidOffset = -1000;

    public String tradingUnit = "";
    protected boolean needStock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingData = SettingData.getInstance(this);
        preferences = Preferences.getInstance(getApplicationContext());
        autoRefreshTime = preferences.getQuotesRefreshInterval();
        enterTime = System.currentTimeMillis();
        handler = new QuotesHandler(this);
        presenter = new DetailPresenter(getApplicationContext(), this);

        /**
         * 初始化自选数据类
         */
        data = CustomQuotesData.getInstance(getApplicationContext());
        drawLineDataManager = new DrawLineDataManager(getApplicationContext());
        formatUtil = new NumberFormatter();
    }

    protected void init_trade_layout(QuotesBean info) {
        // Only a bean for the quote now shown is applied, so a late response for another quote
        // leaves this layout untouched.
        if (info != null && TextUtils.equals(info.id, qid)) {

            if (info.hasTradeLayout == 1) {
                hasTradeLayout = true;
            } else {
                hasTradeLayout = false;
            }

            lineButton.setGearType(info.gearDisplay);
            trWDLayout.setType(info.gearDisplay);

            // Only "0", "1", "5" and "10" set up the buttons; any other gearDisplay keeps the
            // previous button setup and visibility.
            switch (info.gearDisplay) {
                case "0":
                    lineButton.setupButtons(false, isCH, info.getQuoteType());
                    zdLlTradeRecord.setVisibility(View.GONE);
                    break;
                case "1":
                    zdLlTradeRecord.setVisibility(View.VISIBLE);
                    lineButton.setupButtons(false, isCH, info.getQuoteType());
                    rlFBRecord.setVisibility(View.VISIBLE);
                    trWDLayout.setVisibility(View.GONE);
                    break;
                case "5":
                case "10":
                    lineButton.setupButtons(true, isCH, info.getQuoteType());
                    zdLlTradeRecord.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            //适配内外盘
            if (!isCH) {
                lvFB.setDividerHeight(CommonUtils.dpToPx(this, 8.0F));
            } else {
                lvFB.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
            }

            mTradePosition = lineButton.getInitFirstType();
            // LINEBTN_INDEX is static, so a value other than -1 overrides the first tab for every
            // instance of this activity.
            if (LINEBTN_INDEX != -1) {
                mTradePosition = LINEBTN_INDEX;
            }

            // reset() runs before setPosition() so the chosen position is applied to freshly
            // cleared buttons.
            lineButton.reset();
            lineButton.setPosition(mTradePosition);

            //根据不同的mTradePosition，适配
            if (mTradePosition == 0) {
                trWDLayout.setVisibility(View.VISIBLE);
                rlFBRecord.setVisibility(View.GONE);
                rlFJRecord.setVisibility(View.GONE);
            } else if (mTradePosition == 1) {
                trWDLayout.setVisibility(View.GONE);
                rlFBRecord.setVisibility(View.VISIBLE);
                rlFJRecord.setVisibility(View.GONE);
            } else if (mTradePosition == 2) {
                trWDLayout.setVisibility(View.GONE);
                rlFBRecord.setVisibility(View.GONE);
                rlFJRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean checkZDType(QuotesBean info) {
        // True only for a non-null bean with showType 2.
        return info != null && info.showType == 2;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Labels and the watchlist icon are reloaded on every resume, so changes made on other
        // screens show up.
        strings = CustomLableFragment.getLabelNames(this);
        refreshCustom();
    }

    /**
     * 刷新自选图标
     */
    protected void refreshCustom() {
        // Without a watchlist instance or a quote id the icon keeps its current state.
        if (data != null && !TextUtils.isEmpty(qid)) {
            if (data.containsQuote(qid)) {
                iv_custom.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_tittle_addllike));
            } else {
                iv_custom.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_tittle_cancellike));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_custom) {
            // Nothing can be added or removed until the quote bean has loaded.
            if (null == bean) {
                return;
            }
            if (data.containsQuote(qid)) {//删除自选
                // Removing is refused while this is the only watchlist entry, so the list never
                // becomes empty from this screen.
                if (data.getQuotes().size() == 1) {
                    ToastUtils.show(getApplicationContext(), "至少保留一个自选");
                } else {
                    // The local list is persisted before the sync starts, so the sync works from
                    // the updated list.
                    data.removeQuote(bean);
                    data.persist();
                    QuotesSync.syncQuotes(getApplicationContext());
                    ToastUtils.show(getApplicationContext(), bean.getName() + "已从自选删除");
                    iv_custom.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_tittle_cancellike));
                    MobclickAgent.onEvent(getApplicationContext(), "click_detial_qxzx");
                }
            } else {//添加自选
                int size = CustomQuotesData.getInstance(getApplicationContext()).getQuotes().size();
                // Adding is refused at 99 or more entries.
                if (size >= 99) {//添加自选上限
                    ToastUtils.show(getApplicationContext(), "自选数量超限");
                } else {
                    // A new QuotesBean filled by cloneFloatBean is stored instead of bean itself.
                    QuotesBean custom = new QuotesBean();
                    custom.cloneFloatBean(bean);
                    data.addQuote(custom);
                    data.persist();
                    QuotesSync.syncQuotes(getApplicationContext());
                    ToastUtils.show(getApplicationContext(), bean.getName() + "已添加进自选");
                    iv_custom.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_tittle_addllike));
                    MobclickAgent.onEvent(getApplicationContext(), "click_detial_tjzx");
                }
            }
        }
    }

    private void initChartListener() {
        if (candleChart == null) {
            return;
        }
        candleChart.setTimeMoreDetailListener(new TimeDetailListener() {
            @Override
            public void onTimeMoreDetail(boolean show, int position, float x) {
                // -1 means no touched point; showMoreDetail then shows the last entry.
                if (position == -1) {
                    showMoreDetail(-1);
                } else {
                    showMoreDetail(position);
                }
            }
        });
    }


    private void showMoreDetail(int position) {
        // The detail panel is only used for chart type 101; other chart types ignore long-press
        // events.
        if (currentType != 101) {
            return;
        }

        if (null == candleChart || null == candleChart.getCandleData() || null == candleChart.getCandleData().getDataSet()) {
            return;
        }

        CandleDataSet mCurrentData = candleChart.getCandleData().getDataSet();
        // In trade state 3 the detail view is only reset; no price, change or volume is shown for
        // any position.
        if (tradeStateManager.getTradeState() == 3) {
            mTimeMoreView.reset();
        } else {
            //未长按时展示最后一个点
            if (!candleChart.isInLongPress() || position == -1) {
                position = mCurrentData.getEntryCount() - 1;
            }

            CandleEntry entry = mCurrentData.getEntryForXIndex(position);

            // Skips the update when the chart has no entry at exactly this x index, so timeEntries
            // is never read for a position the data set lacks.
            if (entry == null || entry.getXIndex() != position) {
                return;
            }

            float newPrice = entry.getClose();

            // timeEntries must be index-aligned with the candle data set; a shorter list throws
            // here.
            String time = timeEntries.get(position).time;

            double change = 0;
            //昨收
            if (bean != null) {
                double closePrice = bean.getDoubleLastCloseOrSettlementPrice();
                change = newPrice - closePrice;
                // Percent change against the previous close or settlement price. Close 100 and new
                // price 101 give 1.0. A zero close gives 0 instead of dividing by zero.
                change = closePrice != 0 ? (change / closePrice) * 100.0 : 0;
            }

            //分时长按展示均价
            if (entry.getMainEntry() instanceof AverageEntry) {
                mTimeMoreView.setAveragePrice((AverageEntry) entry.getMainEntry(), mCurrentData.digits);
            }
            mTimeMoreView.setTime(time).setNewPrice(newPrice, mCurrentData.digits).setChangeColor(change).setVolumeAmount(isCH, entry.getmVolume(), entry.getAllPrice());
        }
    }

    @Override
    public void showLoading(int type, boolean isEmpty) {
        // Only a load for the chart type now shown, and not an empty one, clears the chart and
        // hides the overlays. The cached time modules are dropped so stale rows are not reused.
        if (currentType == type && !isEmpty) {
            mChartLoading.setVisibility(View.VISIBLE);
            candleChart.clearChart();
            candleChart.setVisibility(View.VISIBLE);
            mChartError.setStatus(2);

            markView.setVisibility(View.GONE);
            setIndicatorVisible(View.GONE);
            mTimeMoreView.setViewVisible(false);

            setRealTradeRecordVisible(false);

            chartExtraView.hideViews();
            cacheTimeModuleList = null;
        }
    }

    protected void showChart() {
        candleChart.setVisibility(View.VISIBLE);
        mChartLoading.setVisibility(View.GONE);
        mChartError.setStatus(3);
    }

    protected void showError() {
        candleChart.setVisibility(View.GONE);
        mChartLoading.setVisibility(View.GONE);
        mChartError.setStatus(0);
    }

    protected void setListener() {
        mChartError.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int state) {
                if (!TextUtils.isEmpty(qid)) {
                    // A retry starts again from page 0 before asking for the quote detail.
                    page = 0;
                    getQuotesDetail(qid);
                }
            }
        });
        // A finishing activity keeps only the retry listener; load-more and initCheckChange are
        // skipped.
        if (isFinishing()) {
            return;
        }
        candleChart.setLoadMoreListener(new LoadMoreListener() {

            @Override
            public void onLoadMore(ViewPortHandler startstop) {
                // The helper is cloned and its touch matrix copied, so later chart gestures do not
                // change the saved state. If cloning fails, the previous chartHelper stays and the
                // data request still runs.
                try {
                    chartHelper = (ViewPortHandler) startstop.clone();

                    chartMatrix = new Matrix();
                    chartMatrix.set(chartHelper.getMatrixTouch());

                } catch (CloneNotSupportedException e1) {
                    e1.printStackTrace();
                }

                getKChartData(currentType, true);

            }
        });
        initCheckChange();
    }

    public static class DataRange {
        public int index;
        public long start;
        public long end;
    }

    private class ConfigTimeSupplier implements TimeSupplier {
        private long originTime;
        private int lastMatchIndex;

        public ConfigTimeSupplier(long originTime, int lastMatchIndex) {
            this.originTime = originTime;
            this.lastMatchIndex = lastMatchIndex;
        }

        @Override
        public long getTime2() {
            // isGetConfigSucess is read on each call, not at construction, so a config that
            // arrives later changes the result of an existing supplier.
            long finalTime = originTime;
            if (isGetConfigSucess) {
                finalTime = computeFiveDayTime(originTime, lastMatchIndex);
            } else {
                finalTime = alignToPeriod(originTime);
            }

            return finalTime;
        }
    }

    public static class MatchResult {
        public int code = 0;

        /**
         * The constructor is private, so instances come only from of().
         */
        private MatchResult(int code) {
            this.code = code;
        }

        public static MatchResult of(int code) {
            return new MatchResult(code);
        }
    }

    private class ConfigTimeStateChecker implements PosResolver {

        /**
         * Result codes: 2 when time falls in a later year than the last stored timestamp, or in
         * the same year but longToStr_k gives a different string for the two times, even when time
         * is the earlier one. 1 when those strings match, and 0 when there is no last timestamp
         * (-1) or time is in an earlier year. Without config, checkRefreshOrAdd(time2) decides
         * instead.
         */
        @Override
        public MatchResult checkState(final long time, long time2) {
            MatchResult result = null;
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(time2);
            } else {
                final long lastTime = getLastTimestamp();
                if (lastTime == -1) {
                    result = MatchResult.of(0);
                } else {
                    final int year1 = getYear(time);
                    final int year2 = getYear(lastTime);
                    if (year1 > year2) {
                        result = MatchResult.of(2);
                    } else if (year1 == year2) {
                        //同一年时按天比较
                        if (!longToStr_k(time, true).equals(longToStr_k(lastTime, true))) {
                            result = MatchResult.of(2);
                        } else {
                            result = MatchResult.of(1);
                        }
                    } else {
                        result = MatchResult.of(0);
                    }
                }
            }
            return result;
        }
    }

    private class TradeStateComparator implements PosResolver {

        /**
         * Same codes as ConfigTimeStateChecker, but within one year it orders the two times by
         * field 3 of DateFormatter.getField. An earlier field value gives 0 here, not 2.
         */
        @Override
        public MatchResult checkState(final long time, long time2) {
            MatchResult result = null;

            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(time2);
            } else {
                final long lastTime = getLastTimestamp();
                if (lastTime == -1) {
                    result = MatchResult.of(0);
                } else {
                    final int year1 = getYear(time);
                    final int year2 = getYear(lastTime);
                    if (year1 > year2) {
                        result = MatchResult.of(2);
                    } else if (year1 == year2) {
                        if (DateFormatter.getField(time, 3) > DateFormatter.getField(lastTime, 3)) {
                            result = MatchResult.of(2);
                        } else if (DateFormatter.getField(time, 3) == DateFormatter.getField(lastTime, 3)) {
                            result = MatchResult.of(1);
                        } else {
                            result = MatchResult.of(0);
                        }
                    } else {
                        result = MatchResult.of(0);
                    }
                }
            }
            return result;
        }
    }

    public static class TradePriceListener implements QuoteCallback<TradePriceModel> {
        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        TradePriceListener(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> source, TradePriceModel info) {
            if (null != activity && !activity.isFinishing()) {
                // Quotes for another id are dropped. Matching data is posted to the handler as
                // TCP_FRACTION_PRICE, so it is handled on the handler's thread.
                if (TextUtils.equals(info.qid, activity.qid)) {
                    Message msgAsk = activity.handler.obtainMessage(TCP_FRACTION_PRICE, info);
                    msgAsk.sendToTarget();
                }
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> data) {
            // Errors post HTTP_FRACTION_PRICE with no payload and no quote-id check.
            if (null != activity && !activity.isFinishing()) {
                activity.handler.obtainMessage(HTTP_FRACTION_PRICE).sendToTarget();
            }
        }
    }
}
