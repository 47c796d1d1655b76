/*
 * Drives a quote detail screen: it fetches a product's detail, then its trading-session config,
 * calendar events, trade records, price distribution and chart data, and draws an intraday,
 * five-day, multi-day or candlestick chart chosen by currentType. Presenter callbacks and
 * live-feed callbacks are funnelled into QuotesHandler messages, which run on the thread that
 * built the handler in onCreate. Each live tick is merged into bean and passed to refreshDetail,
 * which extends the trade-record list and updates or appends the last point or candle of the chart
 * on screen. Builders and tick updaters share the chart state (candleBeans, candleEntries,
 * timeEntries, the region arrays and the x-offset fields), so a chart must be built before ticks
 * can extend it. Feeds are subscribed in onResume and dropped in onPause, and subclasses supply
 * the abstract hooks and empty handlers.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.feng.skin.manager.loader.SkinManager;
import com.baidu.mobstat.StatService;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;
import com.kingbi.corechart.components.XAxis;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.CandleData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.MainEntry;
import com.kingbi.corechart.listener.ChartTouchListener;
import com.kingbi.corechart.listener.LoadMoreListener;
import com.kingbi.corechart.listener.TimeDetailListener;
import com.kingbi.corechart.renderer.CalendarCandleRenderer;
import com.kingbi.corechart.renderer.CandleStickChartRenderer;
import com.kingbi.corechart.renderer.IndicatorPaneRenderer;
import com.kingbi.corechart.renderer.TimeDataRenderer;
import com.kingbi.corechart.utils.CalendarLight;
import com.kingbi.corechart.utils.CalendarLightItem;
import com.kingbi.corechart.utils.ChartConstants;
import com.kingbi.corechart.utils.DigitsValueFormatter;
import com.kingbi.corechart.utils.QuoteConstants;
import com.kingbi.corechart.utils.Transformer;
import com.kingbi.corechart.utils.ViewPortHandler;
import com.umeng.analytics.MobclickAgent;
import com.veltarel.account.LoginRouter;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.common.util.WindowUtils;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.QuotesSync;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.detail.adjust.CandleAdjuster;
import org.veltarel.finance.quotes.detail.chart.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.chart.QuotesCache;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.customlable.CustomLableFragment;
import org.veltarel.finance.quotes.detail.module.CalendarEventItemModel;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.CandleStickModuleInfo;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceInfo;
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
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import org.veltarel.finance.quotes.module.QuoteDividendModule;
import org.veltarel.finance.tcp.TcpConstants;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.widget.TradePriceTenLayout;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor.TradeStateListener;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

/**
 * 描述 ：行情基类（行情相关抽象类，行情详情Activity基类）
 * Shared base for quote detail screens. It holds the product state merged from detail responses
 * and TCP updates, and sends the chart and trade-record requests that the presenter answers
 * through the QuotesDetailView callbacks.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {

    /**
     * Loading overlay for the chart area. showLoading makes it visible; showChart and showError
     * hide it again.
     */
    protected LoadingLayout mChartLoading;
    /**
     * Failure layout over the chart. showLoading sets status 2, showChart sets status 3 and
     * showError sets status 0. Its error click, wired in setListener, resets page and reloads the
     * detail.
     */
    protected NetworkFailureLayout mChartError;
    /**
     * Order-book panel. It is visible when mTradePosition is 0 or the tab whose text equals
     * lineButton's gear text is chosen, and hidden for the other two tabs.
     */
    protected TradePriceTenLayout trWDLayout;
    /**
     * Container of lvFB, the trade-record list. It is visible for tab position 1 or the "明细" tab.
     */
    protected RelativeLayout rlFBRecord;
    /**
     * Container of lvFJ, the price-distribution list. It is visible for tab position 2 or the "分价"
     * tab.
     */
    protected RelativeLayout rlFJRecord;
    protected ListView lvFJ;
    protected LinearLayout rl_real_trade_record;
    /**
     * Reset to false on every onResume.
     */
    protected boolean isClicked = false;
    protected boolean shouldChangeIndex = false;
    /**
     * Copy of the chart's viewport taken when the user scrolls past the oldest candle. initData
     * reads its content width to keep the view in place after older candles are prepended, and
     * returns early if it is still null.
     */
    ViewPortHandler chartHelper;
    List<Double> priceList;
    /**
     * Start timestamp of each trading region of the intraday chart, filled by commonTimeData for
     * type 201. formateTime, mapTimeToXvalue and prepareCalendarData read it together with
     * endTimes and closeTimes, all indexed by region.
     */
    private long[] rangeStarts;
    /**
     * End timestamp of each intraday region, parallel to rangeStarts.
     */
    private long[] endTimes;
    /**
     * For each intraday region, the x offset in seconds contributed by all earlier regions. Index
     * 0 holds 0; the later slots are set from tempstart in commonTimeData.
     */
    private long[] closeTimes;
    /**
     * The isCH value in force the last time refreshChart ran. When it differs from isCH,
     * refreshChart rebuilds every entry's main type; changeTabResetValue sets it to !isCH to force
     * that rebuild.
     */
    protected boolean lastIsCH;
    /**
     * Parsed as "1".equals(getIsCH()) from the detail or the cached bean. It picks the
     * trade-record row layout, the list divider height, the volume pane of the time charts and
     * whether fraction prices are subscribed.
     */
    protected boolean isCH;
    /**
     * Holds the cumulative deal money of the previous tick, not a price. refreshTimeChart,
     * refresh5DayChart and refreshKChart compare the new deal money against it to decide whether
     * aGap is non-zero.
     */
    protected double lastPrice;
    /**
     * Reference price of the intraday chart: the last close or settlement price, or a value
     * derived from sell minus margin when that is missing. refreshDetail sets it and
     * commonTimeChart and refreshTimeChart apply it as the dataset's open price.
     */
    protected float open;
    /**
     * Highest high and lowest low over the candles built by initData. min starts at
     * Float.MAX_VALUE and falls back to 0 when no candle was seen.
     */
    protected float max;
    protected float min;
    /**
     * Opening reference of the five-day chart: the sp of the module drawn first, or the first
     * entry's open when that parses to 0.
     */
    protected float mFiveOpen;
    /**
     * Cumulative deal volume of the previous tick, compared with the new one to decide whether
     * vGap is non-zero.
     */
    protected double lastVolum;
    /**
     * Per-tick increments added to the latest point or candle. vGap is the tick's holdNum when
     * volume grew and 0 otherwise; aGap is holdNum times the current price times handWeight when
     * deal money grew. Example: holdNum 3, price 250 and handWeight 10 give aGap 7500.
     */
    protected double aGap, vGap;
    /**
     * Touch Y positions used to tell drag direction: topGap is the current Y in lvFB and bottomGap
     * the ACTION_DOWN Y in lvFJ.
     */
    private float topGap, bottomGap;
    /**
     * Current ACTION_MOVE Y in lvFJ, compared with bottomGap.
     */
    private float middleGap;
    /**
     * Copy of the touch matrix taken with chartHelper on load-more. initData reads its X scale so
     * the zoom level survives the prepend.
     */
    Matrix chartMatrix;
    /**
     * Number of candles before the latest prepend (or after the first load). initData divides by
     * it to turn the old scale into a scale for the larger list.
     */
    protected int originSize;
    /**
     * Base timestamp of getxvalue, which returns seconds since firsttime. commonTimeData moves it
     * to the start of each region it walks, and prepareCalendarData leaves it at the start of the
     * region of the last event it matched.
     */
    protected long firsttime;
    protected String quoteName = "";
    /**
     * Product id. When empty, onResume shows a chart error instead of loading anything, and
     * refreshCustom does nothing.
     */
    protected String qid = "";
    /**
     * Product state merged from detail responses, the cache and live ticks. It stays null until
     * the first detail response unless a subclass sets it, and many methods (getTradeRecords,
     * getKLineConfig, invidateData) read it without a null check.
     */
    protected QuotesBean bean;
    protected TradePriceAdapter tradePriceAdater;
    protected ListView lvFB;
    protected TradeRecordAdapter tradeRecordAdapter;

    protected CustomQuotesData data;
    CandleStickChart candleChart;
    DetailPresenter presenter;
    /**
     * Live quote source for this product. It calls QuotesReceiver at autoRefreshTime seconds, is
     * subscribed in onResume, unsubscribed in onPause and released in onDestroy.
     */
    protected DataGenerator<QuotesBean> mQuotesDataBuilder;
    /**
     * Latest detail response. kLineConfigSuccess reads its tradeStatus, so the config request is
     * only sent after a detail has arrived (see onDetailCallBackRequest).
     */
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
    /**
     * Main indicator passed to the chart. It is -1 until set, 99 while a picker indicator drives
     * the main pane, and otherwise mirrors curMainIndicatorType.
     */
    protected int mainIndicatorType = -1;
    /**
     * k线周期
     */
    protected int currentType = 101;

    /**
     * Last tab chosen in lineButton. Being static, it outlives this screen; -1 means lineButton's
     * own first type is used.
     */
    public static int LINEBTN_INDEX = -1;

    /**
     * Load-more counter sent as lastId with each candle request. It is 0 for a fresh load and
     * reGetIfKChart treats page > 0 as a load-more.
     */
    protected int page = 0;
    protected int fiveDaySize = 0;
    /**
     * Set when an intraday chart was built with no points while open was 0. The next refreshDetail
     * in type 101 writes the now-known open price into the placeholder entry and returns.
     */
    protected boolean shouldPostRefreshDetail = false;

    protected ArrayList<GroupTagModule> mTags;
    protected LineButton lineButton;
    protected ZDTradePriceLayout zdTradePriceLayout;

    /**
     * Cumulative volume of the last accepted tick. -1 means no baseline: the next tick only
     * records its volume and is not added as a trade record.
     */
    protected double preVolum = -1;
    /**
     * Decimal places of the product from the detail response; -1 while unknown.
     */
    protected int digits = -1;
    protected int channelType = -1;

    protected boolean isBilateral;//是否是双边报价
    /**
     * Rows shown by lvFB. The same list is handed to the presenter in getTradeRecords.
     */
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    /**
     * Live records held back while the user has scrolled away from the bottom of lvFB in the
     * intraday chart. refreshTradeRecordList appends them once the list is back at its end.
     */
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    //分笔报价数据
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    public QuotesCoordinatorLayout mCoordinator;
    protected ImageView iv_custom;
    /**
     * Timestamp of the last tick accepted by shouldRefreshTradeRecord. A tick whose updatetime is
     * earlier is not added.
     */
    protected long preFBTime;
    /**
     * Becomes true after the first trade-record response, success or error. refreshTradeRecord
     * ignores ticks until then, so live rows are never added before the fetched list.
     */
    protected boolean isFenbiGeted = false;

    protected SettingData settingData;
    protected DataGenerator<TradePriceModel> mFractionPriceBuilder;
    protected AlertDialog noQuoteDialog;
    protected LinearLayout ll_option;

    protected LinearLayout zdLlTradeRecord;
    /**
     * QuotesHandler built in onCreate. All callbacks that post here run on the thread that created
     * it.
     */
    protected Handler handler;
    Preferences preferences;
    /**
     * Refresh interval in seconds read from preferences; multiplied by 1000 when set on the data
     * generators.
     */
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
    /**
     * Despite their names, these record whether the last row of lvFJ (isKRequesting) or lvFB
     * (isTimeRequesting) is fully visible. The touch listeners use them to let the coordinator
     * intercept an upward drag.
     */
    protected boolean isKRequesting, isTimeRequesting;
    /**
     * Set to true whenever any chart request answers, with data, without data or with an error.
     */
    protected boolean isRespond;
    protected boolean hasTradeLayout;

    public String[] strings;
    /**
     * Two snapshots reused across ticks: currentQuoteState holds the raw tick and pendingQuote the
     * aligned bar time handed to refreshKChart.
     */
    private CandleSnapshot currentQuoteState;
    private CandleSnapshot pendingQuote;

    /**
     * One live price in candle terms. hasValue is passed to refreshKChart as its needDate flag,
     * alignedTime is the bar time, selected means a new bar must be appended, and index is the
     * session day offset.
     */
    public static class CandleSnapshot {
        public long timestamp;
        public float price;
        public boolean hasValue;
        public long alignedTime;
        public boolean selected;
        public int index;
    }

    /**
     * Base timestamp of getMutixvalue in the multi-day chart. commonDayData sets it to the
     * earliest module start and then to each region start as it walks; addFullPoint also uses it
     * outside the intraday chart.
     */
    private long baseTime;

    /**
     * k线数据
     */
    ArrayList<CandleEntry> candleEntries;
    /**
     * Raw candles from the server, oldest first. Load-more prepends to it and refreshKChart
     * appends new bars and edits the last one.
     */
    ArrayList<CandleBean> candleBeans;
    protected ArrayList<QuotesBean> beans;
    AlertDialog alertDialog;
    protected boolean refreshable = true;
    protected ChartMarkView markView;
    /**
     * Handler message codes. TCP_REFRESH_LISTDATA carries a live QuotesBean, the two fraction
     * codes carry price-list updates or a reload request, and FIVE_DAY_CHART_INVALIDATA asks the
     * handler to render the prepared five-day data.
     */
    public static final int TCP_REFRESH_LISTDATA = 1722;
    protected static final int TCP_FRACTION_PRICE = 1724;
    protected static final int HTTP_FRACTION_PRICE = 1725;
    public static final int FIVE_DAY_CHART_INVALIDATA = 1733;
    protected TimeMoreDetailView mTimeMoreView;
    /**
     * Read from preferences on every onResume.
     */
    private int dataVersion;
    /**
     * Number of blank padding slots after the last real candle. getLastTimestamp and refreshKChart
     * locate the last real candle at timeEntries.size() - 1 - emptyRight.
     */
    protected int emptyRight = 1;
    QuotoIndicatorView indicatorView;
    protected QuoteChartExtraView chartExtraView;
    /**
     * Running x offset in seconds of the regions (or days) already laid out; added to getxvalue so
     * points of later regions sit after earlier ones.
     */
    protected int tempstart;
    /**
     * Latest time-chart response. showLoading clears it, and quotesDetailHttpSuccess redraws only
     * while it holds at least one module.
     */
    protected ArrayList<TimeModule> cacheTimeModuleList;
    List<TimeModule> timeModules;
    ArrayList<ChartData> timeEntries;
    StarViews starViews;
    PointView pointView;
    public static final int timeChartTypeAdd = 100;

    protected ArrayList<String> ids;
    protected int titleIndex;
    private float topGap_real;
    /**
     * Trading-session config listing sessions per weekday. It is an empty instance until
     * kLineConfigSuccess replaces it.
     */
    protected KDataBeanModule configs = new KDataBeanModule();
    /**
     * Label positions and texts of the five-day chart. init5DayTimeData fills them and the
     * FIVE_DAY_CHART_INVALIDATA message hands them to commonTimeChart.
     */
    float[] chartFloats;
    String[] chartLabels;
    int tempIndex;
    /**
     * Number of delayed retries initCalendar has made; calendarSuccess resets it to 0.
     */
    protected int retry = 0;
    /**
     * When true, the next detailSuccess replaces bean outright instead of merging into it, then
     * clears the flag.
     */
    protected boolean isChangeTitle = false;

    ConstraintLayout chartContainer;
    /**
     * Maps each intraday point time to its x value; handed to the indicator holder after the chart
     * is built.
     */
    private HashMap<Long, Integer> timeIndexMap;
    /**
     * Time this screen was created, in epoch milliseconds.
     */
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

    /**
     * When true and the candles already fill the chart width, refreshKChart moves the view to the
     * last candle once and clears the flag.
     */
    private boolean autoScrollPending;
    private boolean needRecalculate;
    private boolean isTimeChartInit = false;
    private boolean isKChartInit = false;
    private boolean isFirstLoad = true;

    /**
     * Contract multiplier from the detail or cache, default 1. It scales aGap and is stored on
     * each time entry; commonTimeData raises it to at least 1.
     */
    private int handWeight = 1;

    /**
     * True after the session config arrived. It selects session-aware bar alignment
     * (computeFiveDayTime, day offsets); otherwise bars are aligned on fixed intervals from the
     * last bar.
     */
    protected boolean isGetConfigSucess;

    /**
     * Latest tick received while mIsScrolling is true; each new one overwrites the previous.
     */
    protected QuotesBean mCacheQuotesBean = null;

    protected boolean isPortrait = true;

    private DataRange dataRange;

    private List<KDataBeanModule.TimeBean> timeBeans;
    private List<KDataBeanModule.TimeBean> timeBeansSecond;
    private List<KDataBeanModule.TimeBean> extraTimeBeans;
    private List<KDataBeanModule.TimeBean> tempTimeBeans;

    /**
     * Single list returned by every getTimeBeansByWeekday call. Each call clears and refills it,
     * so a caller that keeps the result sees it change on the next call.
     */
    private List<KDataBeanModule.TimeBean> cachedTimeBeans = new ArrayList<>();

    /**
     * One SimpleDateFormat and one Date reused by all formatting helpers. getDateFormat swaps the
     * pattern on each call, so a returned format is only good until the next call.
     */
    private SimpleDateFormat dateFormat = null;
    private Date lastDate = null;

    /**
     * Sentinel returned by findAddOrSubtractDay when no session contains the quote time;
     * isIndexUsable rejects it once the config is loaded.
     */
    private static int invalidOffset = -1000;

    public String tradingUnit = "";
    protected boolean needStock = false;

    /**
     * Builds the non-view helpers. The handler is created here so its messages run on this thread,
     * and autoRefreshTime is read before initViews passes it to the data generators.
     */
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

    /**
     * Sets up the order-book, detail and price tabs from the detail's gearDisplay and
     * hasTradeLayout, then picks the visible panel. A bean for another product is ignored, so a
     * late response cannot reshape this screen.
     */
    protected void init_trade_layout(QuotesBean info) {
        if (info != null && TextUtils.equals(info.id, qid)) {

            if (info.hasTradeLayout == 1) {
                hasTradeLayout = true;
            } else {
                hasTradeLayout = false;
            }

            lineButton.setGearType(info.gearDisplay);
            trWDLayout.setType(info.gearDisplay);

            // gearDisplay "0" hides the detail block, "1" shows the detail list in place of the
            // order book, and "5" or "10" enable the gear tab; other values change nothing here.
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
                // isCH rows carry an extra volume column and get a 10dp divider instead of 8dp.
                lvFB.setDividerHeight(CommonUtils.dpToPx(this, 8.0F));
            } else {
                lvFB.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
            }

            // The default tab comes from lineButton; a tab remembered in LINEBTN_INDEX wins.
            // Example: LINEBTN_INDEX 2 shows the price list even if the default is the order book.
            mTradePosition = lineButton.getInitFirstType();
            if (LINEBTN_INDEX != -1) {
                mTradePosition = LINEBTN_INDEX;
            }

            // reset clears the previous selection before setPosition marks the new one.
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

    /**
     * showType 2 switches refreshTradeFenbiColor to the zdboa price list.
     */
    protected boolean checkZDType(QuotesBean info) {
        return info != null && info.showType == 2;
    }

    /**
     * Label names are reread and the favorite icon refreshed on every resume, as both may change
     * on other screens.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        strings = CustomLableFragment.getLabelNames(this);
        refreshCustom();
    }

    /**
     * 刷新自选图标
     */
    protected void refreshCustom() {
        // Shows the filled icon when qid is in the favorites list and the empty one otherwise;
        // does nothing without a qid.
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
            if (null == bean) {
                return;
            }
            if (data.containsQuote(qid)) {//删除自选
                // The last remaining favorite cannot be removed; the user only sees a toast.
                if (data.getQuotes().size() == 1) {
                    ToastUtils.show(getApplicationContext(), "至少保留一个自选");
                } else {
                    data.removeQuote(bean);
                    data.persist();
                    QuotesSync.syncQuotes(getApplicationContext());
                    ToastUtils.show(getApplicationContext(), bean.getName() + "已从自选删除");
                    iv_custom.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_tittle_cancellike));
                    MobclickAgent.onEvent(getApplicationContext(), "click_detial_qxzx");
                }
            } else {//添加自选
                int size = CustomQuotesData.getInstance(getApplicationContext()).getQuotes().size();
                // At 99 favorites adding is refused.
                if (size >= 99) {//添加自选上限
                    ToastUtils.show(getApplicationContext(), "自选数量超限");
                } else {
                    // A new QuotesBean filled by cloneFloatBean from bean is stored, not bean
                    // itself.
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

    /**
     * Feeds long-press positions from the chart to the detail strip above it. Position -1 means no
     * pressed point, which showMoreDetail turns into the latest point.
     */
    private void initChartListener() {
        if (candleChart == null) {
            return;
        }
        candleChart.setTimeMoreDetailListener(new TimeDetailListener() {
            @Override
            public void onTimeMoreDetail(boolean show, int position, float x) {
                if (position == -1) {
                    showMoreDetail(-1);
                } else {
                    showMoreDetail(position);
                }
            }
        });
    }


    /**
     * Fills the intraday detail strip with time, price, change percent, average price and volume
     * for one point; only the intraday chart (101) has this strip. In trade state 3 the strip is
     * reset instead.
     */
    private void showMoreDetail(int position) {
        if (currentType != 101) {
            return;
        }

        if (null == candleChart || null == candleChart.getCandleData() || null == candleChart.getCandleData().getDataSet()) {
            return;
        }

        CandleDataSet mCurrentData = candleChart.getCandleData().getDataSet();
        if (tradeStateManager.getTradeState() == 3) {
            mTimeMoreView.reset();
        } else {
            //未长按时展示最后一个点
            if (!candleChart.isInLongPress() || position == -1) {
                // Without a long press, or for -1, the latest entry is shown.
                position = mCurrentData.getEntryCount() - 1;
            }

            CandleEntry entry = mCurrentData.getEntryForXIndex(position);

            // The lookup can return a neighboring entry; any entry whose x index differs from the
            // requested position is ignored.
            if (entry == null || entry.getXIndex() != position) {
                return;
            }

            float newPrice = entry.getClose();

            // timeEntries is built in step with the entries, so the same position gives the label
            // time.
            String time = timeEntries.get(position).date;

            double change = 0;
            //昨收
            if (bean != null) {
                double closePrice = bean.getDoubleLastCloseOrSettlementPrice();
                change = newPrice - closePrice;
                // Change in percent of the last close or settlement price. Example: close 100 and
                // price 101.5 give 1.5; a zero close gives 0 instead of dividing.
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

    /**
     * Wires the retry click and, unless the activity is finishing, the chart's load-more and the
     * indicator check box.
     */
    protected void setListener() {
        mChartError.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int state) {
                if (!TextUtils.isEmpty(qid)) {
                    // A retry starts over from the newest candles and reloads the detail, which
                    // requests the chart again on success.
                    page = 0;
                    getQuotesDetail(qid);
                }
            }
        });
        if (isFinishing()) {
            return;
        }
        candleChart.setLoadMoreListener(new LoadMoreListener() {

            @Override
            public void onLoadMore(ViewPortHandler startstop) {
                // The viewport and its touch matrix are copied before the request so initData can
                // restore the zoom and offset when the older candles arrive. If cloning fails,
                // chartHelper keeps its previous value.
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

    /**
     * Index and time bounds of a span of data.
     */
    public static class DataRange {
        public int index;
        public long start;
        public long end;
    }


    /**
     * Bar time for minute periods. With the session config it uses computeFiveDayTime with this
     * many minutes; without it, alignToPeriod on the fixed interval.
     */
    private class ConfigTimeSupplier implements TimeSupplier {
        private long time;

        private int minutes;

        public ConfigTimeSupplier(long time, int minutes) {
            this.time = time;
            this.minutes = minutes;
        }

        @Override
        public long getTime() {
            return isGetConfigSucess ? computeFiveDayTime(time, minutes) : alignToPeriod(time);
        }
    }

    /**
     * Decision code returned by the resolvers and read by dispatchLatestQuote.
     */
    public static class MatchResult {
        public int code = 0;

        private MatchResult(int code) {
            this.code = code;
        }

        public static MatchResult of(int code) {
            return new MatchResult(code);
        }
    }

    /**
     * Resolver for the daily period (type 6). Without config it falls back to checkRefreshOrAdd on
     * the raw time; with config it compares calendar days: a later year or a different yyyy-MM-dd
     * day means a new bar, the same day updates the last bar, and an earlier year is ignored.
     */
    private class ConfigTimeStateChecker implements PosResolver {

        @Override
        public MatchResult checkState(long quoteTime, long quoteRealTime) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(quoteRealTime);
            long lastTimestamp = getLastTimestamp();
            if (lastTimestamp == -1) {//没有可用的最后时间戳
                return MatchResult.of(0);
            }
            if (getYear(quoteTime) > getYear(lastTimestamp))//新的一年了
                return MatchResult.of(2);
            else if (getYear(quoteTime) == getYear(lastTimestamp))
                if (!longToStr_k(quoteTime, true).equals(longToStr_k(lastTimestamp, true)))
                    return MatchResult.of(2);
                else
                    return MatchResult.of(1);
            else
               return MatchResult.of(0);

        }
    }


    /**
     * Resolver for the weekly period (type 7). A later year or a later WEEK_OF_YEAR in the same
     * year means a new bar, the same week updates the last one, and anything earlier is ignored.
     */
    private class TradeStateComparator implements PosResolver {

        @Override
        public MatchResult checkState(long quoteTime, long quoteRealTime) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(quoteRealTime);

            long lastTimestamp = getLastTimestamp();
            if (lastTimestamp == -1) {//没有可用的最后时间戳
                return MatchResult.of(0);
            }

            if (getYear(quoteTime) > getYear(lastTimestamp)) {//新的一年
                return MatchResult.of(2);
            } else if (getYear(quoteTime) == getYear(lastTimestamp)) {//同一年
                int currentWeek = DateFormatter.getField(quoteTime, Calendar.WEEK_OF_YEAR);
                int lastWeek = DateFormatter.getField(lastTimestamp, Calendar.WEEK_OF_YEAR);
                if (currentWeek > lastWeek) { //新的一周
                    return MatchResult.of(2);
                } else if (currentWeek == lastWeek) {//同一周
                    return MatchResult.of(1);
                } else {//之前的周
                    return MatchResult.of(0);
                }
            } else {
                return MatchResult.of(0);
            }
        }
    }

    /**
     * Receives fraction-price updates from the feed and posts them to the activity's handler, so
     * price lists are only changed on the handler thread. Updates for another qid are dropped.
     */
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
                if (TextUtils.equals(info.qid, activity.qid)) {
                    Message msgAsk = activity.handler.obtainMessage(TCP_FRACTION_PRICE, info);
                    msgAsk.sendToTarget();
                }
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> data) {
            if (null != activity && !activity.isFinishing()) {
                activity.handler.obtainMessage(HTTP_FRACTION_PRICE).sendToTarget();
            }
        }
    }                        //detail页presenter

    /**
     * True while lvFB is at its bottom. When false in the intraday chart, live records are
     * buffered in tempTradeRecords instead of shown.
     */
    private boolean autoScroll = true;

    /**
     * Resolver for the monthly period (type 8). A later year or later month means a new bar, the
     * same month updates the last bar, and earlier months are ignored.
     */
    private class DateTimeJudge implements PosResolver {
        @Override
        public MatchResult checkState(long posTime, long ts) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(ts);

            long mLatestTime = getLastTimestamp();
            if (mLatestTime == -1)
                return MatchResult.of(0);

            if (getYear(posTime) > getYear(mLatestTime)) {
                return MatchResult.of(2);
            } else if (getYear(posTime) == getYear(mLatestTime)) {
                if (getMonth(posTime) > getMonth(mLatestTime)) {
                    return MatchResult.of(2);
                } else if (getMonth(posTime) == getMonth(mLatestTime)) {
                    return MatchResult.of(1);
                } else {
                    return MatchResult.of(0);
                }
            }
            return MatchResult.of(0);
        }
    }

    /**
     * Resolver for minute periods. posTime is the aligned bar time: later than the last bar time
     * means a new bar, otherwise the last bar is updated.
     */
    private class LatestTimeJudge implements PosResolver {
        @Override
        public MatchResult checkState(long posTime, long ts) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(ts);
            else {
                long last = getLastTimestamp();
                if (last == -1)
                    return MatchResult.of(0);

                if (posTime > last) {//大于最近时间点就新建
                    return MatchResult.of(2);
                } else {
                    return MatchResult.of(1);
                }
            }
        }
    }

    /**
     * Resolver for period 1. With too few time entries (at most emptyRight + 2) or no last bar it
     * ignores the tick; otherwise checkRefreshOrAdd decides from the aligned time, with or without
     * config.
     */
    private class EmptyRightJudge implements PosResolver {
        @Override
        public MatchResult checkState(long posTime, long ts) {
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTimestamp() == -1) {
                return MatchResult.of(0);

            } else {
                return checkRefreshOrAdd(posTime);
            }
        }
    }

    /**
     * Finds and links the chart views, data sources, list adapters and indicator helpers.
     * setupScrollListeners runs last because it wires indicatorManager, quotesIndicatorsUtils and
     * chartExtraView, which are created above it.
     */
    protected void initViews()
    {
        candleChart = findViewById(R.id.stockChartView);
        mTimeMoreView = findViewById(R.id.time_more_detail);
        //黄金分割线
        candleChart.sectionBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_golden_section);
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
        trWDLayout.initViews();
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
        // autoRefreshTime is in seconds and the generator takes milliseconds, so 3 becomes 3000.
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
        // Shows one of the three panels by comparing the tab text, and remembers the tab in both
        // mTradePosition and the static LINEBTN_INDEX.
        lineButton.setOnCheckedChangeListener(new LineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextView tv_text) {
                mTradePosition = position;
                LINEBTN_INDEX = position;
                String s = tv_text.getText().toString();
                if (TextUtils.equals(s, "明细")) {
                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.VISIBLE);
                    rlFJRecord.setVisibility(View.GONE);
                    // Jumps to the newest record only if the user was not scrolled up.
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

        // Records of kind 0 are real rows; any other kind, or null, gets the empty-state layout.
        // Among real rows, showType 4 or 5 forces the layout without volume, otherwise isCH with
        // isBilateral gets the volume layout and isCH alone the plain CH layout.
        tradeRecordAdapter = new TradeRecordAdapter(this,
                mTradeRecords, new ItemViewDelegate<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, TradeRecordModule item) {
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

        // Price rows of kind 0 are real; the kind-1 row that tradePriceError adds shows the empty
        // layout.
        tradePriceAdater = new TradePriceAdapter(this,
                mPriceRecords, new ItemViewDelegate<TradePriceBean>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int position, TradePriceBean tradePriceBean) {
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
        // The indicator picker fills the extra view's indicator list, and indicatorManager
        // computes values for candleChart.
        quotesIndicatorsUtils = new IndicatorPicker(this, chartExtraView.getRvIndicator());
        indicatorManager = new KIndicatorManager(getApplicationContext(), candleChart);
        //初始化集合竞价状态管理器
        tradeStateManager = new CallAuctionMonitor(this, this);

        setupScrollListeners();
    }

    /**
     * Fraction-price source using the same interval as the quote source; subscribed in
     * subscribeFraction and removed in onPause.
     */
    protected void initFractionPriceTcp() {
        mFractionPriceBuilder = DataGenerator.create(this, TradePriceModel.class);
        mFractionPriceBuilder.setInterval(autoRefreshTime * 1000);
        mFractionPriceBuilder.setCallback(new TradePriceListener(this), TcpConstants.Quote.DataType.FRACTIONAL_PRICE);
    }

    /**
     * Wires end-of-list detection and drag handling for the two lists, and the indicator and
     * adjustment callbacks. The lists decide whether the surrounding coordinator may take over a
     * drag.
     */
    private void setupScrollListeners() {
        //明细列表touch相关动作
        final AbsListView.OnScrollListener fbEndListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {

                    return;
                }

                // When the last item is in the visible range, its view is child totalItemCount -
                // firstVisibleItem - 1. Example: first 10, 8 visible, 18 total gives child 7. The
                // flag is set only if that child's bottom meets the list's height.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //最后一个条目是完全立即展示

                    View lastChildView = lvFB.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (lastChildView != null && lastChildView.getBottom() == view.getHeight()) {
                        isTimeRequesting = true;
                    } else {
                        isTimeRequesting = false;
                    }
                } else {
                    isTimeRequesting = false;
                }
            }
        };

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

        // A downward drag with the list at its top, or an upward drag with its end fully shown,
        // lets the coordinator intercept; any other drag stays in the list. Returning false keeps
        // the list receiving the events.
        lvFJ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCoordinator == null) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        bottomGap = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        middleGap = event.getY();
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
                // When scrolling stops, refreshTradeRecordList decides whether the list is at its
                // end and flushes buffered records.
                if (scrollState == SCROLL_STATE_IDLE) {
                    refreshTradeRecordList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // End detection is shared with fbEndListener so isTimeRequesting reflects lvFB.
                fbEndListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A finger on the list turns autoScroll off so new records do not move it; lifting
                // or cancel rechecks the position and may turn it back on.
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
            // Indicator results may arrive off the handler thread, so they are posted as message
            // 7000.
            @Override
            public void onResult(ResultData data) {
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
                    if (checkWithOutNick()) {
                        /**打点的代码**/
                        // 用MobclickAgent 统计用户行为
                        MobclickAgent.onEvent(getApplicationContext(), "click_cgzb_lock");
                        // 百度统计 用户行为统计
                        StatService.onEvent(getApplicationContext(), "click_cgzb_lock", "click");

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
                        // The current time is appended as a query value on every open.
                        url += "?source=kline&" + "time=" + System.currentTimeMillis();
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                } else {
                    SettingData.getInstance(getApplicationContext()).setKIndicator(type);
                    resetEmptyOption();
                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            clearExtraData();
                            // Picker types 0 to 4 map to chart indicator types 99, 98, 97, 96 and
                            // 0. Example: type 2 sets indicatorType 97 on the dataset.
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
                            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                                ((CandleDataSet) candleChart.getCandleData().getDataSet()).indicatorType = chartIndicatorType;
                            }
                            // The last argument false makes OnLeftIndexChange redraw immediately.
                            OnLeftIndexChange(mainIndicatorType, false);
                            break;
                    }
                }

            }

            @Override
            public void onClear() {
                SettingData.getInstance(getApplicationContext()).setKIndicator(-1);
            }

            @Override
            public void onLockedClick() {
                // The option index is found before changeLeftOption changes the main type, then
                // the subclass marks it.
                int index = getIndicatorIndex(mainIndicatorContents, -1);
                changeLeftOption(-1);
                setLeftOptionSelect(index);
            }
        });

        chartExtraView.getSplistAjustViewModel().setListener(new CandleAdjuster.OnAdjustListener() {
            @Override
            public void onAdjust() {
                invidateData(candleBeans, true, false, false);
            }
        });

    }

    /**
     * Bar time for period 1: always alignToPeriod on the fixed interval from the last bar.
     */
    private class AdjustedTimeProvider implements TimeSupplier {
        private long quoteTime;

        public AdjustedTimeProvider(long quoteTime) {
            this.quoteTime = quoteTime;
        }

        @Override
        public long getTime() {
            return alignToPeriod(quoteTime);
        }
    }

    /**
     * Only CH products subscribe to fraction prices. The "fp_" + qid id is added once even if this
     * runs on every resume.
     */
    protected void subscribeFraction(ArrayList<String> ids) {
        if (isCH) {//分笔订阅
            if (!ids.contains("fp_" + qid)) {
                ids.add("fp_" + qid);
            }
            if (mFractionPriceBuilder != null) {
                Router.getInstance().invoke(67108866, this, mFractionPriceBuilder, ids, TcpConstants.Quote.DataType.FRACTIONAL_PRICE);
            }
        }
    }

    /**
     * 手动点击指标
     */
    public void changeLeftOption(int optionType) {
        quotesIndicatorsUtils.clearSelection();
        curMainIndicatorType = optionType;
        mainIndicatorType = curMainIndicatorType;
        OnLeftIndexChange(curMainIndicatorType);

        settingData.setKLeftIndex(curMainIndicatorType);
        settingData.setKIndicator(-1);
    }

    // 更新指标接口
    public void updateIndicatorIndex() {
        if (getIndicatorIndex(mainIndicatorContents, curMainIndicatorType) == -1) {
            curMainIndicatorType = 101;
            settingData.setKLeftIndex(101);
        }
        if (getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType) == -1) {
            curDeputyIndicatorType = 1;
            settingData.setKIndex(1);
        }
        mainIndicatorType = curMainIndicatorType;
        quotesIndicatorsUtils.refreshLocks();
        int lastSelectPosition = quotesIndicatorsUtils.pendingPosition != -1 ? quotesIndicatorsUtils.pendingPosition : settingData.getKIndicator();
        int position = quotesIndicatorsUtils.resolveUnlockedPosition(lastSelectPosition);

        if (position >= 0) {
            mainIndicatorType = 99;

            SettingData.getInstance(getApplicationContext()).setKIndicator(position);
            quotesIndicatorsUtils.selectPosition(position);
        } else {
            quotesIndicatorsUtils.clearSelection();
        }
    }

    @Override
    public void kChartIndiSuccess(CandleStickModuleInfo candleStickModuleInfo, int qtype) {
        indicatorManager.getCandleHolder().setData(candleStickModuleInfo, qid, qtype);
        indicatorManager.computeIndicator(false, 201, currentType, 0);
        indicatorManager.refreshChart(QuotesUtils.isSubscribed);
    }

    // 缓存数据
    @Override
    public void kChartDaySuccess(CandleStickModule body, int ktype, int startTime) {
        if (curMainIndicatorType == 100 && startTime == indicatorManager.mapIndicatorCode(currentType)) {
            indicatorManager.getCandleHolder().setData(body, qid, ktype, startTime);
            if ((candleChart.getCandleData() != null) && (candleChart.getCandleData().getDataSet() != null)) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).pivotPoints =
                        indicatorManager.calcPivotPoints(ktype);
                candleChart.getCandleData().notifyDataChanged();
            }

            // 刷新画布
            candleChart.invalidate();
        }
    }

    /**
     * The check box stores its state in the global subscription flag before any login check, then
     * draws or opens the purchase page.
     */
    private void initCheckChange() {
        if (indicatorView != null) {
            indicatorView.setOnCheckChange(new QuotoIndicatorView.OnCheckChangeListener() {
                @Override
                public void onCheckChanged(boolean isCheck) {
                    QuotesUtils.isSubscribed = isCheck;
                    if (isCheck) {
                        // 判断是否登录
                        if (checkWithOutNick()) {
                            if (indicatorView.isCgEnabled()) {
                                indicatorManager.refreshChart(isCheck);
                            } else {
                                Intent intent = new Intent(QuotesBaseActivity.this, (Class<?>) Router.getInstance().getActivityClass(50331649));
                                intent.putExtra("url", ServerUrls.tradeStrategy2Url + "?source=kline"
                                        + "&time=" + System.currentTimeMillis());
                                startActivity(intent);
                            }
                        }
                    } else {
                        indicatorView.setCGChecked(isCheck);
                        indicatorManager.refreshChart(isCheck);
                    }
                }
            });
        }
    }

    /**
     * Only logs analytics events for the paid indicator; line charts (101, 102, 103, 105) and main
     * types other than 99 log nothing.
     */
    public void cgCheckSubcribe() {
        if (currentType == 101 || currentType == 105 || currentType == 102 || currentType == 103) {
        } else {
            PayOrdersBean payOrdersBean = IndicatorUtils.findPayOrder(getApplicationContext(), 0);
            boolean isSubscribing = IndicatorUtils.isOrderValid(payOrdersBean);
            boolean isTrialVIP = IndicatorUtils.isSourceTypeOne(payOrdersBean);
            if (curMainIndicatorType != 99) {
                return;
            }
            if (isSubscribing) {
                if (isTrialVIP) {
                    MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_trial");
                    StatService.onEvent(getApplicationContext(), "display_cgzb_trial", "show");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_payed");
                    StatService.onEvent(getApplicationContext(), "display_cgzb_payed", "show");
                }
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_lock");
                StatService.onEvent(getApplicationContext(), "display_cgzb_lock", "show");
            }

        }
    }

    @Override
    protected void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isClicked = false;
        dataVersion = preferences.getSupportIndicator();
        if (!TextUtils.isEmpty(qid)) {
            getQuotesDetail(qid);
            checkOption();
            // The chart is reset before reGetIfKChart so load-more starts clean.
            candleChart.resetChart();
            page = 0;
            reGetIfKChart();
            resetValue();
            if (isFirstResume) {
                // On the first resume the tab choice is left to init_trade_layout.
                mTradePosition = -1;
                isFirstResume = false;
            }
        } else {
            checkOption();
            chartError(currentType);
        }

        WindowUtils.refresh(getApplicationContext());
        // The subscription list always holds qid and, for CH products, the fraction id.
        ids = new ArrayList<>();
        ids.add(qid);
        // Subscriptions are made only when ScreenMetrics.netState is not -1.
        if (ScreenMetrics.netState != -1) {
            if (mQuotesDataBuilder != null) {
                Router.getInstance().invoke(67108864, this, mQuotesDataBuilder, ids);
            }
            subscribeFraction(ids);
        }
        initLineBtn();

        if (null != indicatorManager) {
            // Cached indicator results are dropped so they are computed again for the reloaded
            // data.
            indicatorManager.releaseIndicators();
        }

        super.onResume();
    }

    protected void resetValue() {
        // The strip may show zero values only for products that QuotesUtils.isFavorite reports for
        // qid.
        if (null != mTimeMoreView)
            mTimeMoreView.setCanZero(QuotesUtils.isFavorite(qid, this));
    }

    /**
     * 重置值
     */
    protected void changeTabResetValue() {
        lastIsCH = !isCH;
        mTradePosition = -1;
        shouldPostRefreshDetail = false;
        timeChartSuccess = false;
        mIsGettingTimeChart = false;
        LINEBTN_INDEX = -1;
    }

    /**
     * 添加报价缓存
     */
    protected void addQuotesCach(String qid, QuotesBean quoteBean) {
        // Keeps one cached bean per qid, reused across updates and filled by cloneCachBean.
        QuotesBean cachBean = getQuotesCach(qid);
        if (cachBean == null) {
            cachBean = new QuotesBean();
        }
        cachBean.cloneCachBean(quoteBean);
        QuotesCache.getCache().put(qid, cachBean);
    }

    protected QuotesBean getQuotesCach(String qid) {
        // Returns null when the entry's id does not equal qid.
        QuotesBean cachBean = QuotesCache.getCache().get(qid);
        if (cachBean != null && TextUtils.equals(cachBean.id, qid)) {
            return cachBean;
        }
        return null;
    }

    protected void initLineBtn() {
        if (lineButton != null) {
            // Reapplies the remembered tab after a resume.
            lineButton.setPosition(QuotesBaseActivity.LINEBTN_INDEX);
        }
    }

    /**
     * 有缓存时使用缓存bean，并同步其状态字段
     *
     * @param qid       qid
     * @param quoteBean 活动中当前quotesBean
     * @return 替换后的缓存bean或传入的当前quotesBean
     */
    protected QuotesBean replaceQuotesCach(String qid, QuotesBean quoteBean) {
        QuotesBean cachBean = getQuotesCach(qid);
        if (cachBean != null) {
            // The cached state also sets handWeight, isCH and isBilateral, which pick layouts and
            // scale volumes.
            this.handWeight = cachBean.oneHandWeight;
            isCH = "1".equals(cachBean.getIsCH());
            isBilateral = "1".equals(cachBean.getIsBilateral());
            return cachBean;
        }
        return quoteBean;

    }

    @Override
    protected void onPause() {
        // keepScale keeps the zoom over the pause; the screen may sleep again.
        candleChart.setKeepScale(true);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The indicator check state is saved before both feeds are unsubscribed.
        QuotePrefs.setCgState(QuotesUtils.isSubscribed);
        if (mQuotesDataBuilder != null) {
            Router.getInstance().invoke(67108865, this, mQuotesDataBuilder);
        }
        if (mFractionPriceBuilder != null) {
            Router.getInstance().invoke(67108867, this, mFractionPriceBuilder,
                    TcpConstants.Quote.DataType.FRACTIONAL_PRICE);
        }
        super.onPause();
    }

    /**
     * 详情网络请求返回
     */
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        if (bean != null && TextUtils.equals(bean.getId(), qid) && !mIsGettingTimeChart) {
            if (cacheTimeModuleList != null && cacheTimeModuleList.size() > 0) {
                refreshChart();//刷新整个图
            }
        }
    }//该变量用来存储上一条成交明细的量

    /**
     * 刷新逐笔成交->聚焦颜色
     */
    protected void refreshTradeFenbiColor(QuotesBean quotesBean, TradeRecordModule tm) {
        if (checkZDType(quotesBean)) {
            // 震荡型
            ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = quotesBean.zdboa;
            if (zdboa != null && zdboa.size() > 0) {
                for (int i = 0; i < zdboa.size(); i++) {
                    if (zdboa.get(i) != null) {
                        // A buy match stops the scan; a sell match does not, so a later buy level
                        // with the same price still wins.
                        if (TextUtils.equals(zdboa.get(i).desc, "买入") && TextUtils.equals(zdboa.get(i).price, tm.price)) {
                            tm.priceColor = 2;
                            break;
                        } else if (TextUtils.equals(zdboa.get(i).desc, "卖出") && TextUtils.equals(zdboa.get(i).price, tm.price)) {
                            tm.priceColor = 1;
                        }
                    }
                }
            }
        } else {
            if (quotesBean.hasTradeLayout == 1) {
                // showType 3 compares against the best bid and ask as numbers inside the adapter.
                if (quotesBean.showType == 3) {
                    double b = 0;
                    double s = 0;
                    if (quotesBean.buyPair != null && quotesBean.buyPair.size() > 0) {
                        b = SafeNumber.parseDoubleSafe(quotesBean.buyPair.get(0).price);
                        //buy
                    }
                    if (quotesBean.sellPair != null && quotesBean.sellPair.size() > 0) {
                        s = SafeNumber.parseDoubleSafe(quotesBean.sellPair.get(0).price);
                        //sell
                    }
                    tradeRecordAdapter.updatePriceColor(tm, b, s);
                } else {
                    if (quotesBean.buyPair != null && quotesBean.buyPair.size() > 0) {
                        int len = quotesBean.buyPair.size();
                        for (int i = 0; i < len; i++) {
                            TradeTransactionModel.CurFloatPrice cf = quotesBean.buyPair.get(i);
                            if (cf != null) {
                                if (TextUtils.equals(cf.price, tm.price)) {
                                    tm.priceColor = 2;
                                    break;
                                }
                            }
                        }
                    }
                    // The sell scan runs after the buy scan, so a price present on both sides ends
                    // as 1.
                    if (quotesBean.sellPair != null && quotesBean.sellPair.size() > 0) {
                        int len = quotesBean.sellPair.size();
                        for (int i = 0; i < len; i++) {
                            TradeTransactionModel.CurFloatPrice cf = quotesBean.sellPair.get(i);
                            if (cf != null) {
                                if (TextUtils.equals(cf.price, tm.price)) {
                                    tm.priceColor = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (tradeStateManager != null) {
            tradeStateManager.stopMonitoring();
        }
        if (mFractionPriceBuilder != null) {
            mFractionPriceBuilder.release();
        }
        if (mQuotesDataBuilder != null) {
            mQuotesDataBuilder.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void tradeRecordSuccess() {

        if (null != bean) {
            tradeRecordAdapter.setCurPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }

        tradeRecordAdapter.notifyDataSetChanged();
        tempTradeRecords.clear();

        // 回调到尽头
        if (lvFB != null) {
            lvFB.setSelection(mTradeRecords.size() - 1);
        }

        // Live ticks may now extend the list.
        isFenbiGeted = true;
    }

    @Override
    public void tradeRecordError() {
        mTradeRecords.clear();
        tempTradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
        isFenbiGeted = true;
    }

    @Override
    public void tradePriceSuccess(TradePriceModel model) {
        mPriceRecords.clear();
        mPriceRecords.addAll(model.items);
        tradePriceAdater.setBasePrice(model.maxPercent);
        if (null != bean) {
            tradePriceAdater.setLastPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradePriceAdater.notifyDataSetChanged();

    }

    @Override
    public void tradePriceError() {
        TradePriceInfo priceInfo = new TradePriceInfo();
        priceInfo.data = new TradePriceModel();

        priceInfo.data.items = new ArrayList<>();
        TradePriceBean priceBean = new TradePriceBean();
        priceBean.kind = 1;
        priceInfo.data.items.add(priceBean);
        mPriceRecords.clear();
        mPriceRecords.addAll(priceInfo.data.items);
        tradePriceAdater.notifyDataSetChanged();

    }

    /**
     * 逐笔->获取算参考价
     */
    protected double getTradePriceLastClose() {
        double result = 0;
        if (isCH) {
            result = bean.getDoubleSettlementPrice();
            if (result == 0) {
                result = bean.getDoubleLastClose();

            }
        } else {
            result = bean.getDoubleLastClose();
        }
        return result;
    }

    /**
     * 请求逐笔成交数据
     */
    protected void getTradeRecords(boolean isReq) {
        presenter.loadTradeRecords(bean.getQuoteType(), qid, mTradeRecords);

        if (isReq) {
            preVolum = -1;
        }
    }

    @Override
    public void tradePriceDealData(TradePriceModel priceModel) {
        double maxPercent = 0;
        for (int i = 0; i < priceModel.items.size(); i++) {
            TradePriceBean priceBean = priceModel.items.get(i);

            int allVolInt = SafeNumber.parseIntSafe(priceBean.buyVol) + SafeNumber.parseIntSafe(priceBean.sellVol) + SafeNumber.parseIntSafe(priceBean.exchangeVol);
            priceBean.allVolInt = allVolInt;
            priceBean.allVol = formatUtil.formatLargeNumber(allVolInt + "");

            double percent = (allVolInt * 1.0) / SafeNumber.parseIntSafe(priceModel.totalTradeDayVol);
            percent = percent * 100;
            if (percent > maxPercent) {
                maxPercent = percent;
            }
            priceBean.percent = formatUtil.formatWithDecimals(percent, 2, false);
        }
        priceModel.maxPercent = maxPercent;
    }

    public boolean isMainContinuous() {
        // False until a detail response exists.
        return mGetQuotesDetailModule != null ? mGetQuotesDetailModule.isMainContinuous == 1 : false;
    }  //是否拿到了配置项
    /**
     * Set on the first accepted detail; the 3452 handler uses it to mark the report once.
     */
    private boolean detailLoaded;


    /**
     * Bar time for daily, weekly and monthly periods. With config it moves the quote time by whole
     * days; example: offset -1 subtracts 86,400,000 ms. Without config it aligns on the interval.
     */
    private class DayOffsetTime implements TimeSupplier {

        private long time;
        private int addOrSubtractDay;

        public DayOffsetTime(long time, int addOrSubtractDay) {
            this.time = time;
            this.addOrSubtractDay = addOrSubtractDay;
        }


        @Override
        public long getTime() {
            return isGetConfigSucess ? time + addOrSubtractDay * 3600 * 24 * 1000L : alignToPeriod(time);
        }
    }

    protected void getTradePrice() {
        presenter.loadTradePrice(bean.getQuoteType(), qid);
    }

    // 获取K线图数据  loadMore代表是否是加载更多
    protected void getKChartData(final int inPosition, boolean loadMore) {
        markView.setVisibility(View.GONE); // 隐藏marker
        setRealTradeRecordVisible(false);
        // The local copy is the period the request is made for, so the answer can be matched with
        // it.
        final int currentType = this.currentType;
        mIsGettingKChart = true;
        long lastReqTs = 0;
        if (loadMore && candleBeans.size() > 0) { // 如果是加载更多，lastReqTs设置为表里边第一个数据的时间戳
            page++;
            lastReqTs = candleBeans.get(0).ts;
        } else if (candleBeans != null) { // 清除源数据
            candleBeans.clear();
        }
        int lastId = page;
        if (bean != null) {
            presenter.loadCandleStick(bean.getQuoteType(), qid, inPosition, lastReqTs, lastId, currentType, bean.code);
        }
    }

    protected void getChartData() {
        // Values above 100 are line charts and request time data; the others request candles.
        if (currentType > 100) {
            requestTimeChart();
        } else {
            reGetIfKChart();
        }
    }

    protected void reGetIfKChart() {
        // On a reload after scrolling back (page > 0) this requests a load-more.
        if (currentType <= 100) {
            getKChartData(currentType, page > 0);
        }
    }

    // 请求分时相关数据
    private void requestTimeChart() {
        // 105 uses loadTimeChart and the other line types load by offset; the flag is set even
        // when bean is still null.
        if (currentType <= 100) {
            return;
        }
        mIsGettingTimeChart = true;
        if (bean == null) {
            return;
        }
        if (currentType == 105) {
            presenter.loadTimeChart(bean.getQuoteType(), qid, currentType);
        } else {
            presenter.loadTimeChartByOffset(bean.getQuoteType(), currentType, qid);
        }
    }

    protected void getQuotesDetail(String qid) {
        // The chart area shows loading while the detail is fetched.
        mIsGettingQuoteDetail = true;
        showLoading(currentType, false);
        presenter.loadQuoteDetail(qid);
    }

    // ---------------------------- data callback 方法 -------------------------------

    @Override
    public void detailSuccess(GetQuotesDetailModule module) {
        QuotesBean quotesBean = module.quotes;   // 基本数据
        quotesBean.minPrice = module.minPrice;
        this.mGetQuotesDetailModule = module;

        if (TextUtils.equals("true", module.needFutureStock)) {
            needStock = true;
        } else {
            needStock = false;
        }
        if (quotesBean != null && bean != null && !TextUtils.equals(quotesBean.id, bean.id)) {
            //产品id必须保持一致.
            return;
        }
        isUpdateQuoteFromTcp = false;
        detailLoaded = true;
        mIsGettingQuoteDetail = false;

        mTags = module.tags;

        //记录digits这个产品的小数点位数
        if (module.quotes != null) {
            digits = module.quotes.digits;
        }

        isCH = "1".equals(quotesBean.getIsCH());
        isBilateral = "1".equals(quotesBean.getIsBilateral());

        init_trade_layout(module.quotes);

        if (TextUtils.equals(qid, module.quotes.id)) {
            handWeight = module.oneHandWeight;
        }

        // The first response, or one after a title change, replaces bean. Otherwise a live-fed
        // screen takes the non-time fields, and the full clone runs only if the response is newer.
        // Example: bean.updatetime 1000 and response 900 keep the prices already shown.
        if (bean == null) {
            bean = quotesBean;
        }else if (isChangeTitle){
            isChangeTitle = false;
            bean = quotesBean;
        }else {
            if (isTcp) {
                bean.cloneOtherBean(quotesBean); // 这里更新一些非时间戳数据
            }

            //比较时间戳，只在新数据较新时clone
            if (bean.updatetime < quotesBean.updatetime) { // 判断哪个bean比较新
                bean.cloneBean(quotesBean);
            }
            bean.isDominantContract = quotesBean.isDominantContract;
        }
        // These fields always come from the response, whatever the merge above did.
        bean.needJJT = quotesBean.needJJT;
        bean.needLHB = quotesBean.needLHB;
        bean.stockOpen = quotesBean.stockOpen;
        bean.setStockType(quotesBean.getStockType());
        bean.needFutureStock = quotesBean.needFutureStock;

        bean.setIsCH(quotesBean.getIsCH());
        bean.setIsBilateral(quotesBean.isBilateral);

        bean.oneHandWeight = handWeight;
        if (module.isMainContinuous == 1) {//主力合约商品
            bean.isMainContinuous = module.isMainContinuous;
            bean.dominantContract = module.dominantContract;
        }

        chartExtraView.setBean(bean);
        // 行情详情获取成功之后，获取其他的信息
        onDetailCallBackRequest();
        handleDetailSuccess(module);
        handleAttachedQuoteInfo(module.getAttachedQuoteInfo());
        bean.setStockTabParams(module);

        try {
            // A failure while refreshing is logged and the bean is still cached below.
            quotesDetailHttpSuccess(bean);
            // 刷新基本数据，refreshDetail 里边会判断是否是同一个合约
            refreshDetail(bean);
        } catch (Exception e) {
            LogUtil.debug("zs ---- exception: " + e.getMessage());
            e.printStackTrace();
        }

        // 然后缓存这个quotesBean
        if (TextUtils.equals(qid, bean.getId())) {
            addQuotesCach(qid, bean); // 这里缓存的是merge后的bean
        }
        tradingUnit = module.tradingUnit;
    }

    @Override
    public void detailError(String error) {
        mIsGettingQuoteDetail = false;
        showError(); // 显示错误信息
        handleDetailError();
    }

    @Override
    public void noQuotes() { // 没有查询到合约
        if (noQuoteDialog == null) {
            noQuoteDialog = DialogBuilder.with(this)
                    .showAlertDialog("提示", "该合约不存在", "确定", new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }
        noQuoteDialog.show();
    }

    @Override
    public void calendarSuccess(ArrayList<CalendarEventModel> data) {
        // The retry counter starts over for the new data.
        calendarData = data;
        retry = 0;
        initCalendar(true);
    }

    // K线图相关
    @Override
    public void kChartSuccess(CandleStickModule module, int inPosition, final int currentType) {

        // Drawn lines are reset for this product and period before the chart is rebuilt.
        drawLineDataManager.reset(qid, currentType);

        isRespond = true;
        mIsGettingKChart = false;
        ArrayList<CandleBean> data = module.candle;

        if (currentType != this.currentType) {
            return;
        }

        showChart();  // 第一次加载数据之后，需要显示出来图表
        // 对数据做一次合并处理
        if (data.size() > 0) {
            if (inPosition == 0) {
                candleBeans = data;
                originSize = data.size();
                // 这里设置一下当前的数据
                chartExtraView.getSplistAjustViewModel().setCandleTimes(module.candle_ts);
                // 这边是重绘
                invidateData(data, false, false, true);
            } else {

                candleChart.getTouchListener().setNoMoreData(false);
                // originSize keeps the count before the prepend so initData can scale the zoom.
                // Example: 100 shown candles and 50 older ones give originSize 100 and 150
                // candles.
                originSize = candleBeans.size();
                candleBeans.addAll(0, data);
                // 加载更多：把新数据加到前面
                chartExtraView.getSplistAjustViewModel().prependCandleTimes(module.candle_ts);
                invidateData(candleBeans, true, true, true);
            }

        } else if (inPosition > 0) {
            // 设置无更多数据
            candleChart.getTouchListener().setNoMoreData(true);
            ToastUtils.show(this, "暂无更多数据");
            // Re-lays the chart area with the current height ratio even when no candles were
            // added.
            reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);
        }

        checkOption();
    }

    @Override
    public void kChartNodata(int inPosition, final int currentType) {
        if (currentType != this.currentType) {
            return;
        }
        mIsGettingKChart = false;
        isRespond = true; // 有响应
        candleChart.invalidate(); // 刷新一次图表
        if (inPosition == 0) {
            ll_option.setVisibility(View.GONE);
            ToastUtils.show(getApplication(), getString(R.string.m_trade_k_chart_no_data));
        } else {
            ToastUtils.show(getApplication(), "暂无更多数据");
            if (candleChart.getCandleData() != null) {
                reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);
            }
        }
        // 设置无更多数据
        candleChart.getTouchListener().setNoMoreData(true);
    }

    @Override
    public void kChartError(int inPosition, final int currentType) {
        if (this.currentType != currentType) {//加载不是当前KLine
            return;
        }

        isRespond = true; // 有响应
        mIsGettingKChart = false;

        if (inPosition == 0) {  // 第一次加载
            ll_option.setVisibility(View.GONE);
            // 显示错误信息
            showError();
        } else {
            ToastUtils.show(getApplication(), "加载数据失败");
            // k线图的网络请求出错后，需要重新布置一下
            reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);
        }

        // 设置无更多数据
        candleChart.getTouchListener().setNoMoreData(true);
    }

    @Override
    public void kLineConfigSuccess(KDataBeanModule mKDataBeanModule) {
        configs = mKDataBeanModule;
        if (indicatorManager != null) {
            indicatorManager.getCandleHolder().setConfigs(configs);
        }

        if (tradeStateManager != null) {
            tradeStateManager.setData(configs);
            tradeStateManager.startMonitoring(configs, mGetQuotesDetailModule.tradeStatus);
        }
        isGetConfigSucess = true;
    }


    @Override
    public void kLineConfigError() {
        isGetConfigSucess = false;
    }

    // ---------------------------- data callback 方法 -------------------------------

    protected void onDetailCallBackRequest() {
        getKLineConfig(); //不管请求k线与否，都要请求配置信息.
        presenter.loadCalendarEvent();

        // 分时列表数据
        getTradeRecords(true);
        // 获取分时价格
        getTradePrice();

        getChartData();
    }


    // 非CH合约总是刷新；CH合约需要前一个现量有值、现量有增长且时间不倒退，
    // 双边合约还需要有持仓量
    private boolean shouldRefreshTradeRecord(QuotesBean bean) {

        if (!isCH) {
            return true;
        }

        if (preVolum == -1.0) {
            preVolum = bean.getDoubleDealVolume();
            return false;
        }

        // 如果是双边，并且需要过滤
        if (isBilateral && (TextUtils.isEmpty(bean.getTrueHoldNum()) || SafeNumber.parseIntSafe(bean.getTrueHoldNum()) <= 0)) {
            return false;
        }

        boolean shouldRefresh = bean.getDoubleDealVolume() - preVolum > 0
                && bean.updatetime - preFBTime >= 0
                && ((QuotesUtils.isSubscribed(qid) || bean.getDoubleNowPrice() > 0));

        if (shouldRefresh) {
            preVolum = bean.getDoubleDealVolume();
            preFBTime = SafeNumber.parseLongSafe(bean.getTimestamp());
        }

        return shouldRefresh;
    }

    /**
     * 刷新5日、分时和k线图的实时行情
     */
    protected void refreshDetail(QuotesBean bean) {
        // Applies one merged bean to the whole screen: the subclass hook, trade records, reference
        // prices, the open price and the chart of currentType. Beans for other products are
        // ignored.
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }

        QuotesDetailSuccess(bean);

        if (shouldRefreshTradeRecord(bean)) {
            refreshTradeRecord(bean);
        } else {
            // When no record is added, the adapter still gets the first buyPair price and the
            // first sellPair price, in that order, or 0.0 if a side is empty.
            double sellPrice = bean.buyPair != null && bean.buyPair.size() > 0 ? SafeNumber.parseDoubleSafe(bean.buyPair.get(0).price) : 0.0;
            double buyPrice = bean.sellPair != null && bean.sellPair.size() > 0 ? SafeNumber.parseDoubleSafe(bean.sellPair.get(0).price) : 0.0;
            tradeRecordAdapter.setLastBuySell(sellPrice, buyPrice);
        }

        refreshRecordLastClose(bean);

        // 没有有效价格时不刷新图表
        if (!QuotesUtils.isSubscribed(qid) && bean.getDoubleSell() <= 0 && bean.getDoubleNowPrice() <= 0 && bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
            return;
        }
        // Without a last close or settlement price, the reference is sell minus margin, rounded to
        // at most 5 decimals and stored as the last close. Example: sell 3.25, margin 0.05 and
        // unknown digits give 2 decimals and 3.20.
        if (Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) || bean.getDoubleLastCloseOrSettlementPrice() == 0) {
            // 没有昨收或结算价时，用卖价减涨跌额计算
            BigDecimal lastcloseOrPreSettlePrice = new BigDecimal(bean.getDoubleSell()).subtract(
                    new BigDecimal(bean.getMarginDouble()));

            int digitsTmp = digits;

            if (digits == -1) { // 精度未知时取 margin 与 sell 中较大的小数位数
                digitsTmp = Math.max(QuoteUtil.getDecimalPlaces(bean.marginString), QuoteUtil
                        .getDecimalPlaces(bean.getSell()));
            }

            if (digitsTmp > 5) {
                digitsTmp = 5;
            }

            open = NumberUtils.parseFloatClean(formatUtil.formatWithDecimals(lastcloseOrPreSettlePrice.floatValue(), digitsTmp,
                    false));

            bean.setLastClose(formatUtil.formatWithDecimals(lastcloseOrPreSettlePrice.floatValue(), digitsTmp, false));
        } else {
            open = (float) bean.getDoubleLastCloseOrSettlementPrice();
        }

        if (digits != -1) {
            // Once the decimals are known, the left axis and dataset format with them.
            candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).digits = digits;
            }
        }

        // The intraday chart was built with a placeholder at an unknown open; the first bean with
        // a reference price sets it on the dataset and its first entry, and no other chart update
        // runs for this bean.
        if (shouldPostRefreshDetail && currentType == 101) {
            shouldPostRefreshDetail = false;
            if (candleChart != null && candleChart.getCandleData() != null
                    && candleChart.getCandleData().getDataSet() != null
                    && ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() > 0) {
                candleChart.getCandleData().getDataSet().setOpenPrice(open);
                ((CandleEntry) ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(0)).setClose(open);
                // 刷新图表
                candleChart.refresh();
                candleChart.invalidate();
            }
            return;
        }

        // Candle periods update their last bar; 6, 7 and 8 pass true, which gives the new bar a
        // date-only label. For 105, updateLatestQuote finds no time supplier or resolver and
        // changes nothing. Intraday also recomputes its indicators.
        switch (currentType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                updateLatestQuote(bean, false);
                break;
            case 6:
            case 7:
            case 8:
                updateLatestQuote(bean, true);
                break;
            case 105:
                refresh5DayChart(bean.updatetime, bean);
                updateLatestQuote(bean, false);
                break;
            case 101:
                refreshTimeChart(bean.updatetime, bean);
                indicatorManager.getCandleHolder().setQuote(bean);
                indicatorManager.computeIndicator(true, 201, currentType, 0);
                break;
        }

    }

    public void refreshRecordLastClose(QuotesBean bean) {
        // Both lists compare against the last close or settlement price.
        if (bean == null) {
            return;
        }
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setCurPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        if (tradePriceAdater != null) {
            tradePriceAdater.setLastPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
    }

    /**
     * Decides whether lvFB is at its end. If the last visible row is before the newest record the
     * user is reading older rows; otherwise autoScroll is turned on and buffered records are
     * appended.
     */
    private void refreshTradeRecordList() {
        // With at most one row on screen there is nothing to check.
        if (lvFB.getChildCount() <= 1) {
            return;
        }
        View lastView = lvFB.getChildAt(lvFB.getChildCount() - 2);  // 倒数第二个View
        lvFB.getHeight();
        if (lastView != null) {
            if (lvFB.getLastVisiblePosition() < mTradeRecords.size() - 1) {
                autoScroll = false;
                LogUtil.verbose("zhangsanscrool", lvFB.getLastVisiblePosition(), mTradeRecords.size());
            } else {
                autoScroll = true;
                if (tempTradeRecords.size() != 0) {
                    mTradeRecords.addAll(tempTradeRecords);
                    tradeRecordAdapter.notifyDataSetChanged();
                    tempTradeRecords.clear();
                }
            }
            LogUtil.verbose("zhangsanscroll", lvFB.getLastVisiblePosition(), mTradeRecords.size() - 1);
        }
    }
    /**
     * ACTION_DOWN Y in lvFB, compared with topGap to tell drag direction.
     */
    private float lastValue;

    /**
     * Turns a tick into a trade record and appends it, buffers it or drops it. Unsubscribed
     * products need a positive price, nothing is added before the fetched list, and ticks older
     * than the last record are dropped.
     */
    public void refreshTradeRecord(QuotesBean data) {
        if (isFinishing() || data == null) {
            return;
        }
        if (QuotesUtils.isSubscribed(data.id)) {
            // do nothing
        } else if (data.getDoubleNowPrice() <= 0) {
            return;
        }

        //最新流水控制，如果没有拿到流水不刷新最新流水
        if (!isFenbiGeted) {
            return;
        }

        int dataSize = mTradeRecords.size();
        if (dataSize > 0) {
            long latestTimestamp = SafeNumber.parseLongSafe(mTradeRecords.get(dataSize - 1).time);
            if (data.updatetime < latestTimestamp) {
                return;
            } else if (dataSize == 1 && mTradeRecords.get(0).kind == 1) {
                mTradeRecords.remove(0);
            }
        }

        // diffVol below is the change in position volume against the previous row. Example: 1200
        // then 1250 gives 50.
        TradeRecordModule otherObj = new TradeRecordModule();
        otherObj.time = data.updatetime + "";
        otherObj.qid = SafeNumber.parseIntSafe(data.getId());
        otherObj.price = data.getNowPrice(); //现价
        otherObj.buy = data.getBuy();
        otherObj.sell = data.getSell();
        otherObj.nowVol = data.holdNum;
        otherObj.positionVol = data.getTrueHoldNum(); //仓量
        otherObj.isHttp = false;

        refreshTradeFenbiColor(data, otherObj);
        int lastPos = lvFB.getLastVisiblePosition();
        // The first row has no previous row, so diffVol stays at its default.
        if (mTradeRecords.size() == 0) {
            mTradeRecords.add(otherObj);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(otherObj, data);
            return;
        }

        // A last visible position of 0 or less means the list has not laid out rows, so the record
        // is appended without scroll handling.
        if (lastPos <= 0) {
            //流水空白页
            otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                    - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(otherObj);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(otherObj, data);
            return;
        }

        // Only the intraday chart buffers rows while the user reads older ones; other charts
        // always append and jump to the end.
        if (currentType == 101) {
            if (autoScroll) {
                otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                        - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                mTradeRecords.add(otherObj);
                tradeRecordAdapter.notifyDataSetChanged();
                lvFB.smoothScrollToPosition(mTradeRecords.size() - 1);
            } else {
                if (tempTradeRecords.size() == 0) {
                    otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                            - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                } else {
                    // While buffering, diffVol is measured against the last buffered row, which is
                    // the previous tick.
                    otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                            - SafeNumber.parseIntSafe(tempTradeRecords.get(tempTradeRecords.size() - 1).positionVol);
                }
                tempTradeRecords.add(otherObj);
            }
        } else {
            otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                    - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(otherObj);
            tradeRecordAdapter.notifyDataSetChanged();
            lvFB.setSelection(mTradeRecords.size() - 1);
        }

        // Hook for subclasses after a record was added or buffered.
        addTcpRecordModule(otherObj, data);
    }

    //实时流水刷新时，需要滚动到底部
    protected void scrollToBottom() {
        // The list is notified first so the new last index exists before the jump.
        tradeRecordAdapter.notifyDataSetChanged();
        lvFB.setSelection(mTradeRecords.size() - 1);

    }

    private void setRealTradeRecordVisible(boolean isShow) {
        // Only changes the visibility when it differs, and does nothing before the view is found.
        if (this.rl_real_trade_record == null) {
            return;
        }
        if (isShow) {
            if (rl_real_trade_record.getVisibility() == View.GONE) {
                rl_real_trade_record.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_real_trade_record.getVisibility() == View.VISIBLE) {
                rl_real_trade_record.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新分时数据
     */
    protected void refreshTimeChart(long updatetime, QuotesBean quotesBean) {
        double newPrice = quotesBean.getDoubleNowPrice();
        double newVolum = quotesBean.getDoubleDealVolume();
        double newMoney = quotesBean.getDoubleDealMoney();
        if (timeEntries == null || candleEntries == null) {
            return;
        }
        if (candleChart == null || candleChart.getCandleData() == null || timeEntries.size() == 0 || candleEntries.size() == 0 || newPrice == 0) {
            return;
        }
        //判断当前的交易日是否对应的上
        if (!formateTime(updatetime)) {
            return;
        }
        // 获取最后一条分时线的时间
        int lastTimeIndex = timeEntries.size() - 1;
        ArrayList<ChartData> lastTime = timeEntries;
        // Truncates to whole minutes. Example: 10:15:42 becomes 10:15:00.
        long lastqueTime = lastTime.get(lastTime.size() - 1).time / 60 / 1000 * 60 * 1000;
        long currcueTime = updatetime / 60 / 1000 * 60 * 1000;
        if (open != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(open);
        }
        // Volume and money are cumulative, so growth since the previous tick decides whether this
        // tick adds to the bar.
        if ((quotesBean.getDoubleDealVolume() - lastVolum) > 0) {
            //交易数据更新了
            vGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum);
        } else {
            vGap = 0;
        }

        if ((quotesBean.getDoubleDealMoney() - lastPrice) > 0) {
            aGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum) * quotesBean.getDoubleNowPrice() * handWeight;
        } else {
            aGap = 0;
        }
        lastVolum = quotesBean.getDoubleDealVolume();
        lastPrice = quotesBean.getDoubleDealMoney();
        CandleEntry lastEntry = candleEntries.get(candleEntries.size() - 1);
        // Only entries built as time entries carry an AverageEntry; anything else is left alone.
        if (lastEntry == null || !(lastEntry.getMainEntry() instanceof AverageEntry))
            return;
        CandleEntry currentEntry;
        LogUtil.debug("tcpReceiverupdate", CommonUtils.formatTimeMillis(currcueTime, "HH:mm:ss"),
                CommonUtils.formatTimeMillis(lastqueTime, "HH:mm:ss"));
        //新一分钟的第一跳数据
        if (currcueTime > lastqueTime) {
            currentEntry = new CandleEntry(lastTimeIndex + 1, (float) newPrice, (float) newPrice,
                    (float) newPrice, (float) newPrice, (float) vGap, handWeight, aGap, chartType);
            currentEntry.setCacuMA5_Type(lastEntry.getCacuMA5type());
            // The x position follows the region layout; a time between regions gives -1 and the
            // tick is dropped.
            int xValue = mapTimeToXvalue(updatetime);
            if (xValue == -1)
                return;
            candleChart.pointView.setPosition(xValue, (float) newPrice);
            // The new x label, x value and time are added before the entry so they share an index.
            candleChart.getCandleData().addXValue(new ChartData(longToStr(updatetime), xValue, updatetime));
            indicatorManager.getCandleHolder().addTime(updatetime, xValue);
            candleChart.getCandleData().getDataSet().addEntry(currentEntry);
        } else if (currcueTime == lastqueTime) {
            //同一分钟内，更新最后一条数据和对应的横坐标
            if (((com.kingbi.corechart.data.CandleDataSet) (candleChart
                    .getCandleData()
                    .getDataSet())).getEntries().size() - 1 < lastTimeIndex) {
                return;
            }
            if (candleChart.getCandleData().getXValues().size() - 1 < lastTimeIndex) {
                return;
            }
            currentEntry = (CandleEntry) ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                    .getEntries().get(lastTimeIndex);
            currentEntry.setClose((float) newPrice);
            currentEntry.setAllPrice(currentEntry.getAllPrice() + aGap);
            currentEntry.setmVolume(currentEntry.getmVolume() + (float) vGap);
            currentEntry.setHigh((float) Math.max(currentEntry.getHigh(),
                    newPrice));
            currentEntry.setLow((float) Math.min(currentEntry.getLow(),
                    newPrice));

            // The label of the last point follows the latest tick time and its x is recomputed
            // from it.
            ChartData chartData = (ChartData) candleChart.getCandleData().getXValues().get(lastTimeIndex);
            chartData.date = longToStr(updatetime);
            int xValue = mapTimeToXvalue(updatetime);
            if (xValue == -1) {
                return;
            }
            chartData.xIndex = xValue;
            chartData.time = updatetime;
            candleChart.pointView.setPosition(chartData.xIndex, (float) newPrice);
        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }
        // The average line and deputy type 8 are recomputed over all entries, since the new close
        // changes them.
        currentEntry.setMainType(201, ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                .getEntries(), isCH, digits);
        currentEntry.setType(8, ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                .getEntries());
        AverageEntry mainEntry
                = (AverageEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();
        // The average line uses the cumulative deal money and volume of the tick.
        mainEntry.setDealMoney(newMoney);
        mainEntry.setDealVolume(newVolum);
        com.kingbi.corechart.renderer.CandleStickChartRenderer chartRenderer = (com.kingbi.corechart.renderer.CandleStickChartRenderer) candleChart.getRenderer();
        if (chartRenderer.getDataRenderer() != null) {
            if (chartRenderer.getDataRenderer() instanceof TimeDataRenderer) {
                ((TimeDataRenderer) chartRenderer.getDataRenderer()).setChMode(isCH);
            }
            chartRenderer.getDataRenderer().refresh();
        }
        if (chartRenderer.getSubRenderer() != null)
            chartRenderer.getSubRenderer().refresh();
        if (chartRenderer.getSubRenderer() != null) {
            chartRenderer.getSubRenderer().refresh();
        }

        // While a point is highlighted, the strip keeps that point.
        if (candleChart.hasHighlight()) {
            //弹出详情
        } else {
            showMoreDetail(-1);
        }

        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }


    /**
     * 刷新5日分时数据
     */
    protected void refresh5DayChart(long dealTime, QuotesBean quotesBean) {

        double newPrice = quotesBean.getDoubleNowPrice();
        double newVolum = quotesBean.getDoubleDealVolume();
        double newMoney = quotesBean.getDoubleDealMoney();
        if (timeEntries == null
                || candleEntries == null) {
            return;
        }
        // At least two entries are needed.
        if (candleChart == null || candleChart.getCandleData() == null || timeEntries.size() == 0 || timeEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1 || newPrice == 0) {
            return;
        }
        //判断当前的交易日是否对应的上
        if (!formatFiveTime(dealTime)) {
            return;
        }
        // 获取最后一条分时线的时间
        int lastTimeIndex = timeEntries.size() - 1;
        ArrayList<ChartData> lastTime = timeEntries;
        long lastTimestamp = lastTime.get(lastTimeIndex).time;
        // Minute of the last point plus 5 minutes.
        long lastqueTime = lastTimestamp / 60 / 1000 * 60 * 1000 + 5 * 60 * 1000;
        if (mFiveOpen != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(mFiveOpen);
        }
        if ((quotesBean.getDoubleDealVolume() - lastVolum) > 0) {
            //交易数据更新了
            vGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum);
        } else {
            vGap = 0;
        }

        if ((quotesBean.getDoubleDealMoney() - lastPrice) > 0) {
            aGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum) * quotesBean.getDoubleNowPrice() * handWeight;
        } else {
            aGap = 0;
        }
        lastVolum = quotesBean.getDoubleDealVolume();
        lastPrice = quotesBean.getDoubleDealMoney();
        CandleEntry lastEntry = candleEntries.get(candleEntries.size() - 1);
        if (lastEntry == null || !(lastEntry.getMainEntry() instanceof AverageEntry))
            return;
        CandleEntry currentEntry;
        //新一分钟的第一跳数据
        if (dealTime > lastqueTime) {
            candleChart.getHighlighted();
            //取5日分时的的最高，最低，开，收数据，都取当前最新价
            currentEntry = new CandleEntry(lastTimeIndex + 1, (float) newPrice, (float) newPrice,
                    (float) newPrice, (float) newPrice, (float) vGap, handWeight, aGap, chartType);
            currentEntry.setCacuMA5_Type(lastEntry.getCacuMA5type());
            currentEntry.setDayStartIndex(lastEntry.getDayStartIndex());
            // x is seconds since firsttime plus the offset of earlier days, using firsttime as
            // left by the last layout pass.
            int xValue = getxvalue(dealTime) + tempstart;
            if (xValue == -1)
                return;
            candleChart.pointView.setPosition(
                    xValue,
                    (float) newPrice);
            candleChart.getCandleData().addXValue(
                    new ChartData(pase5DayXAxis(lastqueTime), xValue, dealTime));
            candleChart.getCandleData().getDataSet().addEntry(currentEntry);
        } else if (dealTime > lastTimestamp && dealTime <= lastqueTime) {
            //第n分钟的时间,时间和现有数据一样，不会更新横坐与轴的数据
            if (((com.kingbi.corechart.data.CandleDataSet) (candleChart
                    .getCandleData()
                    .getDataSet())).getEntries().size() - 1 < lastTimeIndex) {
                return;
            }
            if (candleChart.getCandleData().getXValues().size() - 1 < lastTimeIndex) {
                return;
            }
            currentEntry = (CandleEntry) ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                    .getEntries().get(lastTimeIndex);
            currentEntry.setClose((float) newPrice);
            currentEntry.setAllPrice(currentEntry.getAllPrice() + aGap);
            currentEntry.setmVolume(currentEntry.getmVolume() + (float) vGap);
            currentEntry.setHigh((float) Math.max(currentEntry.getHigh(),
                    newPrice));
            currentEntry.setLow((float) Math.min(currentEntry.getLow(),
                    newPrice));
            ChartData chartData = (ChartData) candleChart.getCandleData().getXValues().get(lastTimeIndex);
            candleChart.pointView.setPosition(chartData.xIndex, (float) newPrice);
        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }
        // Chart type 211 recomputes the five-day average over all entries.
        currentEntry.setMainType(211, ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                .getEntries(), isCH, digits);
        AverageEntry mainEntry = null;
        CandleEntry candleEntry = candleEntries.get(candleEntries.size() - 1);
        if (candleEntry.getMainEntry() instanceof AverageEntry)
            mainEntry = (AverageEntry) candleEntry.getMainEntry();
        if (mainEntry == null) {
            return;
        }
        mainEntry.setDealMoney(newMoney);
        mainEntry.setDealVolume(newVolum);
        com.kingbi.corechart.renderer.CandleStickChartRenderer chartRenderer = (com.kingbi.corechart.renderer.CandleStickChartRenderer) candleChart.getRenderer();
        // Only a TimeDataRenderer main renderer is refreshed here. The sub renderer is not
        // refreshed for five-day charts.
        if (chartRenderer.getDataRenderer() instanceof TimeDataRenderer) {
            ((TimeDataRenderer) chartRenderer.getDataRenderer()).setChMode(isCH);
            chartRenderer.getDataRenderer().refresh();
        }
        if (chartRenderer.getSubRenderer() != null) {
            chartRenderer.getSubRenderer().refresh();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    @Override
    public void onDividendSuccess(List<QuoteDividendModule> list) {
        this.chartExtraView.getDividendViewModel().loadDividends(list);
        this.chartExtraView.getSplistAjustViewModel().setDividends(chartExtraView.getDividendViewModel().getDividends());
    }
    /**
     * Applies a price to the candle chart: with isNewAdded it opens a new bar in the first padding
     * slot and appends a new padding entry; otherwise it updates the last real bar. Then
     * indicators are recomputed and the chart redrawn.
     */
    protected void refreshKChart(float last, boolean needDate, long ts, boolean isNewAdded) {
        if (timeEntries == null || candleEntries == null || candleChart == null
                || candleChart.getCandleData() == null
                || timeEntries.size() == 0 || timeEntries.size() == 1
                || candleEntries.size() == 0 || candleEntries.size() == 1
                || candleBeans == null) {
            return;
        }
        // Index of the last real candle. Example: 103 entries and emptyRight 1 give 101, with the
        // padding slot at 102.
        int reSetIndexOfLastData = timeEntries.size() - 1 - emptyRight;
        int reSetIndexOfLastData1 = timeEntries.size() - 2 - emptyRight;
        if (reSetIndexOfLastData < 0 || reSetIndexOfLastData1 < 0) {
            return;
        }
        if (bean.getDoubleDealVolume() - lastVolum > 0) {
            vGap = SafeNumber.parseDoubleSafe(bean.holdNum);
        } else {
            vGap = 0;
        }

        if (bean.getDoubleDealMoney() - lastPrice > 0) {
            aGap = SafeNumber.parseDoubleSafe(bean.holdNum) * bean.getDoubleNowPrice() * handWeight;
        } else {
            aGap = 0;
        }
        lastVolum = bean.getDoubleDealVolume();
        lastPrice = bean.getDoubleDealMoney();

        CandleStickChartRenderer candleChartDrawRender = (CandleStickChartRenderer) candleChart.getRenderer();
        IndicatorPaneRenderer minMaxRenderer = candleChartDrawRender.getSubRenderer();

        //记录当前渲染的Bean对象
        CandleBean bean1 = null;
        //记录当前渲染的指标数据
        HashMap<String, List<Double>> currentIndicatorDatas = null;
        if (minMaxRenderer != null) {
            currentIndicatorDatas = candleChartDrawRender.getSubRenderer().getIndicatorData();
        }

        if (isNewAdded) {
            LogUtil.debug("CheckRefreshOrAddModel refreshKChart--ts="+ts+"--ts-last="+(ts-getLastTimestamp()));
            String time = longToStr_k(ts, needDate);
            // Step 0 turns the padding slot after the last candle into the new bar. Each later
            // step adds the bar to candleBeans and the indicator holder and appends a fresh
            // padding entry, so the emptyRight padding remains after it.
            for (int i = 0; i < emptyRight + 1; i++) {
                if (i == 0) {
                    //只对正好的那一根蜡烛做数据追加
                    CandleDataSet candleData = ((CandleDataSet) candleChart.getCandleData().getDataSet());
                    CandleEntry newData = candleData.getEntries().get(reSetIndexOfLastData + i + 1);

                    ChartData entry = candleChart.getTimeEntry(reSetIndexOfLastData + i + 1);
                    entry.date = time;
                    entry.time = ts;

                    CandleBean bean = new CandleBean();
                    bean.ts = ts;
                    bean.close = last;
                    bean.high = last;
                    bean.low = last;
                    bean.open = last;
                    bean.setHighTime(ts);
                    bean.setLowTime(ts);
                    bean.setOpenTime(ts);

                    // The slot shows the adjusted price, while the raw price goes into the candle
                    // list.
                    float lastP = (float) chartExtraView.getSplistAjustViewModel().adjustCandle(bean).close;
                    newData.setClose(lastP);
                    newData.setHigh(lastP);
                    newData.setLow(lastP);
                    newData.setOpen(lastP);
                } else {
                    CandleBean bean = new CandleBean();
                    bean.close = last;
                    bean.open = last;
                    bean.high = last;
                    bean.low = last;
                    bean.volume = vGap;
                    bean.amount = aGap;
                    bean.date = time;
                    bean.ts = ts;
                    bean.setOpenTime(ts);
                    bean.setHighTime(ts);
                    bean.setLowTime(ts);
                    chartExtraView.getSplistAjustViewModel().addCandleTime(ts);
                    candleBeans.add(bean);
                    indicatorManager.getCandleHolder().addCandle(bean);
                    originSize = candleBeans.size();

                    // From here last holds the adjusted price, used for the new padding entry.
                    last = (float) chartExtraView.getSplistAjustViewModel().adjustCandle(bean).close;
                    CandleEntry candleEntry = new CandleEntry(reSetIndexOfLastData + 1 + i, last, last, last, last, (float) vGap, aGap, chartType);
                    //保存数据
                    candleChart.getCandleData().addXValue(new ChartData(time, timeEntries.size(), ts));
                    candleChart.getCandleData().getDataSet().addEntry(candleEntry);

                    Transformer yAxis = candleChart.getTransformer(YAxis.AxisDependency.LEFT);
                    ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                    // The scale limits follow the new entry count, and the X scale grows by (n -
                    // 2) / (n - 3) so bar widths stay the same. Example: 102 entries give 100 /
                    // 99.
                    Matrix matrix = viewPortHandler.getMatrixTouch();
                    viewPortHandler.setMinScale(QuoteUtil.computeStrokeWidth((float) timeEntries.size()));
                    viewPortHandler.setMaxScale(QuoteUtil.computeAlphaScale(timeEntries.size()));
                    matrix.postScale(((float) (timeEntries.size() - 2)) / ((float)(timeEntries.size() - 3)), 1f);
                    float[] pts = new float[]{0, 1, 1, 1};
                    yAxis.pointValuesToPixel(pts);
                    float contentWidth = pts[2] - pts[0];
                    // Free width when all bars fit. Bars that do not fill the width move right by
                    // half a bar; bars that overflow move left by half a bar when the last bar is
                    // not yet shown.
                    float _u = viewPortHandler.getContentRect().width() - contentWidth;
                    if (_u <= 0 && autoScrollPending) {
                        autoScrollPending = false;
                        candleChart.moveViewToLast();
                    }
                    if (_u > 0) {
                        matrix.postTranslate(contentWidth / 2, 0);
                    } else {
                        if (candleChart.getHighestVisibleXIndex() < (timeEntries.size() - emptyRight)) {
                            matrix.postTranslate(-contentWidth / 2, 0);
                        }
                    }
                    if (_u < 0) {
                        _u = 0;
                    }
                    candleChart.setDragOffsetX(_u);

                    //计算辅助指标并且更新渲染更新
                    candleEntry.setType(curDeputyIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                    // For deputy types 9 to 12 only the latest values are computed and appended;
                    // other types return null and the stored data is left alone.
                    HashMap<String, List<Double>> datas = dealAddingIndicatorData(curDeputyIndicatorType);
                    candleEntry.culcIndexWidthDigits(datas, true);
                    updateIndicatorData(curDeputyIndicatorType, currentIndicatorDatas, datas, true);
                    // On stock quotes with main type 99 the new entry gets no main type.
                    if (!(this.bean.getQuoteType() == QuotesBean.QuoteType.STOCK && mainIndicatorType == 99)) {
                        candleEntry.setLeftType(mainIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                    }
                }
            }
        } else {
            if (((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < reSetIndexOfLastData
                    || candleChart.getCandleData().getXValues().size() - 1 < reSetIndexOfLastData) {
                return;
            }
            //这里是更新最后一根
            CandleEntry newData = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(reSetIndexOfLastData);

            // The raw last candle takes the new close and stretches its high or low; the adjusted
            // copy is then written to the entry. Example: high 10.2 with close 10.3 raises the
            // high to 10.3.
            int indexInCandleList = candleBeans.size() - 1;
            if (indexInCandleList < candleBeans.size() && indexInCandleList >= 0) {
                candleBeans.get(indexInCandleList).close = last;
                if (last > candleBeans.get(indexInCandleList).high) {
                    candleBeans.get(indexInCandleList).high = last;
                }
                if (last < candleBeans.get(indexInCandleList).low) {
                    candleBeans.get(indexInCandleList).low = last;
                }
                bean1 = chartExtraView.getSplistAjustViewModel().adjustCandle(candleBeans.get(indexInCandleList));
                newData.setClose((float) bean1.close);
                float closeP = (float) bean1.close;
                if (closeP > newData.getHigh()) {
                    newData.setHigh(closeP);
                    bean1.high = closeP;
                }
                if (closeP < newData.getLow()) {
                    newData.setLow(closeP);
                    bean1.low = closeP;
                }
                // Volume and amount grow by this tick's increments.
                bean1.volume += vGap;
                newData.setmVolume((float)bean1.volume);
                bean1.amount += aGap;
                newData.setAllPrice(bean1.amount);
            }
            //辅助指标更新渲染
            newData.setType(curDeputyIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
            HashMap<String, List<Double>> datas = dealAddingIndicatorData(curDeputyIndicatorType);
            newData.culcIndexWidthDigits(datas, true);
            // false replaces the last indicator values instead of appending.
            updateIndicatorData(curDeputyIndicatorType, currentIndicatorDatas, datas, false);

            if (!(bean.getQuoteType() == QuotesBean.QuoteType.STOCK && mainIndicatorType == 99)) {
                newData.setLeftType(mainIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
            }
            indicatorManager.getCandleHolder().updateCandle(bean1, indexInCandleList);
        }
        // The selected picker indicator is recomputed with the updated candles.
        indicatorManager.computeIndicator(true, chartType, currentType, quotesIndicatorsUtils.selectedPosition);
        //主线绘制
        if (candleChartDrawRender.getDataRenderer() != null) {
            candleChartDrawRender.getDataRenderer().refresh();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }
    /**
     * Sets the portrait chart height and the controls for the current chart type. Example: a 1080
     * px wide screen gives a 990 px tall chart.
     */
    protected void checkOption() {
        if (isPortrait) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartContainer.getLayoutParams();
            params.height = (int) (ScreenMetrics.screenWidth / 1.09);
            chartContainer.setLayoutParams(params);
        }
        switch (currentType) {
            // The intraday chart shows the detail strip and jumps the trade list to its end; other
            // line charts hide the strip and options, and candle periods show the options.
            case 101:
                mTimeMoreView.setVisibility(View.VISIBLE);
                ll_option.setVisibility(View.GONE);
                scrollToBottom();
                break;
            case 102:
            case 103:
            case 105:
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.resetChart();
                ll_option.setVisibility(View.GONE);
                setIndicatorVisible(View.GONE);
                break;
            default:
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.resetChart();
                ll_option.setVisibility(View.VISIBLE);
                setIndicatorVisible(View.GONE);
                break;
        }
    }

    /**
     * Daily, weekly and monthly periods; their labels are dates only.
     */
    boolean isLongPeriodType() {
        int currentType = this.currentType;
        return currentType == 6 || currentType == 8 || currentType == 7;
    }

    /**
     * Length of one bar of currentType in milliseconds, from QuoteUtil.periodToMillis.
     */
    long getTypeInterval() {
        long everyMillsPeriod = QuoteUtil.periodToMillis(currentType);
        return everyMillsPeriod;
    }

    /**
     * 设置deputyIndicator的显示与隐藏
     *
     * @param visible 显示/隐藏
     */
    public void setIndicatorVisible(int visible) {
        if (indicatorView != null) {
            indicatorView.setVisibility(visible);
        }
    }

    /**
     * 设置图形的选中状态
     */
    public void setIndicatorChecked(boolean checked) {
        if (indicatorView != null) {
            indicatorView.setCGChecked(checked);
        }
    }

    /**
     * The indicator holder gets the raw candles; the chart gets them adjusted when the product is
     * a stock. The three flags are passed through to initData.
     */
    protected void invidateData(ArrayList<CandleBean> originalBeans, boolean reLoadData, boolean reloadTimeMoreView, boolean reLoadFiveTimeView) {
        candleChart.setVisibility(View.VISIBLE);
        indicatorManager.getCandleHolder().setCandles(originalBeans);
        if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
            initData(chartExtraView.getSplistAjustViewModel().adjustCandles(originalBeans), reLoadData, reloadTimeMoreView, reLoadFiveTimeView);
        } else {
            initData(originalBeans, reLoadData, reloadTimeMoreView, reLoadFiveTimeView);
        }
    }

    /**
     * Both overloads format as HH:mm in the shared format.
     */
    protected String longToStr(long timestamp) {
        return longToStr(timestamp, false);
    }

    protected String longToStr(long timestamp, boolean needDate) {
        SimpleDateFormat format = getDateFormat("HH:mm");
        Date date = getDate(timestamp);
        return format.format(date);
    }

    /**
     * Date only ("yyyy-MM-dd") when needDate is true, else "MM-dd HH:mm". The daily resolvers
     * compare the date-only strings to tell days apart.
     */
    protected String longToStr_k(long timestamp, boolean needDate) {
        SimpleDateFormat format = getDateFormat(needDate ? "yyyy-MM-dd" : "MM-dd HH:mm");
        Date date = getDate(timestamp);
        return format.format(date);
    }

    /**
     * Turns yyyyMMdd into MM/dd for five-day labels; returns an empty string if parsing fails.
     */
    protected String pase5DayDate(String date) {
        SimpleDateFormat sdf = getDateFormat("yyyyMMdd");
        try {
            java.util.Date oms = sdf.parse(date);
            sdf = getDateFormat("MM/dd");
            return sdf.format(oms);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Label of a five-day point as MM/dd HH:mm, or "--" on any failure.
     */
    protected String pase5DayXAxis(long timeStamp) {
        try {
            SimpleDateFormat sdf = getDateFormat("MM/dd HH:mm");
            Date date = getDate(timeStamp);
            return sdf.format(date);
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * Sets the golden-section lines from the stored high, low and rates of this product. With the
     * option off, no qid, a zero high or low, or no rates, both arrays are emptied.
     */
    protected void updateGoldenSection(CandleDataSet candleData) {

        if(candleData==null){
            return;
        }

        if (TextUtils.isEmpty(qid) || !preferences.isGoldenSectionShown(qid)) {
            //清除
            candleData.goldenPrices = new float[]{};
            candleData.goldenLabels = new String[]{};
            return;
        }

        float kHH = preferences.getGoldenSectionHigh(qid);
        float kLL = preferences.getGoldenSectionLow(qid);

        if (kHH != 0 && kLL != 0) {
            //计算黄金分割线
            HashSet<Float> kRates = preferences.getSelectRates(qid);

            int size = kRates.size();
            if (size == 0) {
                candleData.goldenPrices = new float[]{};
                candleData.goldenLabels = new String[]{};
                return;
            }

            // Two extra slots hold the high (label 1.000) at index 0 and the low (label 0.000) at
            // the end, with one line per rate between them in set order.
            candleData.goldenPrices = new float[size + 2];
            candleData.goldenLabels = new String[size + 2];

            candleData.goldenPrices[0] = kHH;
            candleData.goldenPrices[size + 1] = kLL;

            candleData.goldenLabels[0] = "1.000";
            candleData.goldenLabels[size + 1] = "0.000";

            int i = 1;
            for (Float limit : kRates) {
                candleData.goldenPrices[i] = toGoldenPrice(kHH, kLL, limit);
                candleData.goldenLabels[i] = formatUtil.formatWithDecimals(limit, 3, false);
                i++;
            }

        } else {
            candleData.goldenPrices = new float[]{};
            candleData.goldenLabels = new String[]{};
        }
    }

    /**
     * Price at rate between low and high, rounded to the larger decimal count of the two. Example:
     * high 110.5 and low 100 give 1 decimal, so rate 0.618 gives 106.5.
     */
    float toGoldenPrice(float h, float l, float rate) {
        String kH = CommonUtils.trimTrailingZeros(h + "");
        String kL = CommonUtils.trimTrailingZeros(l + "");
        int max = Math.max(QuoteUtil.countDecimals(kH, false), QuoteUtil.countDecimals(kL, false));
        float allDelta = h - l;
        float kOpen = l + allDelta * rate;

        return SafeNumber.parseFloatSafe(formatUtil.formatWithDecimals(kOpen, max,false));
    }

    /**
     * 判断当前在该时间是否有分时数据 true 有  false 没有
     */
    protected boolean formateTime(long time) {
        // True only when time lies between the first region start and the last region end, both
        // included; false before the regions exist.
        if (null != rangeStarts && null != endTimes && rangeStarts.length != 0 && endTimes.length != 0) {
            long startTime = rangeStarts[0];
            long endTime = endTimes[endTimes.length - 1];
            return time >= startTime && time <= endTime ? true : false;
        }
        return false;
    }

    /**
     * Only an upper bound: time must not be after the end of the last region of the first module.
     */
    protected boolean formatFiveTime(long time) {
        if (null != timeModules && timeModules.size() != 0) {
            TimeModule model = timeModules.get(0);
            if (null != model && null != model.region && model.region.size() != 0) {
                long endTime = model.region.get(model.region.size() - 1).end;
                return time <= endTime ? true : false;
            }
        }
        return false;
    }

    /**
     * Drops candles with any value at or below 0. Walking backwards keeps removals from skipping
     * the next candle.
     */
    protected void formatData(List<CandleBean> originBeans) {
        for (int i = originBeans.size() - 1; i >= 0; i--) {
            CandleBean bean = originBeans.get(i);
            if (bean.open <= 0 || bean.close <= 0 || bean.high <= 0 || bean.low <= 0) {
                originBeans.remove(bean);
            }
        }
    }

    /**
     * Drops points with no price on unsubscribed products, points outside their region and points
     * earlier than the point before them.
     */
    protected void formatData(TimeModule module) {
        for (int i = 0; i < module.region.size(); i++) {
            TimeRegionModule region = module.region.get(i);
            long start = region.start;
            long end = region.end;
            for (int j = region.quotes.size() - 1; j >= 0; j--) {
                TimePointModule pointModule = region.quotes.get(j);
                if (!QuotesUtils.isSubscribed(module.id) && pointModule.price <= 0) {
                    region.quotes.remove(pointModule);
                } else {
                    if (pointModule.time < start || pointModule.time > end) {
                        //点的时间不在该区间内，将其去除
                        region.quotes.remove(pointModule);
                    }
                    if (j > 0) {
                        TimePointModule _pointModule = region.quotes.get(j - 1);
                        if (_pointModule.time > pointModule.time) {
                            //上一个点的时间大于当前点 无效
                            region.quotes.remove(pointModule);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the indicator periods from preferences into the static QuoteConstants that the
     * indicator calculations read, and lists the checked moving averages by index.
     */
    protected void setCharIndex() {
        QuoteConstants.indexParam1 = preferences.getMacdShortPeriod();
        QuoteConstants.indexParam2 = preferences.getMacdLongPeriod();
        QuoteConstants.indexParam3 = preferences.getMacdSignalPeriod();
        QuoteConstants.indexParam4 = preferences.getKdjPeriodsCount();
        QuoteConstants.indexParam5 = preferences.getKdjPeriodsCount2();
        QuoteConstants.indexParam6 = preferences.getKdjPeriodsCount3();
        QuoteConstants.indexParam7 = preferences.getRsiPeriodsCount1();
        QuoteConstants.indexParam8 = preferences.getRsiPeriodsCount2();
        QuoteConstants.indexParam9 = preferences.getBollPeriodsCount();

        //常量数据从持久化配置中读取
        List<Integer> selectedIndex = new ArrayList<>();
        for (int i = 0; i < QuoteConstants.smaCount; i++) {
            QuoteConstants.smaPeriods[i] = preferences.getSmaPeriodsCount(i + 1);
            if(preferences.isSmaChecked(i + 1)){
                selectedIndex.add(i);
            }
        }
        QuoteConstants.checkedSmaIndexes=new int[selectedIndex.size()];
        for(int i=0;i<selectedIndex.size();i++){
            QuoteConstants.checkedSmaIndexes[i]=selectedIndex.get(i);
        }
        QuoteConstants.indexParam10 = preferences.getWrPeriodsCount();
        QuoteConstants.indexParam11 = preferences.getVrPeriodsCount();
        QuoteConstants.indexParam12 = preferences.getCciPeriodsCount();
        QuoteConstants.indexParam13 = preferences.getBiasPeriodsCount1();
        QuoteConstants.indexParam14 = preferences.getBiasPeriodsCount2();
        QuoteConstants.indexParam15 = preferences.getBiasPeriodsCount3();
        QuoteConstants.indexParam16 = preferences.getEnvPeriodsCount();
        QuoteConstants.indexParam17 = preferences.getEnvPeriodsCount1();
        QuoteConstants.indexParam18 = preferences.getSarPeriodsCount();
        QuoteConstants.indexParam19 = preferences.getSarStep();
        QuoteConstants.indexParam20 = preferences.getSarMoveValue();
        QuoteConstants.indexParam21 = preferences.getBbiPeriodsCount1();
        QuoteConstants.indexParam22 = preferences.getBbiPeriodsCount2();

        QuoteConstants.indexParam23 = preferences.getBbiPeriodsCount3();
        QuoteConstants.indexParam24 = preferences.getBbiPeriodsCount4();

        QuoteConstants.DMA_SHORT = preferences.getDmaSValue();
        QuoteConstants.DMA_LONG = preferences.getDmaLValue();
        QuoteConstants.DMA_M = preferences.getDmaMValue();
        QuoteConstants.TRIX_N = preferences.getTrixNValue();
        QuoteConstants.TRIX_M = preferences.getTrixMValue();
        QuoteConstants.PSY_N = preferences.getPsyNValue();
        QuoteConstants.PSY_M = preferences.getPsyMValue();
        QuoteConstants.MTM_N = preferences.getMtmNValue();
        QuoteConstants.MTM_M = preferences.getMtmMValue();
    }

    /**
     * x of the last point laid out by commonTimeData; the next five-day day starts from it.
     */
    int lastIndex;

    /**
     * 设置图表样式
     */
    protected void setChartStyle(CandleDataSet style) {
        style.setCardBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        style.titleTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        float axisLineWidth = ToastUtils.dip2pxFloat(this, 0.5f);
        candleChart.getAxisLeft().setAxisLineWidth(axisLineWidth);
        candleChart.getXAxis().setAxisLineWidth(axisLineWidth);
        candleChart.getAxisLeft().setGridLineWidth(axisLineWidth);
        candleChart.getXAxis().setGridLineWidth(axisLineWidth);
        if (!SkinManager.getInstance().isExternalSkin()) {
            int bgColor = Color.argb(230, 56, 78, 104);
            style.setPopupBackgroundColor(bgColor);
            //盘口背景
            style.setPanelBackgroundColor(Color.WHITE);
            style.setTimeLabelBackgroundColor(Color.parseColor("#f9f9f9"));
            style.setMaskColor(Color.argb(128, 0, 0, 0));
            style.setLabelTextColor(getResources().getColor(R.color.public_word_white));

            style.setOverlayColor(Color.argb(0, 0, 0, 0));
            style.setAccentColor(Color.rgb(188, 131, 0));

            style.setBlueLineColor(Color.rgb(25, 163, 214));
            style.setPurpleLineColor(Color.rgb(207, 125, 200));
            style.setOrangeLineColor(Color.rgb(241, 134, 31));
            style.auxiliaryLineColor = Color.rgb(174, 174, 174);
            style.segmentBgColors = new int[]{Color.argb(204, 233, 245, 255),
                    Color.argb(204, 233, 245, 255), Color.argb(204, 238, 246, 234), Color.argb(204, 255, 249, 234),
                    Color.argb(204, 255, 237, 232)};

            style.highlightTextColor = Color.rgb(255, 255, 255);
            style.setBeforeYesterdayColor(getResources().getColor(R.color.qo_k_muti_beforyestoday_color));
            style.setYesterdayColor(getResources().getColor(R.color.qo_k_muti_yestoday_color));
            style.setTodayColor(getResources().getColor(R.color.qo_k_muti_today_color));
            // The color switch decides whether rising bars are red or green; every up/down color
            // pair is swapped accordingly.
            if (settingData.isColorEnabled()) {
                //K线看涨红色，看跌绿色
                style.increasingColor = getResources().getColor(R.color.qo_k_red_color);
                style.decreasingColor = getResources().getColor(R.color.qo_k_green_color);
                style.setIncreasingLineColor(getResources().getColor(R.color.quote_red_color));
                style.setDecreasingLineColor(getResources().getColor(R.color.quote_green_color));
                style.setIncreasingExtremeColor(getResources().getColor(R.color.public_red_maxmin_price));
                style.setDecreasingExtremeColor(getResources().getColor(R.color.public_green_maxmin_price));

                style.setIncreasingVolumeColor(getResources().getColor(R.color.qo_k_red_color));
                style.setDecreasingVolumeColor(getResources().getColor(R.color.qo_k_green_color));

                style.cgDecreaseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                style.cgIncreaseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);

                style.cgRedTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                style.cgRedBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);
                style.cgGreenTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                style.cgGreenBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);
            } else {
                style.increasingColor = getResources().getColor(R.color.qo_k_green_color);
                style.decreasingColor = getResources().getColor(R.color.qo_k_red_color);
                style.setIncreasingLineColor(getResources().getColor(R.color.quote_green_color));
                style.setDecreasingLineColor(getResources().getColor(R.color.quote_red_color));
                style.setIncreasingExtremeColor(getResources().getColor(R.color.public_green_maxmin_price));
                style.setDecreasingExtremeColor(getResources().getColor(R.color.public_red_maxmin_price));

                style.setIncreasingVolumeColor(getResources().getColor(R.color.qo_k_green_color));
                style.setDecreasingVolumeColor(getResources().getColor(R.color.qo_k_red_color));

                style.cgIncreaseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                style.cgDecreaseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);

                style.cgGreenTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                style.cgGreenBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);
                style.cgRedTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                style.cgRedBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);
            }

            //影线
            style.setShadowColor(Color.argb(178, 0, 0, 0));
            style.markerPrimaryColor = ChartConstants.DAY_PRIMARY;
            style.markerSecondaryColor = ChartConstants.DAY_SECONDARY;

            //图上的值
            style.valueTextColor = Color.parseColor("#C08800");
            style.valueBgColor = Color.parseColor("#B3FFF6E9");
            //外圈
            style.valueBorderColor = Color.parseColor("#C08800");
            style.valueBorderBgColor = Color.parseColor("#B3FFF6E9");
            //支撑压力
            style.pressureBgColor = Color.parseColor("#F2CEB8");
            style.supportBgColor = Color.parseColor("#BEDFF0");
        } else {
            int bgColor = Color.rgb(40, 45, 59);

            style.setPopupBackgroundColor(Color.argb(230, 145, 150, 155));
            style.setPanelBackgroundColor(getResources().getColor(R.color.th_bg_grey_night));//盘口背景

            style.setDimTextColor(Color.parseColor("#51545C"));

            style.setMaskColor(Color.argb(128, 0, 0, 0));
            style.setLabelTextColor(getResources().getColor(R.color.tr_main_color_gray_light));
            style.highlightTextColor = getResources().getColor(R.color.tr_main_color_gray_light);
            style.setTimeLabelBackgroundColor(Color.parseColor("#242731"));
            style.setOverlayColor(Color.argb(0, 0, 0, 0));
            style.setAccentColor(Color.rgb(188, 131, 0));
            style.auxiliaryLineColor = Color.rgb(101, 108, 114);
            style.supportLineColor = Color.parseColor("#00A196");
            style.coreLineColor = Color.parseColor("#3A78C4");
            style.pressureLineColor = Color.parseColor("#D47D34");
            style.segmentBgColors = new int[]{Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"), Color.parseColor("#E60E2F00"), Color.parseColor("#E6372200"),
                    Color.parseColor("#E6381300")};


            style.setBlueLineColor(Color.rgb(25, 163, 214));
            style.setPurpleLineColor(Color.rgb(207, 125, 200));
            style.setOrangeLineColor(Color.rgb(241, 134, 31));

            style.setBeforeYesterdayColor(Color.rgb(244, 135, 30));
            style.setYesterdayColor(Color.rgb(16, 146, 192));
            style.setTodayColor(Color.rgb(203, 99, 194));

            if (settingData.isColorEnabled()) {
                style.increasingColor = getResources().getColor(R.color.qo_k_red_color);
                style.decreasingColor = getResources().getColor(R.color.qo_k_green_color);
                style.setIncreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                style.setDecreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                style.setIncreasingExtremeColor(getResources().getColor(R.color.public_red_maxmin_price));
                style.setDecreasingExtremeColor(getResources().getColor(R.color.public_green_maxmin_price));

                style.setIncreasingVolumeColor(getResources().getColor(R.color.public_volum_red_color));
                style.setDecreasingVolumeColor(getResources().getColor(R.color.public_volum_green_color));

                style.cgDecreaseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                style.cgIncreaseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);


                style.cgRedTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                style.cgRedBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);
                style.cgGreenTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                style.cgGreenBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);
            } else {
                style.increasingColor = getResources().getColor(R.color.qo_k_green_color);
                style.decreasingColor = getResources().getColor(R.color.qo_k_red_color);

                style.setIncreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color));
                style.setDecreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color));
                style.setIncreasingExtremeColor(getResources().getColor(R.color.public_green_maxmin_price));
                style.setDecreasingExtremeColor(getResources().getColor(R.color.public_red_maxmin_price));

                style.setIncreasingVolumeColor(getResources().getColor(R.color.public_volum_green_color));
                style.setDecreasingVolumeColor(getResources().getColor(R.color.public_volum_red_color));

                style.cgIncreaseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
                style.cgDecreaseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);


                style.cgGreenTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_text);
                style.cgGreenBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_more_bg);
                style.cgRedTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_text);
                style.cgRedBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_empty_bg);
            }
//            影线
            style.setShadowColor(Color.argb(178, 178, 178, 178));
            candleChart.getXAxis().setTextColor(Color.parseColor("#9BACC2"));
            candleChart.getXAxis().setAxisLineColor(Color.parseColor("#282d3B"));
            candleChart.getXAxis().setGridColor(Color.parseColor("#242731"));

            candleChart.getAxisLeft().setTextColor(Color.parseColor("#B59BACC2"));
            candleChart.getAxisLeft().setAxisLineColor(Color.parseColor("#282d3B"));
            candleChart.getAxisLeft().setGridColor(Color.parseColor("#242731"));

            style.markerPrimaryColor = ChartConstants.NIGHT_PRIMARY;
            style.markerSecondaryColor = ChartConstants.NIGHT_SECONDARY;
            //图上的值
            style.valueTextColor = Color.parseColor("#FFBB00");
            style.valueBgColor = Color.parseColor("#B3402600");
            //外圈
            style.valueBorderColor = Color.parseColor("#FFBB00");
            style.valueBorderBgColor = Color.parseColor("#B3402600");

            //支撑压力
            style.pressureBgColor = Color.parseColor("#6D3C1D");
            style.supportBgColor = Color.parseColor("#17455D");
        }
        // Values from here on apply to both skins and replace popup, shadow and axis colors set
        // above.
        style.iconSize = ToastUtils.dpToPx(getApplicationContext(), 20.0f);

        style.setYAxisLabelColor(SkinManager.getInstance().getColor(R.color.qo_k_yAxis_color));
        style.setMainTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        candleChart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.qo_k_yAxis_color));
        candleChart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(R.color.qo_k_yAxis_color));
        candleChart.getXAxis().setAxisLineColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        candleChart.getAxisLeft().setAxisLineColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        candleChart.getXAxis().setGridColor(SkinManager.getInstance().getColor(R.color.qo_chart_grid_color));
        candleChart.getAxisLeft().setGridColor(SkinManager.getInstance().getColor(R.color.qo_chart_grid_color));

        style.setPopupBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_main_text_85alph));
        style.setShadowColor(SkinManager.getInstance().getColor(R.color.sk_main_text_60alph));
        style.setMaxLabelColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        style.setMinLabelColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        style.setSecondaryTextColor(SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));

        style.setTimeStrokeColor(getResources().getColor(R.color.qo_chart_time_stroke));
        style.setTimeFillColor(getResources().getColor(R.color.qo_chart_time_full));
        style.infoBgColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_90);
        style.coreLineColor = Color.parseColor("#3A78C4");
        style.setDimTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));

        style.cgLineColor = SkinManager.getInstance().getColor(R.color.public_blue_color);

        style.latestPriceColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        style.fullScreenButtonColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        style.cgBlueTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_blue_text);
        style.cgBlueBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_blue_bg);

        style.subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
            style.digits = digits;
        }


        style.setInfoTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        style.timeAverageColor = getResources().getColor(R.color.qo_time_avg);

        // This runs after the skin branches and replaces their cg and core line colors.
        setIndicatorColors(style);

        style.crossLabelTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        style.setAxisDependency(YAxis.AxisDependency.LEFT);
        style.setIncreasingPaintStyle(Paint.Style.STROKE);
        style.setDecreasingPaintStyle(Paint.Style.FILL);
        style.setNeutralPaintStyle(Paint.Style.STROKE);
        style.setShadowWidth((float) ToastUtils.dpToPx(getApplicationContext(), 1f));
        style.setBodySpace((float) ToastUtils.dpToPx(getApplicationContext(), 0f));
        style.setHighlightLineWidth(ToastUtils.dpToPx(this, 0f));
        style.setShowValues(false);
        candleChart.getAxisLeft().setDrawAxisLine(false);

        candleChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);


        candleChart.getAxisLeft().setDataSet(style);
        candleChart.getAxisRight().setDataSet(style);

        candleChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        candleChart.getAxisRight().setDrawLabels(false);
        candleChart.getAxisRight().setDrawAxisLine(true);

        // 101、102、103、105 类型的图不可缩放
        if (currentType == 101
                || currentType == 102
                || currentType == 103
                || currentType == 105) {
            candleChart.setScaleEnabled(false);
            style.setBodySpace((float) ToastUtils.dpToPx(getApplicationContext(), 4f));
        } else {
            candleChart.setScaleEnabled(true);
            candleChart.setScaleYEnabled(false);
            style.setBodySpace((float) ToastUtils.dpToPx(getApplicationContext(), 0f));
        }


        // The visible range sets the price scale, and the highlight clears when the touch ends.
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.setDrawGridBackground(false);
        candleChart.setmTouchUpClear(true);
        candleChart.styleApplied = true;
        // Half the content width, read from the current view size.
        candleChart.halfWidth = candleChart.getViewPortHandler().getContentRect().width() * (float) 0.5;


        updateGoldenSection(style);
    }

    /**
     * Indicator line colors from resources, the same for every skin.
     */
    private void setIndicatorColors(CandleDataSet style) {
        style.coreLineColor = getResources().getColor(R.color.qo_indi_support_core);
        style.pressureLineColor = getResources().getColor(R.color.qo_indi_support_pressure);
        style.supportLineColor = getResources().getColor(R.color.qo_indi_support_support);

        style.cgIncreaseColor = getResources().getColor(R.color.qo_indi_cg_red);
        style.cgDecreaseColor = getResources().getColor(R.color.qo_indi_cg_green);
        style.cgLineColor = getResources().getColor(R.color.qo_indi_cg_line);

        style.bdsbSilverColor = getResources().getColor(R.color.qo_indi_bdsb_slive);
        style.bdsbGoldColor = getResources().getColor(R.color.qo_indi_bdsb_gold);

        style.maColors = new int[]{
                getResources().getColor(R.color.qo_indi_ma1),
                getResources().getColor(R.color.qo_indi_ma2),
                getResources().getColor(R.color.qo_indi_ma3),
                getResources().getColor(R.color.qo_indi_ma4),
                getResources().getColor(R.color.qo_indi_ma5),
                getResources().getColor(R.color.qo_indi_ma6),
                getResources().getColor(R.color.qo_indi_ma7),
                getResources().getColor(R.color.qo_indi_ma8)};

        style.sarColor = getResources().getColor(R.color.qo_indi_sar);
        style.bbiColor = getResources().getColor(R.color.qo_indi_bbi);
    }

    /**
     * 根據不同的結構體獲取最後一個數據的時間戳
     */
    protected long getEndTime(TimeModule module) {
        int regionNum = module.region.size();
        long endTime = 0;
        // 从开始时间到结束时间逐条数据的加
        for (int i = 0; i < regionNum; i++) {
            TimeRegionModule region = module.region.get(i);
            endTime += (region.end - region.start) / 1000;
            if (i == 0) {
                endTime += (region.start - module.starttime) / 1000;
            }
            if (i == regionNum - 1) {
                endTime += (module.endtime - region.end) / 1000;
            }
        }
        return endTime;
    }

    /**
     * 初始化时间数据
     */
    protected void initTimeData(TimeModule module) {
        mTimeMoreView.setViewVisible(true);
        candleChart.setVisibility(View.VISIBLE);
        candleChart.chartRenderer.isTimeChart = true;
        candleChart.xAxisRenderer.isTimeAxis = true;
        candleChart.yAxisRenderer.isTimeAxis = true;

        formatData(module);

        if (module.region.size() == 0) {
            return;
        }
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<ChartData> timeEntries = new ArrayList<>();
        chartType = 201;

        candleChart.xMin = 0;
        candleChart.xMax = getEndTime(module);
        firsttime = module.region.get(0).start;

        addFullPoint(module);

        int regionNum = module.region.size();
        int firstRegion = regionNum + 1;
        // Two floats per label. Example: 2 regions give 3 labels and 6 floats.
        int timeCount = firstRegion * 2;//时间段总数目
        float[] positionList = new float[timeCount];
        String[] labels = new String[module.region.size() + 1];//标签
        rangeStarts = new long[module.region.size()];
        endTimes = new long[module.region.size()];
        closeTimes = new long[module.region.size()];
        // The region arrays are sized here before commonTimeData writes one slot per region.
        timeIndexMap = new HashMap<>();
        if (timeCount > 0) {
            positionList[0] = 0;
            positionList[1] = 0;
            labels[0] = longToStr(module.region.get(0).start, true);//分时
            closeTimes[0] = 0;
        }
        tempstart = 0;
        lastIndex = 0;

        commonTimeData(candleEntries, timeEntries, module, positionList, labels, 201, 0, 0);

        indicatorManager.getCandleHolder().setTimeIndexMap(timeIndexMap);
        indicatorManager.getCandleHolder().setRegions(module.region, (int) timeEntries.get(timeEntries.size() - 1).xIndex);

        // Stocks take the average mode from showType; other products average by amount only when
        // the module has both volume and amount.
        for (int i = 0; i < candleEntries.size(); i++) {
            CandleEntry entry = candleEntries.get(i);
            if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {//股票的

                entry.setCacuMA5_Type(getStockCacuMA5Type());//均价的量
            } else {

                if (module.totalAmount > 0 && module.totalVol > 0) {
                    entry.setCacuMA5_Type(1);
                } else {
                    entry.setCacuMA5_Type(0);
                }
            }
        }

        this.candleEntries = new ArrayList<>();
        this.timeEntries = new ArrayList<>();


        this.candleEntries.addAll(candleEntries);
        this.timeEntries.addAll(timeEntries);


        commonTimeChart(positionList, labels, 201);
        candleChart.getXAxis().setTextSize(8);
        candleChart.getAxisLeft().setTextSize(8);

        if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
            // CH products keep room below the line for the volume pane (type 8).
            if (isCH) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = (float) 0.73;

                OnRightIndexChange(8, false);
            } else {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = (float) 0.95;
            }
            candleChart.invalidate();
            candleChart.refresh();
        }
        reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);

    }

    private int touchIndex;

    List<Double> fiveDayValues;

    List<TimeModule> fiveDayModules;

    private float scaleRatio;

    private interface TimeSupplier {
        long getTime();
    }

    /**
     * For the intraday and five-day charts, rebuilds main entries when isCH changed and sets the
     * height for it; any chart with data is then re-laid.
     */
    protected void refreshChart(){
        int type=currentType;
        if(currentType==105
                ||currentType==101) {

            if(currentType == 101) type=201; else type=211;
            if (isCH != lastIsCH) {
                if(candleChart.getCandleData() == null) return;
                List<CandleEntry> vals = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
                for(CandleEntry entry : vals) {
                    entry.setOneHandWeight(handWeight);
                    entry.setMainType(type, vals, isCH, digits);
                }

                CandleStickChartRenderer candleRenderer = (CandleStickChartRenderer) candleChart.getRenderer();

                candleRenderer.setChartType(type);
                candleRenderer.setHighlightX(-1);
                candleRenderer.setHighlightY(-1);
                if (candleRenderer.getDataRenderer() instanceof TimeDataRenderer) {
                    ((TimeDataRenderer) candleRenderer.getDataRenderer()).setChMode(isCH);
                }else if (candleRenderer.getDataRenderer() instanceof TimeDataRenderer) {
                    ((TimeDataRenderer) candleRenderer.getDataRenderer()).setChMode(isCH);
                }
            }

            lastIsCH = isCH;

            if(candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null){
                if (isCH) {
                    ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = .73f;
                    OnRightIndexChange(8, false);
                }else{
                    ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = .95f;
                }
                candleChart.invalidate();
                candleChart.refresh();
            }
        }
        if(candleChart.getCandleData() != null) {
           reLayoutFullScreen(((CandleDataSet)candleChart.getCandleData().getDataSet()).heightRatio);
        }
    }

    /**
     * showType 3 gives average mode 2, everything else 0.
     */
    protected  int getStockCacuMA5Type() {
        if (bean.showType != 3) {

            return 0;

        }
        return 2;
    }

    /**
     * Turns a module's regions into entries and labels for the intraday chart (201) or one day of
     * the five-day chart (211). Each point's x is seconds since its region start plus tempstart,
     * so regions sit side by side without their breaks. Example: regions 9:00–10:15 and
     * 10:30–11:30, a point at 10:31 gets 60 + 4500 = 4560.
     */
    protected void commonTimeData(ArrayList<CandleEntry> entries, ArrayList<ChartData> timeEntries, TimeModule module, float[] chartFloats, String[] chartLabels, int type,int currentDay,int countDay) {
        int size = module.region.size();
        TimeRegionModule regionModule;
        double volAll = 0;
        double volTransactionAll = 0;


        for (int j = 0; j < size; j++) {
            regionModule = module.region.get(j);
            String dh = "";
            if (type == 201) {
                if (j > 0) {
                    TimeRegionModule timeRegionModule = module.region.get(j - 1);
                    // tempstart grows by the previous region's length before this region is laid
                    // out, and closeTimes stores it.
                    tempstart = (int) (tempstart + ((timeRegionModule.end - timeRegionModule.start) / 1000));
                }

                firsttime = regionModule.start;

                if (j > 0) {
                    closeTimes[j] = tempstart;
                }


                if (rangeStarts != null && j < rangeStarts.length)
                    rangeStarts[j] = firsttime;
                if (endTimes != null && j < endTimes.length)
                    endTimes[j] = regionModule.end;
                // Labels after the first mark each region start, plus the end of the last region;
                // a single region gets its end as the second label.
                if (j > 0) {

                    dh = longToStr(regionModule.start, true);
                    chartLabels[size * currentDay + j] = dh;
                    if (j == module.region.size() - 1) {
                        dh = longToStr(regionModule.end, true);
                        chartLabels[size * currentDay + j+1] = dh;
                    }
                }
                if (module.region.size() == 1) {
                    chartLabels[1] = longToStr(regionModule.end, true);
                }

                // The label position at index (j + 1) * 2 is the x of this region's end.
                chartFloats[size * currentDay + (j+1) * 2] = getxvalue(regionModule.end) + tempstart;
                chartFloats[size * currentDay + (j+1) * 2+1]= 0;
            } else if (type == 211) {
                // Five-day days only advance tempstart and firsttime for regions that have points,
                // and only the first region sets the day's label position.
                if (j > 0) {
                    if (regionModule.quotes.size() != 0) {
                        TimeRegionModule timeRegionModule = module.region.get(j - 1);
                        tempstart = (int) (tempstart + ((timeRegionModule.end - timeRegionModule.start) / 1000));
                    }
                }
                if (regionModule.quotes.size() != 0) {
                    firsttime = regionModule.start;
                }

                if (j == 0) {
                    if (regionModule.quotes.size() != 0) {
                        chartFloats[currentDay * 2 ] = getxvalue(regionModule.start) + tempstart;
                    }
                }

            }


            for (int i = 0; i < regionModule.quotes.size(); i++) {
                TimePointModule point = regionModule.quotes.get(i);

                volAll += SafeNumber.parseDoubleSafe(point.v);
                volTransactionAll += SafeNumber.parseDoubleSafe(point.a);

                // lastIndex keeps the x of the latest point for the pointer and the next day.
                lastIndex = getxvalue(point.time) + tempstart;
                double v = NumberUtils.parseDoubleClean(point.v);
                double low = SafeNumber.parseDoubleSafe(point.l);
                double high = SafeNumber.parseDoubleSafe(point.h);

                if (handWeight < 1) handWeight = 1;
                double amount = NumberUtils.parseDoubleClean(point.a);
                double open = NumberUtils.parseDoubleClean(point.o);
                double close = NumberUtils.parseDoubleClean(point.c);

                if (type == 201) {
                    addTimedata(entries, timeEntries, longToStr(point.time), lastIndex, point.time, high, low, open, close, v, amount);
                    timeIndexMap.put(point.time, lastIndex);
                } else {
                    addFiveDayData(entries, timeEntries, pase5DayXAxis(point.time), lastIndex, point.time, high, low, open, close, v, amount,countDay);
                }
                if (i == (regionModule.quotes.size()- 1)) {
                    candleChart.pointView.setPosition(lastIndex, (float) point.price);
                }
            }
            if (type == 211 && regionModule.quotes.size() != 0) {
                lastIndex = getxvalue(regionModule.end) + tempstart;
            }
        }

        // An intraday day with no points gets one placeholder at the open price at the first
        // region start. A 0 open sets shouldPostRefreshDetail so refreshDetail can fix it later.
        if (type == 201) {
            if (entries.size() == 0) {
                double openPrice = open;
                shouldPostRefreshDetail = open == 0;

                if (rangeStarts!= null && rangeStarts.length > 0)
                    addTimedata(entries, timeEntries, longToStr(rangeStarts[0]), 0, rangeStarts[0], openPrice, openPrice, openPrice, openPrice, 0, 0);
            } else {
                shouldPostRefreshDetail = false;
            }
        }
        // The module's totals are what the average mode checks read.
        module.totalVol = volAll;
        module.totalAmount = volTransactionAll;
    }

    /**
     * Wraps candleEntries and timeEntries in a dataset and installs it with the given labels and
     * chart type. The style is applied before the open price so the open is not overwritten.
     */
    protected void commonTimeChart(float[] chartFloats, String[] chartLabels, int type) {
        CandleDataSet candleDataSet;
        if (candleEntries.size() > 0) {
            candleDataSet = new CandleDataSet(candleEntries,candleEntries.get(0).getClose());
        }  else{
            candleDataSet = new CandleDataSet(candleEntries, 0);
        }

        setChartStyle(candleDataSet);

        if (open != 0) {

            candleDataSet.setOpenPrice(open);
        }
        candleDataSet.setChartType(type);

        candleDataSet.customLabels = true;
        candleDataSet.labelTexts = chartLabels;
        candleDataSet.labelPositions = chartFloats;
        candleDataSet.setIndexType(301);
        candleDataSet.setDrawAverage(true);
        candleDataSet.setLineWidth(1.0f);

        candleChart.showGridX = false;
        candleChart.showGridY = false;

        // 设置图表数据
        CandleData candleData = new CandleData(timeEntries, candleDataSet);
        candleData.setSubscribed(QuotesUtils.isSubscribed(qid));

        // Zoom resets to 1 because line charts cannot be scaled.
        candleChart.getViewPortHandler().setZoom(1, 1);
        candleChart.setData(candleData);

        List<CandleEntry> vals = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
        // Main types need the entries in the chart, so they are set after setData.
        for(CandleEntry entry : vals) {
            entry.setMainType(type, vals, isCH, digits);
        }

        CandleStickChartRenderer candleRenderer = (CandleStickChartRenderer) candleChart.getRenderer();

        candleRenderer.setChartType(type);
        candleRenderer.setHighlightX(-1);
        candleRenderer.setHighlightY(-1);
        if (candleRenderer.getDataRenderer() instanceof TimeDataRenderer) {
            candleChart.setmTouchUpClear(true);
            ((TimeDataRenderer) candleRenderer.getDataRenderer()).setChMode(isCH);
        }else if (candleRenderer.getDataRenderer() instanceof TimeDataRenderer) {
            candleChart.setmTouchUpClear(true);
            ((TimeDataRenderer) candleRenderer.getDataRenderer()).setChMode(isCH);
        }

        showMoreDetail(-1);


    }

    /**
     * Builds the multi-day chart (203). Axis slots are every 5 minutes inside regions and every 30
     * seconds before the first and after the last region. One bridging entry repeating the last
     * close, with volume -1, separates the days. An empty list or a zero start time only shows a
     * toast.
     */
    protected void commonDayData(final List<TimeModule> list,final int type) {
        if (list==null||list.size() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getApplicationContext(),getString(R.string.m_trade_k_chart_no_data));
                }
            });
            return ;
        }

        for (TimeModule module : list) {
            formatData(module);
        }

        candleChart.xMin = 0;
        candleChart.xMax = getEndTime(list.get(0));
        long basetime = list.get(0).starttime;
        // The earliest module start becomes the base time.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).starttime < basetime) {
                basetime = list.get(i).starttime;
            }

        }

        if (basetime == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getApplicationContext(),getString(R.string.m_trade_k_chart_no_data));
                }
            });
            return;
        }

        ArrayList<CandleEntry> candleEntries1 = new ArrayList<>();
        ArrayList<ChartData> timeEntries1 = new ArrayList<>();

        timeEntries = new ArrayList<>();

        CandleDataSet candleDataSet;


        this.baseTime = basetime;

        for (TimeModule module : list) {
            addFullPoint(module);
        }


        int count = (list.get(0).region.size() + 1) * 2;
        float[] chartFloats = new float[count];
        String[] chartLabels = new String[list.get(0).region.size() + 1];
        long lastStart = 0;
        long lastEnd = 0;
        for (int i = 0; i < list.size(); i++) {

                TimeModule module = list.get(i);
                // Days after the first begin with the bridging entry; with no entries yet, its
                // price comes from this day's first point or from the third module.
                if (i != 0) {
                    try {
                        if (candleEntries1.size() != 0) {
                            CandleEntry entry = candleEntries1.get(candleEntries1.size() - 1);
                            candleEntries1.add(new CandleEntry(candleEntries1.size(), entry.getClose(), entry.getClose(), entry.getClose(), entry.getClose(), -1f, chartType));
                        } else {
                            if (module.region.size() > 0) {
                                float price = (float) module.region.get(0).quotes.get(0).price;
                                candleEntries1.add(new CandleEntry(candleEntries1.size(), price, price, price, price, -1f, chartType));
                            } else if (list.size() > 2 && list.get(2).region.size() > 0) {
                                float price = (float) list.get(2).region.get(0).quotes.get(0).price;
                                candleEntries1.add(new CandleEntry(candleEntries1.size(), price, price, price, price, -1f, chartType));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int timeRegionSize;
                long iTime = 0;

                long tempLast = 0;

                if (i == 0 && count > 0) {

                    chartFloats[0] = 0;
                    chartFloats[1] = 0;
                    chartLabels[0] = longToStr(module.starttime, true);
                }
                timeRegionSize = module.region.size();
                for (int j = 0; j < timeRegionSize; j++) {
                    TimeRegionModule regionModule = module.region.get(j);
                    // Each region start becomes the base time, so getMutixvalue measures from it
                    // modulo one day.
                    this.baseTime = regionModule.start;
                    // j==0表示第一个时间段的开始时间
                    // j==size-1表示最后一个时间段最后时间
                    if (j == 0) {
                        lastStart = (regionModule.start - module.starttime) / 1000;
                    }
                    if (j == timeRegionSize - 1) {
                        lastEnd = (module.endtime - regionModule.end) / 1000;
                    }


                    if (j > 0) {
                        TimeRegionModule timeRegionModule = module.region.get(j - 1);
                        iTime += (timeRegionModule.end - timeRegionModule.start) / 1000;
                        if (i == 0) {
                            chartLabels[j] = longToStr(regionModule.start, true);

                            if (j == module.region.size() - 1) {
                                chartLabels[j + 1] = longToStr(module.endtime, true);

                            }
                        }
                    }

                    if (i == 0 && module.region.size() == 1) {
                        chartLabels[1] = longToStr(module.endtime, true);
                    }

                    if (i == 0) {
                        if (j == 0) {
                            chartFloats[(j+1) * 2] = getMutixvalue(regionModule.end,true) + iTime+ lastStart;
                            chartFloats[(j+1) * 2 + 1]= 0;
                            // Slots every 30 seconds from the module start to the first region,
                            // placed by seconds since the module start.
                            for (long k = module.starttime; k < regionModule.start; ) {
                                k += 30000;
                                tempLast = (k - module.starttime) / 1000;
                                timeEntries1.add(new ChartData(longToStr(k), tempLast, k));
                            }

                        }



                        chartFloats[(j+1) * 2] = getMutixvalue(regionModule.end,true) + iTime+ lastStart;
                        chartFloats[(j+1) * 2 + 1]= 0;

                        // 计算出时间轴的数据， .... 9:00       10:00         11:00 ......
                        tempLast = 0;
                        for (long temp = regionModule.start; temp < regionModule.end; ) {
                            temp += 300000;
                            tempLast = getMutixvalue(temp) + iTime + lastStart;
                            timeEntries1.add(new ChartData(longToStr(temp), tempLast, temp));
                        }



                        // The last region also gets 30-second slots up to the module end, placed
                        // after the last 5-minute slot.
                        if (j == timeRegionSize - 1) {

                            chartFloats[(j+1) * 2] = getMutixvalue(regionModule.end,true) + iTime+ lastStart+ lastEnd;
                            chartFloats[(j+1) * 2 + 1]= 0;


                            // 尾部补点，位置接在最后一个5分钟点之后
                            for (long k = regionModule.end; k < module.endtime; ) {
                                k += 30000;
                                long tailPos = (k - regionModule.end) / 1000 + tempLast;
                                timeEntries1.add(new ChartData(longToStr(k), tailPos, k));
                            }
                        }

                    }


                    for (int i1 = 0; i1 < regionModule.quotes.size(); i1++) {
                        TimePointModule point1 = regionModule.quotes.get(i1);
                        long dpos2 = getMutixvalue(point1.time) + iTime + lastStart;
                        float fDpos = (float) dpos2;
                        float price = (float) point1.price;
                        candleEntries1.add(new CandleEntry(candleEntries1.size(), price, price, fDpos, price, point1.time, chartType));
                    }
                }

        }
        // With no points at all, one entry at the open price at the first module's start keeps the
        // chart drawable.
        if (candleEntries1.size() == 0) {
            double price=open;
            timeEntries1.clear();
            long stime = list.get(0).starttime;//临时补一个
            timeEntries1.add(new ChartData(longToStr(stime), 0f,stime));
            float fOpenPrice = (float) price;
            candleEntries1.add(new CandleEntry(candleEntries1.size(), fOpenPrice, fOpenPrice, 0f, fOpenPrice, stime, chartType));
        }
        candleDataSet = new CandleDataSet(candleEntries1, 0);
        setChartStyle(candleDataSet);

        candleDataSet.customLabels = true;
        candleDataSet.labelTexts = chartLabels;
        candleDataSet.labelPositions = chartFloats;

        candleDataSet.setChartType(type);
        candleDataSet.setIndexType(301);

        candleDataSet.setDrawAverage(true);
        candleChart.showGridX = false;
        candleChart.showGridY = false;
        // 设置图表数据
        CandleData candleData = new CandleData(timeEntries1, candleDataSet);
        candleEntries = new ArrayList<>();
        candleEntries.addAll(candleEntries1);
        timeEntries = new ArrayList<>();
        timeEntries.addAll(timeEntries1);

        candleChart.getViewPortHandler().setZoom(1, 1);
        candleChart.setData(candleData);
    }

    /**
     * Lays out up to five days of time data. Modules are walked from the last to the first, so the
     * last module is drawn leftmost. Example: with 5 modules, index 4 gets label slot 0. Each day
     * starts where the previous day's points ended. The result is only published while the
     * five-day chart is current, and rendering is posted only if the module id matches qid.
     */
    protected void init5DayTimeData(List<TimeModule> modules) {
        fiveDayModules = modules;
        String moduleId = modules != null && modules.size() >= 1 ? modules.get(0).id : "";
        if (handler == null) {
            return;
        }
        chartType = 211;
        ArrayList<CandleEntry> entries = new ArrayList<>();
        ArrayList<ChartData> times = new ArrayList<>();
        candleEntries = new ArrayList<>();
        timeEntries = new ArrayList<>();
        long endTime = 0;
        for (TimeModule module : modules) {
            formatData(module);
            endTime += getEndTime(module);
        }
        candleChart.xMin = 0;
        candleChart.xMax = endTime;
        candleChart.pointView.fiveDayMode = true;
        candleChart.leftAxis.fiveDayMode = true;
        candleChart.rightAxis.fiveDayMode = true;
        chartFloats = new float[modules.size() * 2];
        chartLabels = new String[modules.size()];
        tempstart = 0;
        lastIndex = 0;
        this.fiveDaySize = modules.size();
        mFiveOpen = 0;
        fiveDayValues = new ArrayList<>();
        int startIndex = 0;
        // 倒序遍历，每天的标签依次填入
        for (int i = this.fiveDaySize - 1; i >= 0; i--) {
            TimeModule module = modules.get(i);
            chartLabels[this.fiveDaySize - 1 - i] = pase5DayDate(modules.get(i).date);
            if (i != this.fiveDaySize - 1) {
                tempstart = lastIndex;
            }
            // The reference price is the sp of the day drawn first.
            if (i == this.fiveDaySize - 1) {
                mFiveOpen = SafeNumber.parseFloatSafe(modules.get(i).sp);
            }
            commonTimeData(entries, times, module, chartFloats, chartLabels, 211, this.fiveDaySize - 1 - i, startIndex);
            // Only the entries added by this day get its average mode.
            for (; startIndex < entries.size(); startIndex++) {
                CandleEntry entry = entries.get(startIndex);
                if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                    entry.setCacuMA5_Type(getStockCacuMA5Type());
                } else if (module.totalAmount > 0 && module.totalVol > 0) {
                    entry.setCacuMA5_Type(1);
                } else {
                    entry.setCacuMA5_Type(0);
                }
            }
            startIndex = entries.size();
        }
        if (currentType == 105) {
            candleEntries = new ArrayList<>();
            timeEntries = new ArrayList<>();
            candleEntries.addAll(entries);
            timeEntries.addAll(times);
            if (TextUtils.equals(qid, moduleId)) {
                handler.sendEmptyMessage(FIVE_DAY_CHART_INVALIDATA);
            }
        }
    }

    /**
     * Same day-by-day rule as ConfigTimeStateChecker: a later year or different date means a new
     * bar, the same date updates, an earlier year is ignored.
     */
    private class KLinePosResolver implements PosResolver {
        @Override
        public MatchResult checkState(long time, long lastTime) {
            if (!QuotesBaseActivity.this.isGetConfigSucess) {
                return QuotesBaseActivity.this.checkRefreshOrAdd(lastTime);
            }
            long latest = QuotesBaseActivity.this.getLastTimestamp();
            if (latest == -1L) {
                return MatchResult.of(0);
            }
            if (QuotesBaseActivity.this.getYear(time) > QuotesBaseActivity.this.getYear(latest)) {
                return MatchResult.of(2);
            }
            if (QuotesBaseActivity.this.getYear(time) == QuotesBaseActivity.this.getYear(latest)) {
                if (!QuotesBaseActivity.this.longToStr_k(time, true).equals(QuotesBaseActivity.this.longToStr_k(latest, true))) {
                    return MatchResult.of(2);
                }
                return MatchResult.of(1);
            }
            return MatchResult.of(0);
        }
    }

    /**
     * Same rule as ConfigTimeSupplier: session-aware minute bars with config, fixed-interval
     * alignment without it.
     */
    private class PeriodTimeSupplier implements TimeSupplier {
        private long time;
        private int offset;

        public PeriodTimeSupplier(long time, int offset) {
            this.time = time;
            this.offset = offset;
        }

        @Override
        public long getTime() {
            return QuotesBaseActivity.this.isGetConfigSucess ? QuotesBaseActivity.this.computeFiveDayTime(time, offset)
                    : QuotesBaseActivity.this.alignToPeriod(time);
        }
    }

    /**
     * Builds the multi-day chart from a copy of the list and gives the renderer the day dates
     * joined by "|", e.g. "A|B|C". Renderer changes only apply while type is still current.
     */
    protected void initMultiTimeData(List<TimeModule> list, int type) {
        if (handler == null) {
            return;
        }
        chartType = 203;
        list = new ArrayList<>(list);
        commonDayData(list, 203);
        String date = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                date += list.get(i).date;
            } else {
                date += "|" + list.get(i).date;
            }
        }
        timeChartSuccess = true;
        mIsGettingTimeChart = false;
        if (type == currentType && candleChart.getCandleData() != null) {
            CandleStickChartRenderer kobjectRenderer = (CandleStickChartRenderer) candleChart.getRenderer();
            kobjectRenderer.setMainType(203);
            kobjectRenderer.setDeputyType(-1);
            kobjectRenderer.setChartType(-1);
            ((TimeDataRenderer) kobjectRenderer.getTimeLineRenderer()).setDates(date);
            ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = 0.95f;
            reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);
            candleChart.postInvalidate();
        }
    }

    /**
     * Builds the candle chart from candles, adds the padding slots, sets the indicators and sets
     * the zoom. After a load-more the previous zoom and position are restored; otherwise a default
     * zoom shows the right end.
     */
    protected void initData(List<CandleBean> list, boolean needbackupz, boolean needbackupy, boolean setszy) {
        // Candles with non-positive values are only dropped for unsubscribed normal quotes.
        if (!QuotesUtils.isSubscribed(qid) && bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
            formatData(list);
        }
        candleEntries = new ArrayList<>();
        timeEntries = new ArrayList<>();
        chartType = 202;

        max = 0f;
        min = Float.MAX_VALUE;

        for (int i = 0; i < list.size(); i++) {
            CandleBean bean = list.get(i);
            if (bean.high > max) {
                max = (float) bean.high;
            }
            if (bean.low < min) {
                min = (float) bean.low;
            }
            adddata(bean.ts, bean.high, bean.low, bean.open, bean.close, bean.volume, bean.amount);
            drawLineDataManager.bindTimestamp(bean.ts, timeEntries.size() - 1);
            // Dividend marks are set per candle from its own time and the previous candle's time.
            if (timeEntries.size() > 1) {
                chartExtraView.getDividendViewModel().markDividend(timeEntries.get(timeEntries.size() - 2).time,
                        timeEntries.get(timeEntries.size() - 1).time,
                        candleEntries.get(candleEntries.size() -1), currentType);
            }
            if (i == list.size() - 1) {
                // Padding entries repeat the last candle's values with time 0 and an empty label.
                for (int j = 0; j < emptyRight; j++) {
                    adddata(0, bean.high, bean.low, bean.open, bean.close, bean.volume, bean.amount);
                }
            }
        }
        if (timeEntries.size() > 2) {
            drawLineDataManager.markLine(timeEntries.get(timeEntries.size() - 2).time, timeEntries.size() - 2);
        }
        if (min == Float.MAX_VALUE) min = 0;
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries);
        setChartStyle(candleDataSet);
        // When needbackupy is false the viewport zoom is switched off.
        if (!needbackupy) {
            candleChart.getViewPortHandler().setZoomEnabled(false);
        }
        candleDataSet.setChartType(202);
        CandleStickChartRenderer kobjectRenderer = (CandleStickChartRenderer) candleChart.getRenderer();
        kobjectRenderer.setChartType(202);

        candleDataSet.isTimeLine = false;
        candleDataSet.emptyRight = emptyRight;
        candleDataSet.setIndexType(301);
        candleDataSet.setHighlightEnabled(true);
        candleChart.showKLine = true;
        candleChart.scaleToEnd = true;
        CandleData combinedData = new CandleData(timeEntries, candleDataSet);
        candleChart.setData(combinedData);
        //当前数据，获取当前副指标类型，给对应值;

        OnRightIndexChange(curDeputyIndicatorType, true);
        //主
        OnLeftIndexChange(mainIndicatorType, true);

        candleChart.getAxisRight().setTextSize(8f);
        candleChart.getAxisLeft().setTextSize(8f);
        candleChart.getXAxis().setTextSize(8f);
        ((CandleDataSet) candleChart.getCandleData().getDataSet()).showVT = showVT;
        ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = 0.73f;
        reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);
        if (setszy) {
            if (needbackupz) {
                if (chartHelper == null) return;
                float[] values = new float[9];
                chartMatrix.getValues(values);
                LogUtil.debug("QuotesTrade::", "values:\t" + Arrays.toString(values));

                float scale = values[Matrix.MSCALE_X];
                ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                viewPortHandler.setMinScale(QuoteUtil.computeStrokeWidth((float) timeEntries.size()));
                viewPortHandler.setMaxScale(QuoteUtil.computeAlphaScale(timeEntries.size()));
                // Keeps bar width after the prepend. Example: scale 2, originSize 100, 150 candles
                // and emptyRight 1 give scale 3, and the view shifts left by 3 × content width ×
                // 49 / 150 so the old bars stay in place.
                float mScaleX = scale * timeEntries.size() / originSize;
                Matrix matrix = viewPortHandler.getMatrixTouch();
                matrix.setScale(1, 1);
                matrix.postScale(mScaleX, 1f);
                float allWidth = timeEntries.size() - originSize - emptyRight;
                float proportional = allWidth / timeEntries.size();
                float transX = (chartHelper.getContentRect().right - chartHelper.getContentRect().left) * mScaleX * proportional;
                matrix.postTranslate(-transX, 0);
            } else {
                ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                viewPortHandler.setMinScale(QuoteUtil.computeStrokeWidth((float) timeEntries.size()));
                viewPortHandler.setMaxScale(QuoteUtil.computeAlphaScale(timeEntries.size()));
                Matrix matrix = viewPortHandler.getMatrixTouch();
                // A fresh load zooms by a factor from the candle count and shifts by content width
                // × (factor - 1) so the newest bars show.
                float scaleFactor = QuoteUtil.computeScaleFactor(timeEntries.size());
                matrix.setScale(1, 1);
                matrix.postScale(scaleFactor, 1f);
                matrix.postTranslate(-((viewPortHandler.getContentRect().right - viewPortHandler.getContentRect().left) * (QuoteUtil.computeScaleFactor(timeEntries.size()) - 1)), 0);
            }
        }
        //添加画线数据
        candleChart.setKlineData(drawLineDataManager.getKlineData());
        // Line data has been handed to the chart, so the manager starts empty for the next build.
        drawLineDataManager.reset();
        candleChart.invalidate();
    }

    /**
     * If the first point with data starts after its region start, a copy of it is inserted at the
     * head of the first region, stamped firsttime for intraday charts and baseTime otherwise, so
     * the line starts at the opening.
     */
    protected TimeModule addFullPoint(TimeModule timeModule) {
        if (timeModule.region.size() == 0) {
            return timeModule;
        }
        TimeRegionModule timeRegionModule = null;
        for (int i = 0; i < timeModule.region.size(); i++) {
            if (timeModule.region.get(i).quotes.size() > 0) {
                timeRegionModule = timeModule.region.get(i);
                break;
            }
        }
        if (timeRegionModule == null) {
            return timeModule;
        }
        TimePointModule timePointModule = timeRegionModule.quotes.get(0);
        if (NumberUtils.parseLongClean(timePointModule.t) > timeRegionModule.start) {
            TimePointModule timePointModule1 = new TimePointModule();
            timePointModule1.c = timePointModule.c;
            timePointModule1.v = timePointModule.v;
            timePointModule1.o = timePointModule.o;
            timePointModule1.l = timePointModule.l;
            timePointModule1.h = timePointModule.h;
            timePointModule1.a = timePointModule.a;
            if (chartType == 201) {
                timePointModule1.t = firsttime + "";
            } else {
                timePointModule1.t = baseTime + "";
            }
            timePointModule1.formateData();
            timeModule.region.get(0).quotes.add(0, timePointModule1);
        }
        return timeModule;
    }

    /**
     * Seconds since firsttime. Example: firsttime 9:00:00 and 9:01:30 give 90.
     */
    public int getxvalue(long ts) {
        return (int) ((ts - firsttime) / 1000);
    }

    /**
     * 获取特殊的x坐标
     */
    int mapTimeToXvalue(long ts) {
        if (rangeStarts.length == 0 || endTimes.length == 0 || closeTimes.length == 0) {
            return getxvalue(ts);
        }
        for (int i = 0; i < rangeStarts.length; i++) {
            long start = rangeStarts[i];
            long end = endTimes[i];
            long close = closeTimes[i];
            if (ts >= start && ts <= end) {
                return calcXvalueInRange(ts, start, close);
            }
        }
        return -1;
    }

    /**
     * Seconds since the region start plus the offset of earlier regions.
     */
    private int calcXvalueInRange(long ts, long rangeStart, long preCount) {
        return (int) ((ts - rangeStart) / 1000 + preCount);
    }

    //获取多日分时下的x坐标点
    public int getMutixvalue(long ts) {
        return getMutixvalue(ts, false);
    }

    public int getMutixvalue(long ts, boolean next) {
        long time = ts - baseTime;
        if (!next) {
            time = time % (24 * 60 * 60 * 1000);
        }
        return (int) (time / 1000);
    }

    /**
     * Draws economic-calendar events on the intraday chart only. If reading the chart type fails
     * it retries every 500 ms, up to about 100 times.
     */
    public void initCalendar(final boolean needNotify) {
        CandleStickChart candleStickChart = candleChart;
        try {
            if (currentType != 101) {
                return;
            }
        } catch (Exception e) {
            if (retry > 100) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry++;
                    initCalendar(needNotify);
                }
            }, 500);
            return;
        }

        if (candleStickChart.getCandleData() == null) {
            return;
        }

        CandleStickChartRenderer kobjectRenderer = (CandleStickChartRenderer) candleStickChart.getRenderer();
        kobjectRenderer.setChartType(201);

        if (kobjectRenderer.getDataRenderer() instanceof CalendarCandleRenderer) {
            ((CalendarCandleRenderer) kobjectRenderer.getDataRenderer()).setChMode(isCH);
        }
        //先处理数据,在关联；
        ArrayList<CalendarLight> series = prepareCalendarData();

        // A negative level marks a day with a key event; only then is the intraday calendar view
        // filled and refreshed.
        if (series != null) {
            boolean hasdaying = false;
            for (int i = 0; i < series.size(); i++) {
                if (series.get(i).level < 0) {
                    hasdaying = true;
                }
            }

            ((CalendarCandleRenderer) kobjectRenderer.getDataRenderer()).setCalendarData(series);
            //展示上边区域
            candleStickChart.topCalendarView.setCalendarLights(series);
            if (hasdaying) {
                //有盘中区域的再更新
                candleStickChart.intradayCalendarView.setCalendarLights(series);
                candleStickChart.refreshIntradayView();
            }
            if (needNotify) {
                candleStickChart.calculateOffsets();
                candleStickChart.invalidate();
                candleStickChart.topCalendarView.setVisibility(View.VISIBLE);
                candleStickChart.topCalendarView.invalidate();
            }
        }
        //查找对应的k线，并将位置保存起来，用于展示；
        initCalendarIndex(series, candleStickChart);
    }

    /**
     * Converts calendar events into chart marks. Only events inside an intraday region are kept;
     * their x is seconds from that region start plus its closeTimes offset. firsttime is left at
     * the region of the last matched event.
     */
    public ArrayList<CalendarLight> prepareCalendarData() {
        ArrayList<CalendarLight> rlist = null;

        if (calendarData != null && calendarData.size() != 0) {
            rlist = new ArrayList<>();
            CalendarLight single;
            int slevel;
            long delvalue = 0; //所在区间的x坐标偏移
            for (int i = 0; i < calendarData.size(); i++) {

                final CalendarEventModel model = calendarData.get(i);
                single = new CalendarLight();

                long vaule = CommonUtils.parseLong(model.time);
                boolean is1d = false;
                if (rangeStarts != null) {
                    for (int j = 0; j < rangeStarts.length; j++) {
                        if (vaule >= rangeStarts[j] && vaule <= endTimes[j]) {
                            is1d = true;
                            firsttime = rangeStarts[j];
                            delvalue = closeTimes[j];
                            break;
                        }
                    }
                }

                if (!is1d) continue;
                single.xValue = getxvalue(vaule) + delvalue;
                // Items are sorted before the level and labels are read.
                Collections.sort(model.list);

                slevel = 0;
                boolean foundzhuyao = false;
                for (int j = 0; j < model.list.size(); j++) {
                    CalendarEventItemModel emodel = model.list.get(j);

                    int mlevel = SafeNumber.parseIntSafe(emodel.level);
                    if (mlevel > slevel) {
                        slevel = mlevel;
                    }
                    if ("1".equals(emodel.bulingbuling)) {
                        foundzhuyao = true;
                    }

                    CalendarLightItem cinfo = new CalendarLightItem();
                    cinfo.lines = getStrs(emodel.country + " " + emodel.month + emodel.event, 11);
                    cinfo.result = emodel.result;
                    cinfo.forecast = emodel.forecast;
                    cinfo.lastValue = emodel.lastValue;
                    cinfo.dataType = emodel.dataType;
                    cinfo.time = CommonUtils.formatDate(new Date(CommonUtils.parseLong(emodel.timestamp)), "HH:mm:ss");
                    cinfo.level = SafeNumber.parseIntSafe(emodel.level);
                    cinfo.influenceDesc = emodel.influenceDesc;

                    single.items.add(cinfo);
                }

                single.level = slevel;
                // The highest item level becomes the mark's level; an item with bulingbuling "1"
                // makes it negative.
                if (foundzhuyao) {
                    single.level = -slevel;
                }
                rlist.add(single);
            }
        }
        return rlist;
    }

    /**
     * 标记日历事件附近的K线
     */
    public void initCalendarIndex(ArrayList<CalendarLight> series, CandleStickChart mChart) {

        if (series == null || series.size() == 0 || mChart.getCandleData() == null) {
            return;
        }
        int index;
        long val;
        for (int i = 0; i < series.size(); i++) {
            val = (long) series.get(i).xValue;
            index = getXindexByXvalue(mChart.getCandleData().getXValues(), val);
            if (index == mChart.getCandleData().getXValues().size() - 1 || index <= 0) continue;

            for (int j = 0; j < 5; j++) {
                if (index + j - 3 < 0 || index + j - 3 >= ((CandleDataSet) mChart.getCandleData().getDataSet()).getEntries().size())
                    continue;
                ((MainEntry) ((
                        CandleEntry) ((CandleDataSet) mChart.getCandleData().getDataSet())
                        .getEntries().get(index + j - 3)).getMainEntry()).calendarIndex = i;
            }
        }
    }

    /**
     * 二分求模糊查询，查找x轴value对应xindex值
     */
    public int getXindexByXvalue(List<ChartData> il, long val) {
        int mid = -1, first = 0, last = il.size() - 1;
        boolean isdescending = false;
        float midvalue;
        while (first <= last) {
            mid = (last + first) / 2;
            midvalue = il.get(mid).xIndex;
            if (val == midvalue) {
                while (mid > 0) {
                    if (il.get(mid - 1).xIndex == val) {
                        mid--;
                    } else {
                        break;
                    }
                }
                return mid;
            } else if (val > midvalue) {
                isdescending = false;
                first = mid + 1;
            } else {
                isdescending = true;
                last = mid - 1;
            }
        }
        midvalue = il.get(mid).xIndex;
        //取相邻点中更接近的一个
        if (isdescending) {
            if (mid > 0) {
                int next_mid = mid - 1;
                float valn = il.get(next_mid).xIndex;

                if (val - valn < midvalue - val) {
                    mid = next_mid;
                }
            }
        } else {
            if (mid < il.size() - 1) {
                int next_mid = mid + 1;
                float valn = il.get(next_mid).xIndex;
                if (valn - val < val - midvalue) {
                    mid = next_mid;
                }
            }
        }
        return mid;
    }


    //重新计算屏高
    public void reLayoutFullScreen(float value) {
        chartExtraView.setChartDimensions(flChart.getHeight(), flChart.getWidth(), isPortrait);
        //判断日历的位置
        chartExtraView.onAdjustChanged(currentType, value);

    }

    /**
     * False for the line charts, true for candle periods.
     */
    public boolean isKType() {
        switch (currentType) {
            case 101:
            case 102:
            case 103:
            case 105:
                return false;
            default:
                return true;

        }
    }


    //按日历宽度把文字拆成两行，超出部分用省略号
    public String[] getStrs(String msg, int textsize_sp) {
        try {
            Paint pn = new Paint();
            pn.setTextSize(ToastUtils.spToPx(this, textsize_sp));

            ((CandleDataSet) candleChart.getCandleData().getDataSet()).calendarWidth = getCalendarWidth();
            final int boxwidth = (int) (((CandleDataSet) candleChart.getCandleData().getDataSet()).calendarWidth - ToastUtils.dpToPx
                    (this, 3f));

            if (pn.measureText(msg) < boxwidth) {
                return new String[]{msg};
            }
            String strseg0 = "", strseg1 = "";
            int mswidth, i, split = 0;
            for (i = 5; i < 100; i++) {
                strseg0 = msg.substring(0, i);
                mswidth = (int) (pn.measureText(strseg0));
                if (mswidth >= boxwidth) {
                    split = i - 1;
                    strseg0 = msg.substring(0, split);
                    break;
                }
            }
            boolean ishave3 = false;
            String rest = msg.substring(split);
            strseg1 = rest;

            if (pn.measureText(strseg1) >= boxwidth) {
                ishave3 = true;
                for (i = 5; i < 100; i++) {
                    strseg1 = rest.substring(0, i);
                    mswidth = (int) (pn.measureText(strseg1));
                    if (mswidth >= boxwidth) {
                        strseg1 = rest.substring(0, i - 2);
                        break;
                    }
                }
            }

            if (ishave3) {
                strseg1 = strseg1 + "...";
            }
            return new String[]{strseg0, strseg1};
        } catch (Exception e) {
        }
        return new String[]{msg};
    }

    /**
     * 右侧切换
     */
    protected void OnRightIndexChange(int deputyIndicatorType) {
        OnRightIndexChange(deputyIndicatorType, false);
    }

    /**
     * Switches the deputy pane, computing the indicator over all raw candles and setting it on
     * every entry. Type 0 shows the axis in simple mode. With setszy true the caller redraws.
     */
    protected void OnRightIndexChange(int deputyIndicatorType, boolean setszy) {
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);

        YAxis rightAxis = candleChart.getAxisRight();
        if (deputyIndicatorType == 0) {
            rightAxis.setSimpleMode(true);
        } else {
            rightAxis.setSimpleMode(false);
        }

        HashMap<String, List<Double>> KIndicatorLine = indicatorManager.calcIndicatorValues(deputyIndicatorType, candleBeans);
        try {
            List<CandleEntry> entries = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
            for (CandleEntry entry : entries) {
                entry.setType(deputyIndicatorType, entries);
                entry.culcIndexWidthDigits(KIndicatorLine, false);
            }

            CandleStickChartRenderer kobjectRenderer = (CandleStickChartRenderer) candleChart.getRenderer();
            kobjectRenderer.setDeputyType(deputyIndicatorType);
            kobjectRenderer.getSubRenderer().setIndicatorData(KIndicatorLine);
            applySubIndicatorColors(deputyIndicatorType);
            if (!setszy) {
                candleChart.getCandleData().notifyDataChanged();
                candleChart.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 左侧切换
     */
    protected void OnLeftIndexChange(int mainIndicatorType) {
        OnLeftIndexChange(mainIndicatorType, false);
    }


    /**
     * Type 99 recomputes the picker indicator, with results arriving as message 7000. Type 100
     * asks the server, which answers in kChartDaySuccess. Other types are set on each entry
     * directly.
     */
    protected void OnLeftIndexChange(int mainIndicatorType, boolean setszy) {
        // On stock quotes, main type 99 is ignored entirely and nothing is changed. The bean is absent until the
        // detail answers (a quote neither cached nor handed in), while the stored indicator is selected on resume.
        if (bean != null && bean.getQuoteType() == QuotesBean.QuoteType.STOCK && mainIndicatorType == 99) {
            return;
        }
        cgCheckSubcribe();
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);


        if (mainIndicatorType == 99) {
            indicatorManager.getCandleHolder().setCandles(candleBeans);
            indicatorManager.computeIndicator(false, chartType, currentType, quotesIndicatorsUtils.selectedPosition);
        } else if (mainIndicatorType == 100) {
            presenter.loadCandleIndicator(qid, indicatorManager.mapIndicatorCode(currentType));
        }

        candleChart.setKIndicatorDate(null);

        try {
            List<CandleEntry> entries = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                CandleEntry entry = entries.get(i);
                entry.setLeftType(mainIndicatorType, entries);
            }


            CandleStickChartRenderer kobjectRenderer = (CandleStickChartRenderer) candleChart.getRenderer();
            kobjectRenderer.setMainType(mainIndicatorType);
            applyMainIndicatorColors(mainIndicatorType);

            if (!setszy) {
                candleChart.getCandleData().notifyDataChanged();
                candleChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reused by computeFiveDayTime.
     */
    private DataRange lastKSnapshot;

    /**
     * Wipes picker indicator values from every entry and drops a pending result (7000) so it
     * cannot repaint after the switch. -100000 is the value written when there is no value.
     */
    protected void clearExtraData() {
        if (candleChart.getCandleData() == null || candleChart.getCandleData().getDataSet() == null)
            return;
        candleChart.setKIndicatorDate(null);
        handler.removeMessages(7000);
        List<CandleEntry> list;
        list = ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
        for (int i = 0; i < list.size(); i++) {
            CandleEntry ce = list.get(i);
            if (ce.getLeftEntry() instanceof com.kingbi.corechart.data.KIndicatorEntry) {
                com.kingbi.corechart.data.KIndicatorEntry le = (com.kingbi.corechart.data.KIndicatorEntry) ce.getLeftEntry();
                le.primaryValue = -100000f;
                le.secondaryValue = -100000f;
                le.pressureText = "";
                le.supportText = "";
                le.bearishText = "";
                le.bullishText = "";
                le.buyText = "";
                le.sellText = "";
            }
        }
    }

    /**
     * Title color always; line colors only for BOLL, MA and ENE.
     */
    private void applyMainIndicatorColors(int indicatorType) {
        candleChart.getCandleData().getDataSet().titleTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        switch (indicatorType) {
            case 102://BOLL
                candleChart.getCandleData().getDataSet().setUpperLineColor(getResources().getColor(R.color.qo_indi_boll_up));
                candleChart.getCandleData().getDataSet().setMiddleLineColor(getResources().getColor(R.color.qo_indi_boll_mid));
                candleChart.getCandleData().getDataSet().setLowerLineColor(getResources().getColor(R.color.qo_indi_boll_low));
                break;
            case 103://MA
                candleChart.getCandleData().getDataSet().setMiddleLineColor(getResources().getColor(R.color.setting_quota_ma5));
                candleChart.getCandleData().getDataSet().setUpperLineColor(getResources().getColor(R.color.setting_quota_dif));
                candleChart.getCandleData().getDataSet().setLowerLineColor(getResources().getColor(R.color.setting_quota_ma20));
                candleChart.getCandleData().getDataSet().setBollUpColor(getResources().getColor(R.color.qo_indi_boll_up));
                candleChart.getCandleData().getDataSet().setBollMidColor(getResources().getColor(R.color.qo_indi_boll_mid));
                candleChart.getCandleData().getDataSet().setBollLowColor(getResources().getColor(R.color.qo_indi_boll_low));
                break;
            case 104://ENE
                candleChart.getCandleData().getDataSet().setLowerLineColor(getResources().getColor(R.color.qo_indi_evn_down));
                candleChart.getCandleData().getDataSet().setUpperLineColor(getResources().getColor(R.color.qo_indi_evn_up));
                break;
        }
    }

    /**
     * Title color always; sub-line colors for the listed deputy types.
     */
    private void applySubIndicatorColors(int indicatorType) {
        candleChart.getCandleData().getDataSet().titleTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        switch (indicatorType) {
            case 1://MACD
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_macd_macd));
                candleChart.getCandleData().getDataSet().setSubLineColor(1, getResources().getColor(R.color.qo_indi_macd_dif));
                candleChart.getCandleData().getDataSet().setSubLineColor(2, getResources().getColor(R.color.qo_indi_macd_dea));
                break;
            case 2://KDJ
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_kdj_k));
                candleChart.getCandleData().getDataSet().setSubLineColor(1, getResources().getColor(R.color.qo_indi_kdj_d));
                candleChart.getCandleData().getDataSet().setSubLineColor(2, getResources().getColor(R.color.qo_indi_kdj_j));
                break;
            case 3://RSI
            case 9:
            case 10:
            case 11:
            case 12:
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_rsi1));
                candleChart.getCandleData().getDataSet().setSubLineColor(1, getResources().getColor(R.color.qo_indi_rsi12));
                break;
            case 4://W&R
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_wr));
                break;
            case 5://VR
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_vr));
                break;
            case 6://CCI
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_cci));
                break;
            case 7://BIAS
                candleChart.getCandleData().getDataSet().setSubLineColor(0, getResources().getColor(R.color.qo_indi_bias1));
                candleChart.getCandleData().getDataSet().setSubLineColor(1, getResources().getColor(R.color.qo_indi_bias2));
                candleChart.getCandleData().getDataSet().setSubLineColor(2, getResources().getColor(R.color.qo_indi_bias3));
                break;
        }
    }

    /**
     * Appends one candle with x equal to its index. Time 0 marks a padding entry with an empty
     * label.
     */
    protected void adddata(long timestamp, double open, double high, double low, double close, double hand, double factor) {
        if (timestamp == 0)
            timeEntries.add(new ChartData("", candleEntries.size(), timestamp));
        else {
            timeEntries.add(new ChartData(longToStr_k(timestamp, isLongPeriodType()), candleEntries.size(), timestamp));
        }

        candleEntries.add(new CandleEntry(candleEntries.size(), (float) open, (float) high, (float) low, (float) close, (float) hand, factor, chartType));
    }

    /**
     * Appends an intraday point unless its x is before the last one, so x stays ascending.
     * Example: last x 300, new x 290 is dropped.
     */
    protected void addTimedata(ArrayList<CandleEntry> yin, ArrayList<ChartData> ArrayTimes, String date, int position, long time, double open, double high, double low, double close, double hand, double factor) {
        if (ArrayTimes.size() > 0 && position < ArrayTimes.get(ArrayTimes.size() - 1).xIndex)
            return;

        ArrayTimes.add(new ChartData(date, position, time));
        yin.add(new CandleEntry(yin.size(), (float) open, (float) high, (float) low, (float) close, (float) hand, handWeight, factor, chartType));
    }

    /**
     * Appends a five-day point with the entry index where its day starts; x order is not checked.
     */
    protected void addFiveDayData(ArrayList<CandleEntry> yin, ArrayList<ChartData> ArrayTimes, String date, int position, long time, double open, double high, double low, double close, double hand, double factor, int dayPosition) {
        ArrayTimes.add(new ChartData(date, position, time));
        CandleEntry candleEntry = new CandleEntry(yin.size(), (float) open, (float) high, (float) low, (float) close, (float) hand, handWeight, factor, chartType);
        candleEntry.setDayStartIndex(dayPosition);
        yin.add(candleEntry);
    }

    /**
     * Tradable when any QuoteUtil check on qid passes, or the bean is a future.
     */
    protected boolean returnTradeEnable(Context context, String qid, QuotesBean bean) {
        return QuoteUtil.isTradeable(qid, context) || QuoteUtil.isDerivativeQuote(qid, context) || QuoteUtil.isDerivativeQuoteAlt(qid, context) || bean != null && QuoteUtil.isFuture(bean);
    }

    /**
     * Same checks without the future test.
     */
    protected boolean returnTDTradeEnable(Context context, String qid, QuotesBean bean) {
        return QuoteUtil.isTradeable(qid, context)
                || QuoteUtil.isDerivativeQuote(qid, context)
                || QuoteUtil.isDerivativeQuoteAlt(qid, context);
    }

    /**
     * Bar alignment uses fixed intervals until the new config arrives.
     */
    protected void getKLineConfig() {
        isGetConfigSucess = false;
        presenter.loadKLineConfig(bean.getQuoteType(), qid);
    }

    /**
     * Feeds a tick to the candle chart. Ticks with invalid prices are skipped, as are ticks
     * outside every session once config is loaded, ticks before the chart has a last bar, and
     * ticks more than 5 minutes older than the device clock.
     */
    private void updateLatestQuote(QuotesBean quotesBean, boolean realTime) {
        if (QuoteUtil.isPriceInvalid(qid, quotesBean))
            return;
        long quoteTime = quotesBean.updatetime;
        float quotePrice = (float) quotesBean.getDoubleNowPrice();
        // Field 7 is Calendar.DAY_OF_WEEK, picking that weekday's sessions.
        int dayOffset = findAddOrSubtractDay(getTimeBeansByWeekday(DateFormatter.getField(quoteTime, 7)), quoteTime);
        if (!isIndexUsable(dayOffset))
            return;

        if (getLastTimestamp() == -1)
            return;
        if (quoteTime < new Date().getTime() - 5 * 60 * 1000)
            return;

        if (currentQuoteState == null)
            currentQuoteState = new CandleSnapshot();
        currentQuoteState.hasValue = realTime;
        currentQuoteState.price = quotePrice;
        currentQuoteState.alignedTime = quoteTime;
        currentQuoteState.timestamp = quoteTime;
        currentQuoteState.index = dayOffset;

        dispatchLatestQuote(currentQuoteState);

    }

    /**
     * Turns the snapshot into a bar time, asks the period's resolver whether to update or append,
     * and applies the result with refreshKChart.
     */
    private void dispatchLatestQuote(CandleSnapshot state) {
        if (state == null) return;
        Message msg = Message.obtain();
        if (pendingQuote == null) {
            pendingQuote = new CandleSnapshot();
        }
        pendingQuote.hasValue = state.hasValue;
        pendingQuote.price = state.price;
        pendingQuote.alignedTime = computeTimeByType(currentType, state.timestamp, state.index);
        MatchResult result = resolvePosition(pendingQuote.alignedTime, state.timestamp);
        // 0：不处理，1：刷新最后一根，2：新增一根
        if (result != null && result.code != 0) {
            pendingQuote.selected = result.code == 2;
            // A new weekly bar is placed 7 days after the last bar; a new monthly bar at the end
            // of its month, or not at all if that fails.
            if (pendingQuote.selected) {
                if (currentType == 7)
                    pendingQuote.alignedTime = getLastTimestamp() + 604800000L;
                else if (currentType == 8) {
                    long times = getMonthEnd(pendingQuote.alignedTime);
                    if (times == -1)
                        return;
                    pendingQuote.alignedTime = times;
                }
            }
            msg.obj = pendingQuote;
            refreshKChart(pendingQuote.price, pendingQuote.hasValue, pendingQuote.alignedTime, pendingQuote.selected);
        }
    }

    @Override
    public void timeChartSuccess(ArrayList<TimeModule> timeModules, int type, String qid) {
        if ((currentType == type) && TextUtils.equals(qid, this.qid)) {
            showChart();
            Message message = handler.obtainMessage();
            message.obj = timeModules;
            message.arg1 = type;
            message.what = 3452;
            handler.sendMessage(message);
        }
    }

    @Override
    public void showVT(boolean showVT) {
        this.showVT = showVT;

    }

    @Override
    public void chartError(int type) {
        if (currentType == type) {
            candleChart.clearChart();
            candleChart.setVisibility(View.GONE);
            showError();
        }
        setRealTradeRecordVisible(false);
        isRespond = true;
        mIsGettingTimeChart = false;
    }

    @Override
    public void fiveDayEmpty() {
        handler.obtainMessage(1727, CommonUtils.getDefaultMessage()).sendToTarget();
        mIsGettingTimeChart = false;
    }


    /**
     * Fills the shared list with the config's sessions for a Calendar weekday constant, or leaves
     * it empty if that day has none.
     */
    private List<KDataBeanModule.TimeBean> getTimeBeansByWeekday(int which) {
        if (cachedTimeBeans != null) {
            cachedTimeBeans.clear();
            if (configs != null) {
                List<KDataBeanModule.TimeBean> tempBeans = null;
                switch (which) {
                    case Calendar.SUNDAY:
                        tempBeans = configs.sun;
                        break;
                    case Calendar.MONDAY:
                        tempBeans = configs.mon;
                        break;
                    case Calendar.TUESDAY:
                        tempBeans = configs.tue;
                        break;
                    case Calendar.WEDNESDAY:
                        tempBeans = configs.wed;
                        break;
                    case Calendar.THURSDAY:
                        tempBeans = configs.thu;
                        break;
                    case Calendar.FRIDAY:
                        tempBeans = configs.fri;
                        break;
                    case Calendar.SATURDAY:
                        tempBeans = configs.sat;
                        break;
                }
                if (tempBeans != null)
                    cachedTimeBeans.addAll(tempBeans);
            }

        }
        return cachedTimeBeans;
    }

    /**
     * Offset of the first session whose window, on the quote's date, contains the time, or
     * invalidOffset if none. Example: a session 21:00–23:00 with offset 1 and a tick at 22:10 give
     * 1.
     */
    private int findAddOrSubtractDay(List<KDataBeanModule.TimeBean> tempBeans, long quoteTime) {
        int result = invalidOffset;
        if (tempBeans != null && quoteTime > 0 && tempBeans.size() > 0) {
            int listSize = tempBeans.size();
            for (int i = 0; i < listSize; i++) {
                KDataBeanModule.TimeBean innerBean = tempBeans.get(i);
                if (innerBean == null) continue;
                long startTime = parseTradeTime(quoteTime, innerBean.startTime, true);
                long endTime = parseTradeTime(quoteTime, innerBean.endTime, false);
                if (DateFormatter.isInRange(quoteTime, startTime, endTime)) {
                    result = innerBean.addOrSubtractDay;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Example: start "09:30" becomes the date plus 09:30:00 and end "11:30" becomes 11:30:59, so
     * the last minute is inside.
     */
    private long parseTradeTime(long quoteTime, String time, boolean startTime) {
        String quoteDateStr = longToStr_k(quoteTime, true);
        //开始时间取该分钟第0秒，结束时间取该分钟第59秒
        return startTime ? DateFormatter.parseDate(quoteDateStr + " " + time + ":00", "yyyy-MM-dd HH:mm:ss") : DateFormatter.parseDate(quoteDateStr + " " + time + ":59", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Minutes per bar: type 2 is 5, 3 is 15, 4 is 30, 5 is 60, 9 is 240, 10 is 3, 11 is 8, 12 is
     * 120, 13 is 10 and 14 is 180. Types 6–8 shift by days and 1 uses the fixed interval; anything
     * else gives -1.
     */
    private long computeTimeByType(int type, long quoteTime, int addOrSubtractDay) {
        TimeSupplier timeSupplier = null;
        switch (type) {
            case 1:
                timeSupplier = new AdjustedTimeProvider(quoteTime);
                break;
            case 2:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 5);
                break;
            case 3:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 15);
                break;
            case 4:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 30);
                break;
            case 5:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 60);
                break;
            case 6:
            case 7:
            case 8:
                timeSupplier = new DayOffsetTime(quoteTime, addOrSubtractDay);
                break;
            case 9:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 240);
                break;
            case 10:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 3);
                break;
            case 11:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 8);
                break;
            case 12:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 120);
                break;
            case 13:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 10);
                break;
            case 14:
                timeSupplier = new ConfigTimeSupplier(quoteTime, 180);
                break;
            default:
                break;
        }
        return timeSupplier != null ? timeSupplier.getTime() : -1;
    }

    /**
     * Aligns to whole intervals counted from the last bar. Example: 5-minute bars with the last at
     * T give T + 10 min for T + 12 min; division truncates toward zero, so T - 3 min gives T.
     */
    private long alignToPeriod(long timestamp) {
        long lastTicket = getLastTimestamp();
        return ((timestamp - lastTicket) / getTypeInterval()) * getTypeInterval() + lastTicket;
    }

    /**
     * @return 返回当前K线图最后一个柱子的时间戳
     */
    private long getLastTimestamp() {
        if (timeEntries == null || candleEntries == null || candleChart == null
                || candleChart.getCandleData() == null
                || timeEntries.size() == 0 || timeEntries.size() == 1
                || candleEntries.size() == 0 || candleEntries.size() == 1
                || candleBeans == null
                ) {
            return -1;
        }
        int checkLast = timeEntries.size() - 1 - emptyRight;
        LogUtil.debug("getLastTS=" + checkLast);
        int checkPre = timeEntries.size() - 2 - emptyRight;
        if (checkLast > 0 && checkPre > 0) {
            ChartData lastPosData = timeEntries.get(checkLast);
            return lastPosData.time;
        } else {
            return -1;
        }
    }

    /**
     * Period 1 uses EmptyRightJudge, minute periods LatestTimeJudge, 6 day, 7 week and 8 month
     * checks; other types get null and no update.
     */
    private MatchResult resolvePosition(long quoteTime, long quoteRealTime) {
        PosResolver posResolver = null;
        switch (currentType) {
            case 1:
                posResolver = new EmptyRightJudge();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                posResolver = new LatestTimeJudge();
                break;
            case 6:
                posResolver = new ConfigTimeStateChecker();
                break;
            case 7:
                posResolver = new TradeStateComparator();
                break;
            case 8:
                posResolver = new DateTimeJudge();
                break;
            default:
                break;
        }
        return posResolver != null ? posResolver.checkState(quoteTime, quoteRealTime) : null;
    }

    /**
     * Session-aware bar start for n-minute bars. Sessions before the quote's carry their length
     * plus 1 minute into the next; the first boundary of the quote's session then falls after the
     * carried remainder. Example: 60-minute bars, session 09:00–10:15 carries 76 minutes; session
     * 10:30–11:30 gets its first boundary at 11:14. A tick at 10:40 returns the bar started at
     * 10:00, one at 11:20 returns 11:14. With no matching session the result is 0.
     */
    private long computeFiveDayTime(long quoteTime, long tempSpace) {
        long tempSpaceToMillis = tempSpace * 60 * 1000L;
        List<KDataBeanModule.TimeBean> tempBeans = getTradeTimeBeans(quoteTime);
        if(lastKSnapshot==null)
            lastKSnapshot = new DataRange();
        Date quoteDate = new Date(quoteTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        long firstDayBeginTime = 0;
        long nextTimeSlot = 0;
        int index=0;
        for (KDataBeanModule.TimeBean innerBean : tempBeans) {
            String stringStartTime = innerBean.day + " " + innerBean.startTime;
            String stringEndTime = innerBean.day + " " + innerBean.endTime;
            long startTimestamp = DateFormatter.parseTimestamp(stringStartTime);
            long endTimestamp = DateFormatter.parseTimestamp(stringEndTime);
            if(index==0)
                firstDayBeginTime = startTimestamp;
            long compareStartTime = parseTradeTime(quoteTime, innerBean.startTime, true);
            long compareEndTime = parseTradeTime(quoteTime, innerBean.endTime, false);
            if (DateFormatter.isInRange(quoteTime, compareStartTime, compareEndTime)) {
                long remainTime = nextTimeSlot % tempSpaceToMillis;
                long needTime = tempSpaceToMillis - remainTime;
                if (remainTime > 0)
                    nextTimeSlot = needTime + startTimestamp;
                else
                    nextTimeSlot = remainTime + startTimestamp;
                if (quoteTime < nextTimeSlot) {
                    return firstDayBeginTime;
                } else {
                    int offset = (int) ((quoteTime - nextTimeSlot) / tempSpaceToMillis);
                    return nextTimeSlot + offset * tempSpaceToMillis;
                }
            } else {
                long gapValue = 60000;//一个时间刻度
                nextTimeSlot += endTimestamp - startTimestamp + gapValue;
                if (nextTimeSlot >= tempSpaceToMillis)
                    firstDayBeginTime = endTimestamp - (nextTimeSlot - gapValue) % tempSpaceToMillis;
            }
            index++;
        }
        return firstDayBeginTime;
    }


    /**
     * Decides from an aligned bar time and the raw tick time whether to ignore, update or append.
     */
    private interface PosResolver {
        MatchResult checkState(long time, long quoteRealTime);

    }

    /**
     * Lists reused by getTradeTimeBeans; it clears them on every call.
     */
    private List<KDataBeanModule.TimeBean> prevDayTimes;
    private List<KDataBeanModule.TimeBean> sameDayTimes;
    private List<KDataBeanModule.TimeBean> nextDayTimes;
    private List<KDataBeanModule.TimeBean> tradeTimes;

    /**
     * Called first in refreshDetail with each bean for qid.
     */
    protected abstract void QuotesDetailSuccess(QuotesBean quotesBean);

    protected abstract void refreshTradePrice(QuotesBean quotesBean);

    /**
     * Opens the sign-in screen.
     */
    protected void checkLogin() {
        LoginRouter.openSignActivity(this, "", -1);
    }

    /**
     * Passes only with an access token, a bound phone and a nickname that differs from the user
     * name; each failure shows its prompt.
     */
    protected boolean checkSuccess() {
        if (TextUtils.isEmpty(UserData.getInstance(this).getUser().accessToken)) {
            checkLogin();
            return false;
        } else if (!UserData.getInstance(getApplicationContext()).getUser().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        } else if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUser().nick, UserData.getInstance(getApplicationContext()).getUser().user)) {
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as checkSuccess without the nickname rule.
     */
    protected boolean checkWithOutNick() {
        if (TextUtils.isEmpty(UserData.getInstance(this).getUser().accessToken)) {
            checkLogin();
            return false;
        } else if (!UserData.getInstance(getApplicationContext()).getUser().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The title argument becomes the confirm button text; the dialog title comes from resources.
     * The cancel action dismisses it.
     */
    protected void checkBlindPhone(String title, String hint) {
        alertDialog = DialogBuilder.with(this).showDialog(getResources().getString(R.string.tr_bind_phone_title), hint, title, getResources().getString(R.string.tr_bind_phone_btnno), new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View item, AlertDialog dialog) {
                alertDialog.dismiss();
            }
        }, null);
    }

    /**
     * Confirming closes the dialog and opens the nickname screen through the router.
     */
    protected void checkNickName(String title, String hint) {
        alertDialog = DialogBuilder.with(this).showDialog(title, hint, "前往修改", "残忍拒绝", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View item, AlertDialog dialog) {
                alertDialog.dismiss();
                Router.getInstance().invoke(922746887, QuotesBaseActivity.this);
            }
        }, null);
    }

    /**
     * 交易时间开市或闭市状态变化
     */
    @Override
    public void tradeStateChange(int state, boolean isREST) {
        // Reloads both trade lists; the intraday chart is reloaded as well unless isREST is true.
        getTradeRecords(false);
        getTradePrice();
        if (presenter != null && currentType == 101 && !isREST)
            presenter.loadTimeChartByOffset(bean.getQuoteType(), currentType, qid);
    }

    protected void addHistoryData(ArrayList<CandleBean> tmpLists) {
    }

    protected void addTcpRecordModule(TradeRecordModule module, QuotesBean mQuotesBean) {
    }

    protected void handleAttachedQuoteInfo(GetQuotesDetailModule.AttachedQuoteInfo attachedQuoteInfo) {

    }

    protected void handleDetailSuccess(GetQuotesDetailModule module) {

    }

    protected void handleDetailError() {

    }

    public abstract void setLeftOptionSelect(int option);

    public abstract float getCalendarWidth();

    public void resetEmptyOption() {

    }

    /**
     * 指标曲线表枚举对应
     *
     * @param data 指标曲线表
     */
    protected String[] getIndicatorNameArray(List<IndicatorCacheBean> data) {
        List<String> nameList = new ArrayList<>();
        for (IndicatorCacheBean indicatorCacheBean : data) {
            if (!indicatorCacheBean.isClosed) {
                nameList.add(IndicatorUtils.getIndicatorName(indicatorCacheBean.type));
            }
        }
        return nameList.toArray(new String[nameList.size()]);
    }

    /**
     * Position of type's name in the array, or -1.
     */
    protected int getIndicatorIndex(String[] mIndaArray, int type) {
        String indicatorName = IndicatorUtils.getIndicatorName(type);
        int result = -1;
        for (int i = 0; i < mIndaArray.length; i++) {
            if (TextUtils.equals(mIndaArray[i], indicatorName)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 这里只计算新加的指标，并把根据数据多少来优化计算
     *
     * @param indicatorType 指标类型
     */
    public HashMap<String, List<Double>> dealAddingIndicatorData(int indicatorType) {
        int widthS;
        switch (indicatorType) {
            case 9:
                widthS = Math.max(QuoteConstants.DMA_SHORT, QuoteConstants.DMA_LONG) + QuoteConstants.DMA_M;
                break;
            case 10:
                widthS = Math.max(QuoteConstants.TRIX_N * 6, QuoteConstants.TRIX_M);
                break;
            case 11:
                widthS = QuoteConstants.PSY_N + QuoteConstants.PSY_M + 1;
                break;
            case 12:
                widthS = QuoteConstants.MTM_N + QuoteConstants.MTM_M;
                break;
            default:
                return null;
        }

        if (widthS < candleBeans.size()) {
            return indicatorManager.calcIndicatorValues(indicatorType, candleBeans.subList(candleBeans.size() - widthS, candleBeans.size()));
        } else
            return indicatorManager.calcIndicatorValues(indicatorType, candleBeans);
    }

    /**
     * 根据选中的指标加减数据
     */
    public void updateIndicatorData(int selectIndaType, HashMap<String, List<Double>> mIndicatorsData, HashMap<String, List<Double>> addingIndas, boolean isRealTime) {
        if (mIndicatorsData == null || addingIndas == null || mIndicatorsData.size() == 0 || addingIndas.size() == 0)
            return;

        switch (selectIndaType) {
            case 12: {
                List<Double> MTMs = mIndicatorsData.get("MTM");
                List<Double> MTMMAs = mIndicatorsData.get("MTMMA");
                List<Double> addingMTMs = addingIndas.get("MTM");
                List<Double> addingMTMMAs = addingIndas.get("MTMMA");

                if (MTMs != null && MTMMAs != null && addingMTMs != null && addingMTMMAs != null && MTMs.size() != 0 && MTMMAs.size() != 0 && addingMTMs.size() != 0 && addingMTMMAs.size() != 0) {
                    if (isRealTime) {
                        MTMs.add(addingMTMs.get(addingMTMs.size() - 1));
                        MTMMAs.add(addingMTMMAs.get(addingMTMMAs.size() - 1));
                    } else {
                        MTMs.set(MTMs.size() - 1, addingMTMs.get(addingMTMs.size() - 1));
                        MTMMAs.set(MTMMAs.size() - 1, addingMTMMAs.get(addingMTMMAs.size() - 1));
                    }
                }
                break;
            }
            case 11: {
                List<Double> PSYs = mIndicatorsData.get("PSY");
                List<Double> PSYMAs = mIndicatorsData.get("PSYMA");
                List<Double> addingPSYs = addingIndas.get("PSY");
                List<Double> addingPSYMAs = addingIndas.get("PSYMA");
                if (PSYs != null && PSYMAs != null && addingPSYs != null && addingPSYMAs != null && PSYs.size() != 0 && PSYMAs.size() != 0 && addingPSYs.size() != 0 && addingPSYMAs.size() != 0) {
                    if (isRealTime) {
                        PSYs.add(addingPSYs.get(addingPSYs.size() - 1));
                        PSYMAs.add(addingPSYMAs.get(addingPSYMAs.size() - 1));
                    } else {
                        PSYs.set(PSYs.size() - 1, addingPSYs.get(addingPSYs.size() - 1));
                        PSYMAs.set(PSYMAs.size() - 1, addingPSYMAs.get(addingPSYMAs.size() - 1));
                    }
                }
                break;
            }
            case 10: {
                List<Double> TRIXs = mIndicatorsData.get("TRIX");
                List<Double> TRMAs = mIndicatorsData.get("TRMA");
                List<Double> addingTRIXs = addingIndas.get("TRIX");
                List<Double> addingTRMAs = addingIndas.get("TRMA");

                if (TRIXs != null && TRMAs != null && addingTRIXs != null && addingTRMAs != null && TRIXs.size() != 0 && TRMAs.size() != 0 && addingTRIXs.size() != 0 && addingTRMAs.size() != 0) {
                    if (isRealTime) {
                        TRIXs.add(addingTRIXs.get(addingTRIXs.size() - 1));
                        TRMAs.add(addingTRMAs.get(addingTRMAs.size() - 1));
                    } else {
                        TRIXs.set(TRIXs.size() - 1, addingTRIXs.get(addingTRIXs.size() - 1));
                        TRMAs.set(TRMAs.size() - 1, addingTRMAs.get(addingTRMAs.size() - 1));
                    }
                }
                break;
            }
            case 9: {
                List<Double> DDDs = mIndicatorsData.get("DDD");
                List<Double> AMAs = mIndicatorsData.get("AMA");

                List<Double> addingDDDs = addingIndas.get("DDD");
                List<Double> addingAMAs = addingIndas.get("AMA");

                if (DDDs != null && AMAs != null && addingDDDs != null && addingAMAs != null && DDDs.size() != 0 && AMAs.size() != 0 && addingDDDs.size() != 0 && addingAMAs.size() != 0) {
                    if (isRealTime) {
                        DDDs.add(addingDDDs.get(addingDDDs.size() - 1));
                        AMAs.add(addingAMAs.get(addingAMAs.size() - 1));
                    } else {
                        DDDs.set(DDDs.size() - 1, addingDDDs.get(addingDDDs.size() - 1));
                        AMAs.set(AMAs.size() - 1, addingAMAs.get(addingAMAs.size() - 1));
                    }
                }

                break;
            }
        }

    }

    /**
     * 取出ts所在交易日的交易时间段，跨日的时间段会向前一天补齐
     */
    private List<KDataBeanModule.TimeBean> getTradeTimeBeans(long ts) {
        if (prevDayTimes == null) {
            prevDayTimes = new ArrayList<>();
        }
        if (sameDayTimes == null) {
            sameDayTimes = new ArrayList<>();
        }
        if (nextDayTimes == null) {
            nextDayTimes = new ArrayList<>();
        }
        if (tradeTimes == null) {
            tradeTimes = new ArrayList<>();
        }
        prevDayTimes.clear();
        sameDayTimes.clear();
        nextDayTimes.clear();
        tradeTimes.clear();
        int weekDay = DateFormatter.getField(ts, Calendar.DAY_OF_WEEK);
        String day = DateFormatter.format(ts, "yyyy-MM-dd");
        List<KDataBeanModule.TimeBean> timeBeans = new ArrayList<>();
        timeBeans.addAll(getTimeBeansByWeekday(weekDay));
        for (KDataBeanModule.TimeBean timeBean : timeBeans) {
            timeBean.day = day;
            if (timeBean.addOrSubtractDay < 0) {
                prevDayTimes.add(timeBean);
                continue;
            }
            if (timeBean.addOrSubtractDay == 0) {
                sameDayTimes.add(timeBean);
                continue;
            }
            nextDayTimes.add(timeBean);
        }
        for (KDataBeanModule.TimeBean timeBean : timeBeans) {
            if (!DateFormatter.isInRange(ts, parseTradeTime(ts, timeBean.startTime, true), parseTradeTime(ts, timeBean.endTime, false))) {
                continue;
            }
            if (timeBean.addOrSubtractDay < 0) {
                tradeTimes.addAll(prevDayTimes);
                // A negative offset steps back that many whole days from ts.
                long dayTs = timeBean.addOrSubtractDay * 86400000 + ts;
                int dayOfWeek = DateFormatter.getField(dayTs, Calendar.DAY_OF_WEEK);
                String dayStr = DateFormatter.format(dayTs, "yyyy-MM-dd");
                List<KDataBeanModule.TimeBean> dayBeans = getTimeBeansByWeekday(dayOfWeek);
                List<KDataBeanModule.TimeBean> dayPrev = new ArrayList<>();
                List<KDataBeanModule.TimeBean> daySame = new ArrayList<>();
                List<KDataBeanModule.TimeBean> dayNext = new ArrayList<>();
                for (KDataBeanModule.TimeBean dayBean : dayBeans) {
                    dayBean.day = dayStr;
                    if (dayBean.addOrSubtractDay < 0) {
                        dayPrev.add(dayBean);
                        continue;
                    }
                    if (dayBean.addOrSubtractDay == 0) {
                        daySame.add(dayBean);
                        continue;
                    }
                    if (dayBean.addOrSubtractDay > 0) {
                        dayNext.add(dayBean);
                    }
                }
                // That day's earlier-offset sessions are put in front when it also has same-day
                // sessions.
                if (daySame.size() > 0) {
                    tradeTimes.addAll(0, dayPrev);
                }
                if (dayPrev.size() == 0) {
                    List<KDataBeanModule.TimeBean> earlierSame;
                    do {
                        dayTs -= 86400000L;
                        String earlierDay = DateFormatter.format(dayTs, "yyyy-MM-dd");
                        List<KDataBeanModule.TimeBean> earlierBeans = getTimeBeansByWeekday(DateFormatter.getField(dayTs, Calendar.DAY_OF_WEEK));
                        List<KDataBeanModule.TimeBean> earlierPrev = new ArrayList<>();
                        earlierSame = new ArrayList<>();
                        List<KDataBeanModule.TimeBean> earlierNext = new ArrayList<>();
                        for (KDataBeanModule.TimeBean earlierBean : earlierBeans) {
                            earlierBean.day = earlierDay;
                            if (earlierBean.addOrSubtractDay < 0) {
                                earlierPrev.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay == 0) {
                                earlierSame.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay > 0) {
                                earlierNext.add(earlierBean);
                            }
                        }
                        if (earlierNext.size() > 0) {
                            tradeTimes.addAll(0, earlierNext);
                        }
                    } while (earlierSame.size() == 0);
                }
                continue;
            }
            if (timeBean.addOrSubtractDay == 0) {
                // A same-day session takes all same-day sessions of the day; without
                // earlier-offset sessions today, forward-offset sessions of earlier days are added
                // in front.
                tradeTimes.addAll(sameDayTimes);
                if (prevDayTimes.size() == 0) {
                    long dayTs = ts;
                    List<KDataBeanModule.TimeBean> earlierSame;
                    do {
                        dayTs -= 86400000L;
                        String earlierDay = DateFormatter.format(dayTs, "yyyy-MM-dd");
                        List<KDataBeanModule.TimeBean> earlierBeans = getTimeBeansByWeekday(DateFormatter.getField(dayTs, Calendar.DAY_OF_WEEK));
                        List<KDataBeanModule.TimeBean> earlierPrev = new ArrayList<>();
                        earlierSame = new ArrayList<>();
                        List<KDataBeanModule.TimeBean> earlierNext = new ArrayList<>();
                        for (KDataBeanModule.TimeBean earlierBean : earlierBeans) {
                            earlierBean.day = earlierDay;
                            if (earlierBean.addOrSubtractDay < 0) {
                                earlierPrev.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay == 0) {
                                earlierSame.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay > 0) {
                                earlierNext.add(earlierBean);
                            }
                        }
                        if (earlierNext.size() > 0) {
                            tradeTimes.addAll(0, earlierNext);
                        }
                    } while (earlierSame.size() == 0);
                }
                continue;
            }
            tradeTimes.addAll(nextDayTimes);
        }
        return tradeTimes;
    }

    private int getYear(long ts) {
        return DateFormatter.getField(ts, Calendar.YEAR);
    }

    private int getMonth(long ts) {
        return DateFormatter.getField(ts, Calendar.MONTH);
    }

    /**
     * Update or append by the time since the last bar. Example: a 60-second interval and last bar
     * T give 1 for T + 30 s, 2 for T + 60 s and 0 for T - 1 ms.
     */
    private MatchResult checkRefreshOrAdd(long ts) {
        long last = getLastTimestamp();
        if (ts >= last) {
            long intervalTime = ts - last;
            if (intervalTime >= getTypeInterval()) {
                LogUtil.debug("CheckRefreshOrAddModel ts=" + ts + "last=" + last + "ts-last=" + intervalTime);
                return MatchResult.of(2);
            }
            return MatchResult.of(1);
        }
        return MatchResult.of(0);
    }

    /**
     * Without config any offset is accepted; with config the no-session sentinel is rejected.
     */
    private boolean isIndexUsable(int index) {
        return !isGetConfigSucess || index != invalidOffset;
    }

    /**
     * Midnight of the last day of the month of l, in the default time zone; -1 if parsing fails.
     */
    private long getMonthEnd(long l) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(sdf.format(l));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            return cal.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses Locale.US; later calls change the pattern of the same instance.
     */
    private SimpleDateFormat getDateFormat(String format) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(format, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(format);
        }
        return dateFormat;
    }

    private Date getDate(long ts) {
        if (lastDate == null) {
            lastDate = new Date(ts);
        } else {
            lastDate.setTime(ts);
        }
        return lastDate;
    }

    /**
     * Same rule as DayOffsetTime: with config, move by whole days; without it, align on the
     * interval.
     */
    private class DayOffsetTimeSupplier implements TimeSupplier {
        private long baseTime;
        private int dayOffset;

        public DayOffsetTimeSupplier(long baseTime, int dayOffset) {
            this.baseTime = baseTime;
            this.dayOffset = dayOffset;
        }

        @Override
        public long getTime() {
            return isGetConfigSucess ? baseTime + dayOffset * 3600 * 24 * 1000L : alignToPeriod(baseTime);
        }
    }

    /**
     * Runs every posted chart, quote and indicator message on the thread that built it. It holds
     * the activity weakly and drops messages once the activity is gone or finishing.
     */
    static class QuotesHandler extends Handler {
        WeakReference<QuotesBaseActivity> activityRef;

        QuotesHandler(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1727:
                    // Only while the five-day chart is current does an empty answer become a
                    // cleared, visible five-day chart.
                    if (activity.currentType == 105) {
                        activity.isRespond = true;
                        activity.showChart();
                        activity.init5DayTimeData(new ArrayList<>());
                        activity.candleChart.clearChart();
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.candleChart.notifyDataSetChanged();
                    }
                    break;
                case FIVE_DAY_CHART_INVALIDATA:
                    if (activity == null || activity.isFinishing() || activity.candleChart == null) {
                        return;
                    }
                    // Installs the prepared five-day data, sets the open reference and the height
                    // for CH products, and marks the time chart done.
                    activity.commonTimeChart(activity.chartFloats, activity.chartLabels, 211);
                    if (activity.candleChart.getCandleData() == null || activity.candleChart.getCandleData().getDataSet() == null) {
                        return;
                    }
                    ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).showVT = activity.showVT;
                    if (activity.mFiveOpen != 0) {
                        activity.candleChart.getCandleData().getDataSet().setOpenPrice(activity.mFiveOpen);
                    } else {
                        if (activity.candleEntries.size() > 0) {
                            activity.mFiveOpen = activity.candleEntries.get(0).getOpen();
                        }
                        activity.candleChart.getCandleData().getDataSet().setOpenPrice(activity.mFiveOpen);
                    }
                    activity.candleChart.getXAxis().setTextSize(8.0F);
                    activity.candleChart.getAxisLeft().setTextSize(8.0F);
                    if (activity.isCH) {
                        ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).heightRatio = 0.73f;
                        activity.OnRightIndexChange(8, false);
                    } else {
                        ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).heightRatio = 0.95f;
                    }
                    activity.reLayoutFullScreen(((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).heightRatio);
                    activity.candleChart.postInvalidate();
                    activity.candleChart.refresh();
                    activity.timeChartSuccess = true;
                    activity.mIsGettingTimeChart = false;
                    break;
                /**时分数据返回*/
                case 3452:
                    // Time data for any line chart. Answers for another type or another product
                    // are dropped. The intraday chart is built here directly, and five-day or
                    // multi-day data are posted to run after this message.
                    activity.cacheTimeModuleList = (ArrayList<TimeModule>) msg.obj;
                    int requestType = msg.arg1;
                    if (!activity.isAlreadyReport && activity.detailLoaded) {
                        activity.isAlreadyReport = true;
                    }
                    activity.isRespond = true;
                    final List<TimeModule> modules = (ArrayList<TimeModule>) msg.obj;
                    if (modules.size() > 0 && (
                            (modules.get(0)).type != activity.currentType ||
                                    (!TextUtils.isEmpty(modules.get(0).id) && activity.bean != null && !modules.get(0).id.equals(activity.bean.id))
                    )) {
                        return;
                    }
                    // This branch builds the chart on the handler's thread. The other two branches
                    // below post the work to the handler to run after this message.
                    if (activity.currentType == 101 && modules.size() > 0) {
                        activity.setRealTradeRecordVisible(true);
                        LogUtil.warn("dev －－－ｈｔｔｐ　ｔｉｍｅ　ｃｈａｒｔ　ｒｅｓｐ");
                        // After the intraday chart, calendar events are requested for normal
                        // quotes and, if the product has a paid indicator, its data is requested
                        // when the order is valid.
                        activity.initTimeData(modules.get(0));
                        if (activity.presenter != null) {
                            if (activity.bean != null && activity.bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
                                activity.presenter.loadCalendarEvent();
                            }
                            if (activity.indicatorManager != null && activity.bean != null) {
                                GetQuotesDetailModule.QuoteIndexList quoteIndex = IndicatorUtils.findCgzbQuoteIndex(activity.bean.quoteIndexList);
                                if (quoteIndex != null) {
                                    activity.setIndicatorVisible(View.GONE);
                                    activity.setIndicatorChecked(QuotesUtils.isSubscribed);
                                    quoteIndex.indicatorDefaultPeriod = "" + activity.indicatorManager.getCandleHolder().calcPeriod(SafeNumber.parseIntSafe(quoteIndex.indicatorDefaultPeriod));
                                    if (IndicatorUtils.isOrderValid(IndicatorUtils.findPayOrder(activity.getApplicationContext(), 0))) {
                                        activity.presenter.loadCandleIndicator(activity.qid, SafeNumber.parseIntSafe(quoteIndex.indicatorDefaultPeriod));
                                    }
                                } else {
                                    activity.setIndicatorVisible(View.GONE);
                                }
                            }
                        }
                        activity.mIsGettingTimeChart = false;
                    } else if (modules.size() > 0 && activity.currentType == 105) {
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.init5DayTimeData(modules);
                            }
                        });
                    } else if (modules.size() > 1) {
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.initMultiTimeData(modules, requestType);
                            }
                        });
                    } else {
                        ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.m_trade_k_chart_no_data));
                        activity.setRealTradeRecordVisible(true);
                    }

                    break;

                /**指标数据*/
                case 7000:
                    if (activity == null || activity.isFinishing() || activity.indicatorManager == null) {
                        return;
                    }
                    // Indicator results are not drawn for stocks.
                    if (activity.bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                        return;
                    }
                    ResultData resultData = (ResultData) msg.obj;
                    if (null != resultData) {
                        if (resultData.candleType == 202) {
                            // 获得请求到的数据KType和现在的KType不同时，丢弃掉该数据
                            if (resultData.kType != activity.currentType) {
                                return;
                            }
                        }
                        if (resultData.indicatorType == 4) {
                            activity.indicatorManager.applyExtraValues((ResultData) msg.obj);
                            //设置指标数据到蜡烛图
                            activity.candleChart.setKIndicatorDate(resultData.indicatorData.getOut_vars());
                        } else if (resultData.indicatorData != null && (resultData.indicatorType == 3 || resultData.indicatorType == 2) && activity.mainIndicatorType == 99) {
                            if (resultData.indicatorType == activity.quotesIndicatorsUtils.getSelectedPosition()) {//选择了该指标，才显示
                                //设置指标数据到蜡烛图
                                activity.candleChart.setKIndicatorDate(resultData.indicatorData.getOut_vars());
                                activity.indicatorManager.applyExtraValues((ResultData) msg.obj);
                            }
                        } else {
                            activity.indicatorManager.applyResult((ResultData) msg.obj);
                        }
                    }
                    break;
                case 7011:
                    if (activity == null || activity.isFinishing() || activity.indicatorManager == null) {
                        return;
                    }
                    ResultData data = (ResultData) msg.obj;
                    activity.indicatorManager.applyExtraValues(data);
                    activity.candleChart.invalidate();
                    break;
                /**交易价格数据*/
                case TCP_FRACTION_PRICE:
                    // The totals and percentages are computed before the list is replaced.
                    TradePriceModel priceModel = (TradePriceModel) msg.obj;
                    activity.tradePriceDealData(priceModel);
                    activity.tradePriceSuccess(priceModel);
                    break;
                /**重新加载交易数据*/
                case HTTP_FRACTION_PRICE:
                    if (activity != null && activity.presenter != null) {
                        activity.presenter.loadTradeRecords(activity.bean.getQuoteType(), activity.qid, activity.mTradeRecords);
                    }
                    break;

                /**TCP报价数据*/
                case TCP_REFRESH_LISTDATA:
                    LogUtil.debug("scroll-quote::", "refresh quote bean");
                    // The tick is merged into bean before refreshDetail; a failure there is logged
                    // and the next tick tries again.
                    if (activity.bean != null) {
                        activity.bean.cloneTcpBean((QuotesBean) msg.obj);
                    }
                    try {
                        if (activity.bean != null) {
                            activity.isUpdateQuoteFromTcp = true;
                            activity.refreshDetail(activity.bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1723:
                    if (CommonUtils.canShowAd(activity.getApplicationContext()) && activity.isTcp) {
                        long interval = System.currentTimeMillis() - activity.enterTime;
                        int compare = interval < 5000L ? -1 : interval == 5000L ? 0 : 1;
                    }
                    break;
                case 3103:
                    // Shows the missing-product dialog.
                    activity.noQuotes();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives live quotes for this product and posts them to the handler. While the user is
     * scrolling, only the latest quote is kept in mCacheQuotesBean.
     */
    public static class QuotesReceiver implements QuoteCallback<QuotesBean> {

        WeakReference<QuotesBaseActivity> activityRef;

        QuotesReceiver(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<QuotesBaseActivity>(activity);
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> series, QuotesBean obj) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (obj != null && TextUtils.equals(obj.getId(), activity.qid)) {
                    if (activity.mIsScrolling) {
                        LogUtil.debug("scroll-quote::", "need to cache!"+obj.getSell());
                        activity.mCacheQuotesBean = obj;
                        return;
                    } else {
                        LogUtil.debug("tcpReceiver", CommonUtils.formatTimeMillis(obj.updatetime, "HH:mm:ss"));
                        activity.handler.obtainMessage(TCP_REFRESH_LISTDATA, obj).sendToTarget();
                    }
                }


            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> series) {
            // Posts message 1723 for the handler.
            QuotesBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handler.obtainMessage(1723).sendToTarget();
            }
        }
    }
}
