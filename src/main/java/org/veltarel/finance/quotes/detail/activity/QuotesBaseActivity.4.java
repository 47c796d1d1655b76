package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.listener.ChartTouchListener;
import com.kingbi.corechart.utils.DigitsValueFormatter;
import java.math.BigDecimal;
import java.util.ArrayList;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.chart.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.ChartMarkView;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

/**
 * Shared base for quote detail screens. It holds the product state merged from detail responses
 * and TCP updates, and sends the chart and trade-record requests that the presenter answers
 * through the QuotesDetailView callbacks.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {
    protected String qid = "";

    DetailPresenter presenter;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected AlertDialog noQuoteDialog;
    protected boolean isGetConfigSucess;  //是否拿到了配置项
    private boolean detailLoaded; // 详情数据是否已经加载.
    protected ArrayList<CalendarEventModel> calendarData;
    private boolean autoScroll = true;
    private int handWeight = 1; // 一手的重量
    protected boolean isRespond; // 有无响应
    protected boolean mIsGettingQuoteDetail;//是否正在获取行情详情
    protected boolean mIsGettingTimeChart;//是否在获取分时数据
    protected boolean mIsGettingKChart;//是否在获取k线数据
    protected int currentType = 101; //当前选择的K线图种类
    protected int page = 0;
    protected boolean shouldPostRefreshDetail; // 是否需要刷新昨结之类的
    protected int retry = 0;
    protected boolean isChangeTitle;
    protected double preVolum = -1.0; // 前一个时刻的现量
    protected int digits = -1; // 精度
    protected boolean isUpdateQuoteFromTcp; // 是否是通过tcp更新bean的
    protected QuotesBean bean;
    protected KDataBeanModule configs = new KDataBeanModule();
    protected long preFBTime;
    public String tradingUnit = ""; // 交易单位
    protected float open;
    protected boolean isCH;
    protected boolean isBilateral; // 是否是双边点价
    protected ArrayList<GroupTagModule> mTags;
    protected boolean needStock = false; //是否需要加股指期货
    protected boolean isTcp;

    /**
     * Compares an incoming ts with the last stored timestamp by year, then by the longToStr_k
     * string. It gives 0 when nothing is stored (-1) or ts falls in an earlier year, 2 for a later
     * year or a different string in the same year, and 1 when the strings match. Until config has
     * loaded, checkRefreshOrAdd decides instead.
     */
    private class ConfigTimeStateChecker implements PosResolver {
        @Override
        public MatchResult checkState(long ts, long lastReqTs) {
            if (!isGetConfigSucess) { // 如果没拿到配置项，走另外一套逻辑
                return checkRefreshOrAdd(lastReqTs);
            }

            long dataTimeStamp = getLastTimestamp(); // 获取最后添加进去的时间戳
            if (dataTimeStamp == -1) {
                return MatchResult.of(0);
            }

            if (getYear(ts) > getYear(dataTimeStamp)) {
                return MatchResult.of(2);
            } else if (getYear(ts) == getYear(dataTimeStamp)) {
                // 比较一次格式化后的时间
                String quoteTimeStr = longToStr_k(ts, true);
                String dataTimeStr = longToStr_k(dataTimeStamp, true);

                if (!quoteTimeStr.equals(dataTimeStr)) {
                    return MatchResult.of(2);
                }

                return MatchResult.of(1);
            }
            return MatchResult.of(0);
        }
    }

    /**
     * Same scheme as ConfigTimeStateChecker but by year and month. A later year or later month
     * gives 2, the same month gives 1, and an earlier month or year, or no stored data, gives 0.
     */
    private class DateTimeJudge implements PosResolver {

        @Override
        public MatchResult checkState(long ts, long lastReqTs) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(lastReqTs);
            }
            long dataTimeStamp = getLastTimestamp(); // 获取最后添加进去的时间戳
            if (dataTimeStamp == -1) {
                return MatchResult.of(0);
            }
            if (getYear(ts) > getYear(dataTimeStamp)) {
                return MatchResult.of(2);
            }
            if (getYear(ts) == getYear(dataTimeStamp)) {
                // 判断月份
                if (getMonth(ts) > getMonth(dataTimeStamp)){
                    return MatchResult.of(2);
                } else if (getMonth(ts) == getMonth(dataTimeStamp)){
                    return MatchResult.of(1);
                }
            }
            return MatchResult.of(0);
        }
    }

    private class DayOffsetTime implements TimeSupplier {

        private long baseTime;
        private int dayOffset;

        public DayOffsetTime(long baseTime, int dayOffset) {
            this.baseTime = baseTime;
            this.dayOffset = dayOffset;
        }

        @Override
        public long getTime() {
            if (isGetConfigSucess) {
                // The first three factors multiply as int and the trailing 1000L widens the result
                // to long. For example, dayOffset 5 adds 5 * 86,400,000 = 432,000,000 ms.
                return baseTime + dayOffset * 3600 * 24 * 1000L;
            } else {
                // Without config the day offset is ignored and only the period alignment of
                // baseTime is used.
                return alignToPeriod(baseTime);
            }
        }
    }

    protected int originSize; // 请求的源数据量
    protected ListView lvFB;
    protected QuoteChartExtraView chartExtraView;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected TradePriceAdapter tradePriceAdater;
    ArrayList<CandleEntry> candleEntries; // 源entry
    Matrix chartMatrix;
    KIndicatorManager indicatorManager;
    ArrayList<CandleBean> candleBeans; // 源Bean 用于分页加载
    CandleStickChart candleChart;
    protected DrawLineDataManager drawLineDataManager;
    protected ChartMarkView markView;
    protected LinearLayout ll_option;
    protected NumberFormatter formatUtil;
    protected CallAuctionMonitor tradeStateManager;
    protected GetQuotesDetailModule mGetQuotesDetailModule;

    protected void getTradePrice() {
        presenter.requestTradePrice(bean.getQuoteType(), qid);
    }

    // 获取K线图数据  loadMore代表是否是加载更多
    protected void getKChartData(final int inPosition, boolean loadMore) {
        markView.setVisibility(View.GONE); // 隐藏marker
        setRealTradeRecordVisible(false);
        // The request carries the type selected at call time. Callbacks compare it with the field
        // to drop responses for a type the user has since left.
        final int currentType = this.currentType;
        mIsGettingKChart = true;
        long lastReqTs = 0;
        // Load-more anchors on the oldest bean's ts and advances page. Otherwise the source beans
        // are cleared and lastReqTs stays 0, but page keeps its value and is sent as lastId.
        if (loadMore && candleBeans.size() > 0) { // 如果是加载更多，lastReqTs设置为表里边第一个数据的时间戳
            page++;
            lastReqTs = candleBeans.get(0).ts;
        } else if (candleBeans != null) { // 清除源数据
            candleBeans.clear();
        }
        int lastId = page;
        if (bean != null) {
            presenter.requestKChart(bean.getQuoteType(), qid, inPosition, lastReqTs, lastId, currentType, bean.code);
        }
    }

    protected void getChartData() {
        // Types above 100 take the time-chart path and the rest are K-line types. reGetIfKChart
        // passes page > 0 as loadMore, so a re-request after paging continues paging.
        if (currentType > 100) {
            requestTimeChart();
        } else {
            reGetIfKChart();
        }
    }

    protected void reGetIfKChart() {
        if (currentType <= 100) {
            getKChartData(currentType, page > 0);
        }
    }

    // 请求分时相关数据
    private void requestTimeChart() {
        if (currentType <= 100) {
            return;
        }
        mIsGettingTimeChart = true;
        if (bean == null) {
            return;
        }
        // Type 105 has its own five-day request; every other time-chart type goes through
        // requestTimeChart.
        if (currentType == 105) {
            presenter.requestFiveDayChart(bean.getQuoteType(), qid, currentType);
        } else {
            presenter.requestTimeChart(bean.getQuoteType(), currentType, qid);
        }
    }

    protected void getQuotesDetail(String qid) {
        mIsGettingQuoteDetail = true;
        showLoading(currentType, false);
        presenter.requestQuotesDetail(qid);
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
        // A response for a product other than the current bean is dropped here. needStock and
        // mGetQuotesDetailModule have already been overwritten by then.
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

        // The hand weight is taken only when the response matches qid. Otherwise the previous
        // value, starting at 1, is written into the bean below.
        if (TextUtils.equals(qid, module.quotes.id)) {
            handWeight = module.oneHandWeight;
        }

        // The first response or a title change replaces the bean. Otherwise TCP mode copies
        // non-timestamp fields, and a full clone happens only when the response's updatetime is
        // strictly newer, so an equal time keeps the current fields.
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
        // These fields always follow the latest response, whichever merge branch ran.
        bean.needJJT = quotesBean.needJJT;
        bean.needLHB = quotesBean.needLHB;
        bean.stockOpen = quotesBean.stockOpen;
        bean.setStockType(quotesBean.getStockType());
        bean.needFutureStock = quotesBean.needFutureStock;

        bean.setChMode(quotesBean.getIsCH());
        bean.setIsBilateral(quotesBean.isBilateral);

        bean.oneHandWeight = handWeight;
        // These are only set when the flag is 1, so a later response with 0 leaves earlier values
        // in place.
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

        // A failure in the UI refresh is logged and swallowed so that caching and tradingUnit
        // below still run.
        try {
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
        // The dialog is built once and reused; confirming it closes the screen.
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
        calendarData = data;
        retry = 0;
        initCalendar(true);
    }

    // K线图相关
    @Override
    public void kChartSuccess(CandleStickModule module, int inPosition, final int currentType) {

        // The reset happens before the stale-type check, so even a discarded response resets the
        // drawn-line data for that type.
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
            // Position 0 replaces the source beans. Otherwise the older page is prepended and
            // originSize keeps the count from before the merge, e.g. 200 held plus 100 loaded
            // gives originSize 200 and 300 beans.
            if (inPosition == 0) {
                candleBeans = data;
                originSize = data.size();
                // 这里设置一下当前的数据
                chartExtraView.getSplistAjustViewModel().setCandleTimestamps(module.candle_ts);
                // 这边是重绘
                invidateData(data, false, false, true);
            } else {

                candleChart.getTouchListener().setNoMoreData(false);
                originSize = candleBeans.size();
                candleBeans.addAll(0, data);
                // 加载更多：把新数据加到前面
                chartExtraView.getSplistAjustViewModel().addCandleTimestamps(module.candle_ts);
                invidateData(candleBeans, true, true, true);
            }

        } else if (inPosition > 0) {
            // 设置无更多数据
            candleChart.getTouchListener().setNoMoreData(true);
            ToastUtils.show(this, "暂无更多数据");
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
        // A first load hides the options and shows the no-data text. Either way, paging stops
        // below.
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

        // A first-load failure shows the error view. A load-more failure keeps the chart and
        // re-lays out with the existing visible range.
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
        // Monitoring starts with mGetQuotesDetailModule.tradeStatus, so it relies on the config
        // request being sent from onDetailCallBackRequest after the detail module is stored.
        configs = mKDataBeanModule;
        if (indicatorManager != null) {
            indicatorManager.getDataHolder().setConfigs(configs);
        }

        if (tradeStateManager != null) {
            tradeStateManager.setData(configs);
            tradeStateManager.startMonitoring(configs, mGetQuotesDetailModule.tradeStatus);
        }
        // Set last. The position resolvers read this flag to choose between config-based timestamp
        // matching and the fallback.
        isGetConfigSucess = true;
    }


    @Override
    public void kLineConfigError() {
        // On failure the resolvers and DayOffsetTime revert to the fallback logic.
        isGetConfigSucess = false;
    }

    // ---------------------------- data callback 方法 -------------------------------

    protected void onDetailCallBackRequest() {
        getKLineConfig(); //不管请求k线与否，都要请求配置信息.
        presenter.requestCalendar(bean.id, bean.code);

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

        // -1.0 marks an unset baseline. The first CH update only records the volume and does not
        // refresh.
        if (preVolum == -1.0) {
            preVolum = bean.getDoubleDealVolume();
            return false;
        }

        // 如果是双边，并且需要过滤
        if (isBilateral && (TextUtils.isEmpty(bean.getTrueHoldNum()) || SafeNumber.parseIntSafe(bean.getTrueHoldNum()) <= 0)) {
            return false;
        }

        // For example, a baseline of 1200 and a new volume of 1250 refreshes if the time has not
        // gone backwards and the product is subscribed or has a positive price. An unchanged 1200
        // does not.
        boolean shouldRefresh = bean.getDoubleDealVolume() - preVolum > 0
                && bean.updatetime - preFBTime >= 0
                && ((QuotesUtils.isSubscribed(qid) || bean.getDoubleNowPrice() > 0));

        // The baseline advances only on a refresh, so skipped updates are still measured against
        // the last accepted volume.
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
        if (bean == null || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }

        QuotesDetailSuccess(bean);

        if (shouldRefreshTradeRecord(bean)) {
            refreshTradeRecord(bean);
        } else {
            // Without a new record, the adapter still gets the first level of buyPair and
            // sellPair, using 0.0 when a side is empty.
            double sellPrice = bean.buyPair != null && bean.buyPair.size() > 0 ? SafeNumber.parseDoubleSafe(bean.buyPair.get(0).price) : 0.0;
            double buyPrice = bean.sellPair != null && bean.sellPair.size() > 0 ? SafeNumber.parseDoubleSafe(bean.sellPair.get(0).price) : 0.0;
            tradeRecordAdapter.setLastBuySell(sellPrice, buyPrice);
        }

        refreshRecordLastClose(bean);

        // 没有有效价格时不刷新图表
        if (!QuotesUtils.isSubscribed(qid) && bean.getDoubleSell() <= 0 && bean.getDoubleNowPrice() <= 0 && bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
            return;
        }
        // With no last close or settlement price, it is derived as sell minus margin, e.g. sell
        // 3.456 and margin 0.012 give 3.444. The result is formatted to the product digits, or to
        // the larger decimal count of margin and sell while digits is unknown.
        if (Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) || bean.getDoubleLastCloseOrSettlementPrice() == 0) {
            // 没有昨收或结算价时，用卖价减涨跌额计算
            BigDecimal lastcloseOrPreSettlePrice = new BigDecimal(bean.getDoubleSell()).subtract(
                    new BigDecimal(bean.getMarginDouble()));

            int digitsTmp = digits;

            if (digits == -1) { // 精度未知时取 margin 与 sell 中较大的小数位数
                digitsTmp = Math.max(QuoteUtil.getDecimalPlaces(bean.marginString), QuoteUtil
                        .getDecimalPlaces(bean.getSell()));
            }

            // At most 5 decimal places are kept.
            if (digitsTmp > 5) {
                digitsTmp = 5;
            }

            // open and the stored last close come from the same formatted value, so they match.
            open = NumberUtils.parseFloatClean(formatUtil.formatWithDecimals(lastcloseOrPreSettlePrice.floatValue(), digitsTmp,
                    false));

            bean.setLastClose(formatUtil.formatWithDecimals(lastcloseOrPreSettlePrice.floatValue(), digitsTmp, false));
        } else {
            open = (float) bean.getDoubleLastCloseOrSettlementPrice();
        }

        // The axis formatter and data set digits are only set once the precision is known from a
        // detail response.
        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).digits = digits;
            }
        }

        // One-shot path: the first entry's close and the pre-close become open, and the usual
        // per-type update below is skipped for this call.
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

        // Types 6 to 8 pass true to updateLatestQuote. Type 105 also refreshes the five-day chart,
        // and 101 refreshes the time chart and recomputes indicator 201. Any other type gets no
        // chart update.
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
                indicatorManager.getDataHolder().setQuote(bean);
                indicatorManager.computeIndicator(true, 201, currentType, 0);
                break;
        }

    }

    public void refreshRecordLastClose(QuotesBean bean) {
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
     * While the user is scrolled above the last record, auto-scroll is off and new records wait in
     * tempTradeRecords. Once the end is visible again, they are appended in arrival order and the
     * buffer is cleared.
     */
    private void refreshTradeRecordList() {
        // With one child or none, visibility cannot be judged, so nothing changes.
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




}
