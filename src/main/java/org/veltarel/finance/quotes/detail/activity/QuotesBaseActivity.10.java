package org.veltarel.finance.quotes.detail.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.DateFormatter;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

/**
 * 行情相关抽象类
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.Listener {

    /**
     * 当前交易品种
     */
    protected String qid = "";

    /**
     * 是否正在请求分时数据
     */
    protected boolean mIsGettingTimeChart = false;

    protected int currentType = 101;

    public int chartType;

    /**
     * 空白k线数
     */
    protected int emptyRight = 1;

    protected KDataBeanModule configs = new KDataBeanModule();
    
    protected Handler handler;

    protected boolean showVT;

    protected QuotesBean bean;
    
    DetailPresenter presenter;

    CandleStickChart candleChart;

    PointView pointView;

    ArrayList<CandleEntry> candleEntries;

    ArrayList<ChartData> timeEntries;
    
    ArrayList<CandleBean> candleBeans;

    List<TimeModule> timeModules;

    protected boolean isRespond;

    protected boolean isGetConfigSucess;

    protected boolean timeChartSuccess;

    com.kingbi.corechart.utils.ViewPortHandler chartHelper;

    private int handWeight = 1;

    private DataRange lastKSnapshot;

    private CandleSnapshot currentQuoteState;

    private CandleSnapshot pendingQuote;

    private List<KDataBeanModule.TimeBean> cachedTimeBeans = new ArrayList<>();

    /**
     * Does nothing until candle data exists. It cancels pending 7000 messages and resets every
     * left-entry value to the -100000f sentinel with empty labels.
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
                le.p = "";
                le.n = "";
            }
        }
    }

    /**
     * Only types 102, 103 and 104 get line colours. Any other type sets just the text colour.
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
            // Types 9–12 share the RSI colours.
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

    protected void adddata(long timestamp, double open, double high, double low, double close, double hand, double factor) {
        // The time label is added before the candle, so both use candleEntries.size() as their x
        // index and the two lists stay parallel. A zero timestamp gets a blank label.
        if (timestamp == 0)
            timeEntries.add(new ChartData("", candleEntries.size(), timestamp));
        else {
            timeEntries.add(new ChartData(longToStr_k(timestamp, isSpecialPeriod()), candleEntries.size(), timestamp));
        }

        candleEntries.add(new CandleEntry(candleEntries.size(), (float) open, (float) high, (float) low, (float) close, (float) hand, factor, chartType));
    }

    protected void addTimedata(ArrayList<CandleEntry> yin, ArrayList<ChartData> ArrayTimes, String date, int position, long time, double open, double high, double low, double close, double hand, double factor) {
        // Keeps positions non-decreasing. A point earlier than the last stored position is
        // dropped, and an equal position is still appended.
        if (ArrayTimes.size() > 0 && position < ArrayTimes.get(ArrayTimes.size() - 1).xIndex)
            return;

        ArrayTimes.add(new ChartData(date, position, time));
        yin.add(new CandleEntry(yin.size(), (float) open, (float) high, (float) low, (float) close, (float) hand, handWeight, factor, chartType));
    }

    /**
     * Unlike addTimedata, this does not check ordering. Each entry records where its day starts.
     */
    protected void addFiveDayData(ArrayList<CandleEntry> yin, ArrayList<ChartData> ArrayTimes, String date, int position, long time, double open, double high, double low, double close, double hand, double factor, int dayPosition) {
        ArrayTimes.add(new ChartData(date, position, time));
        CandleEntry candleEntry = new CandleEntry(yin.size(), (float) open, (float) high, (float) low, (float) close, (float) hand, handWeight, factor, chartType);
        candleEntry.setDayStartIndex(dayPosition);
        yin.add(candleEntry);
    }

    protected boolean returnTradeEnable(Context context, String qid, QuotesBean bean) {
        // && binds tighter than ||, so the futures check applies only when bean is non-null.
        // Unlike returnTDTradeEnable, this also counts futures.
        return QuoteUtil.isTradeable(qid, context) || QuoteUtil.isDerivativeQuote(qid, context) || QuoteUtil.isDerivativeQuoteAlt(qid, context) || bean != null && QuoteUtil.isFuture(bean);
    }

    protected boolean returnTDTradeEnable(Context context, String qid, QuotesBean bean) {
        return QuoteUtil.isTradeable(qid, context)
                || QuoteUtil.isDerivativeQuote(qid, context)
                || QuoteUtil.isDerivativeQuoteAlt(qid, context);
    }

    protected void getKLineConfig() {
        // Cleared before the request so time suppliers and resolvers use their no-config fallbacks
        // until the config arrives.
        isGetConfigSucess = false;
        presenter.requestKLineConfig( bean.getQuoteType(), qid);
    }

    private void updateLatestQuote(QuotesBean quotesBean, boolean realTime) {
        if (QuoteUtil.isPriceInvalid(qid, quotesBean))
            return;
        long quoteTime = quotesBean.updatetime;
        float quotePrice = (float) quotesBean.getDoubleNowPrice();
        // Field 7 is Calendar.DAY_OF_WEEK, used to pick that weekday's trading sessions.
        int dayOffset = findAddOrSubtractDay(getTimeBeansByWeekday(DateFormatter.getField(quoteTime, 7)), quoteTime);
        if (!isIndexUsable(dayOffset))
            return;

        if (getLastTimestamp() == -1)
            return;
        // Quotes more than five minutes older than the device clock are dropped.
        if (quoteTime < new Date().getTime() - 5 * 60 * 1000)
            return;

        // The snapshot is reused between quotes rather than reallocated.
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
     * Copies the state into the reused pendingQuote and aligns its time to the current period
     * before deciding whether to refresh or append.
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
            if (pendingQuote.selected) {
                if (currentType == 7)
                    pendingQuote.alignedTime = getLastTimestamp() + 604800000L;
                else if (currentType == 8) {
                    long times = getMonthEnd(pendingQuote.alignedTime);
                    // No month end can be resolved, so nothing is drawn.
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
        // Drops responses for a type or qid the user has already switched away from.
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
        // The chart is hidden only for the current type, but the request flags are reset for any
        // error, so loading can be retried.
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
     * Returns the one shared cachedTimeBeans list, cleared and refilled on each call, so a caller
     * must not keep it across calls. Values outside the Calendar weekday constants yield an empty
     * list.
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
     * Returns the day shift of the first session containing the quote. Null sessions are skipped.
     * It returns invalidOffset (-1000) for a null or empty list, a non-positive time, or no match.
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
     * Builds the bound on the quote's calendar date. The end bound takes second 59 so the whole
     * end minute counts: "09:00"–"11:30" covers 09:00:00 to 11:30:59.
     */
    private long parseTradeTime(long quoteTime, String time, boolean startTime) {
        String quoteDateStr = longToStr_k(quoteTime, true);
        //开始时间取该分钟第0秒，结束时间取该分钟第59秒
        return startTime ? DateFormatter.parseDate(quoteDateStr + " " + time + ":00", "yyyy-MM-dd HH:mm:ss") : DateFormatter.parseDate(quoteDateStr + " " + time + ":59", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Maps a chart type to its bar length in minutes, e.g. type 3 to 15 and type 12 to 120. Types
     * 6–8 shift by whole days. An unknown type gives -1.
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

    private interface TimeSupplier {
        long getTime();
    }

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


    private class ConfigTimeSupplier implements TimeSupplier {
        private long time;

        private int minutes;

        public ConfigTimeSupplier(long time, int minutes) {
            this.time = time;
            this.minutes = minutes;
        }

        @Override
        public long getTime() {
            // Falls back to grid alignment while the K-line config has not loaded.
            return isGetConfigSucess ? computeFiveDayTime(time, minutes) : alignToPeriod(time);
        }
    }


    private class DayOffsetTime implements TimeSupplier {

        private long time;
        private int addOrSubtractDay;

        public DayOffsetTime(long time, int addOrSubtractDay) {
            this.time = time;
            this.addOrSubtractDay = addOrSubtractDay;
        }


        @Override
        public long getTime() {
            // Shifts by the session's day offset, e.g. -1 moves the time back 86400000 ms.
            return isGetConfigSucess ? time + addOrSubtractDay * 3600 * 24 * 1000L : alignToPeriod(time);
        }
    }

    private long alignToPeriod(long timestamp) {
        long lastTicket = getLastTimestamp();
        // Floors the timestamp onto a grid of getTypeInterval() steps anchored at the last bar's
        // time. With the last bar at 10:00, a 5-minute interval and a quote at 10:07, the result
        // is 10:05. Java integer division truncates toward zero, so times before the last bar
        // round up toward it.
        return ((timestamp - lastTicket) / getTypeInterval()) * getTypeInterval() + lastTicket;
    }

    /**
     * @return 返回当前K线图最后一个柱子的时间戳
     */
    private long getLastTimestamp() {
        // Fewer than two time or candle entries, or a missing chart, data or candleBeans list,
        // means there is no last bar; -1 is the sentinel callers check for.
        if (timeEntries == null || candleEntries == null || candleChart == null
                || candleChart.getCandleData() == null
                || timeEntries.size() == 0 || timeEntries.size() == 1
                || candleEntries.size() == 0 || candleEntries.size() == 1
                || candleBeans == null
                ) {
            return -1;
        }
        // Skips the emptyRight blank bars at the right edge. With 6 time entries and emptyRight 1,
        // checkLast is 4 and checkPre is 3. Both must be above 0, so with 3 entries and emptyRight
        // 1 (checkPre 0) there is no usable last bar and -1 is returned.
        int checkLast = timeEntries.size() - 1 - emptyRight;
        LogUtil.debug("getLastTS=" + checkLast);
        int checkPre = timeEntries.size() - 2 - emptyRight;
        if (checkLast > 0 && checkPre > 0) {
            ap lastPosData = timeEntries.get(checkLast);
            return lastPosData.c;
        } else {
            return -1;
        }
    }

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


    private class TradeStateComparator implements PosResolver {

        @Override
        public MatchResult checkState(long quoteTime, long quoteRealTime) {
            // Without config, the decision falls back to checkRefreshOrAdd on the raw quote time.
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(quoteRealTime);

            long lastTimestamp = getLastTimestamp();
            if (lastTimestamp == -1) {//没有可用的最后时间戳
                return MatchResult.of(0);
            }

            // A later year or a later WEEK_OF_YEAR in the same year starts a new bar. The same
            // week refreshes the last bar. An earlier week is ignored.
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

    private class ConfigTimeStateChecker implements PosResolver {

        @Override
        public MatchResult checkState(long quoteTime, long quoteRealTime) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(quoteRealTime);
            long lastTimestamp = getLastTimestamp();
            if (lastTimestamp == -1) {//没有可用的最后时间戳
                return MatchResult.of(0);
            }
            // For daily bars, any different calendar date in the same or a later year starts a new
            // bar. The same date refreshes the last bar.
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
     * Turns a quote time into the start of its bar when bars span several trading sessions.
     * nextTimeSlot first accumulates the trading minutes of sessions that do not contain the
     * quote, plus one minute per session. It then becomes the first bar boundary inside the
     * matching session.
     */
    private long computeFiveDayTime(long quoteTime, long tempSpace) {
        long tempSpaceToMillis = tempSpace * 60 * 1000L;
        List<KDataBeanModule.TimeBean> tempBeans = buildTimeSlots(quoteTime);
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
            // The range test uses the quote's own date with the slot's clock times, while
            // startTimestamp uses the slot's day.
            long compareStartTime = parseTradeTime(quoteTime, innerBean.startTime, true);
            long compareEndTime = parseTradeTime(quoteTime, innerBean.endTime, false);
            if (DateFormatter.isInRange(quoteTime, compareStartTime, compareEndTime)) {
                // A remainder means the last bar from earlier sessions is still open. With
                // 30-minute bars and 100 accumulated minutes, the remainder is 10, so the first
                // boundary falls 20 minutes after this session starts.
                long remainTime = nextTimeSlot % tempSpaceToMillis;
                long needTime = tempSpaceToMillis - remainTime;
                if (remainTime > 0)
                    nextTimeSlot = needTime + startTimestamp;
                else
                    nextTimeSlot = remainTime + startTimestamp;
                // A quote before the first boundary in this session still belongs to the bar that
                // began in an earlier session.
                if (quoteTime < nextTimeSlot) {
                    return firstDayBeginTime;
                } else {
                    int offset = (int) ((quoteTime - nextTimeSlot) / tempSpaceToMillis);
                    return nextTimeSlot + offset * tempSpaceToMillis;
                }
            } else {
                long gapValue = 60000;//一个时间刻度
                nextTimeSlot += endTimestamp - startTimestamp + gapValue;
                // Once at least one full period has accumulated, moves the carried-over bar start
                // to the beginning of the partial bar that runs past this session's end.
                if (nextTimeSlot >= tempSpaceToMillis)
                    firstDayBeginTime = endTimestamp - (nextTimeSlot - gapValue) % tempSpaceToMillis;
            }
            index++;
        }
        // Reached when no session contains the quote. This is 0 for an empty slot list, otherwise
        // the first slot's start or the last carried-over bar start.
        return firstDayBeginTime;
    }


    private interface PosResolver {
        MatchResult checkState(long time, long quoteRealTime);

    }


    public static class TradePriceListener implements QuoteCallback<TradePriceModel> {

        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        TradePriceListener(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> list, TradePriceModel tradePriceModel) {
            // Only quotes for the qid currently shown are posted, and nothing is posted once the
            // activity is finishing.
            if (activity != null && !activity.isFinishing() && TextUtils.equals(tradePriceModel.qid, activity.qid))
                activity.handler.obtainMessage(1724, tradePriceModel).sendToTarget();
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> list) {
            if (activity != null && !activity.isFinishing())
                activity.handler.obtainMessage(1725).sendToTarget();
        }
    }

    /**
     * Codes: 0 ignore, 1 refresh the last bar, 2 append a bar.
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
     * Marks a quote that falls in no configured session.
     */
    private static int invalidOffset = -1000;


    public static class DataRange {
        public int index;
        public long start;
        public long end;
    }

    public static class CandleSnapshot {
        public long timestamp;
        public float price;
        public boolean hasValue;
        public long alignedTime;
        public boolean selected;
        public int index;
    }
}
