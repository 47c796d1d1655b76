package org.veltarel.finance.quotes.detail.activity;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.CandleDataSet;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorPicker;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {
    ConstraintLayout chartContainer;

    DetailPresenter presenter;

    protected CustomQuotesData data;

    protected QuotesBean bean;//报价数据结构

    protected String qid = "";//代码id

    protected Handler handler;

    /**
     * Holds the activity weakly so queued messages do not keep a closed screen alive. Every
     * message is dropped once the activity is gone or finishing.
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
                // Only acts on the chart type served by init5DayTimeData. It clears and redraws
                // that chart with an empty list, so a failed five-day load shows an empty chart
                // rather than stale data.
                case 1727:
                    if (activity.currentType == 105) {
                        activity.isRespond = true;
                        activity.showChart();
                        activity.init5DayTimeData(new ArrayList<>());
                        activity.candleChart.clearChart();
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.candleChart.notifyDataSetChanged();
                    }
                    break;
                case 1733:
                    if (activity == null || activity.isFinishing() || activity.candleChart == null) {
                        return;
                    }
                    activity.commonTimeChart(activity.chartFloats, activity.chartLabels, 211);
                    if (activity.candleChart.getCandleData() == null || activity.candleChart.getCandleData().getDataSet() == null) {
                        return;
                    }
                    ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).showVT = activity.showVT;
                    // A nonzero mFiveOpen wins. Otherwise the first candle's open is taken. With
                    // no candles it stays 0 and 0 is passed as the open value.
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
                    // With isCH the time chart gets 73% of the height and OnRightIndexChange(8,
                    // false) fills the lower pane. Otherwise it takes 95%. The layout is redone
                    // with that ratio before the chart is redrawn.
                    if (activity.isCH) {
                        ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).heightRatio = 0.73f;
                        activity.OnRightIndexChange(8, false);
                    } else {
                        ((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).heightRatio = 0.95f;
                    }
                    activity.reLayoutFullScreen(((CandleDataSet) activity.candleChart.getCandleData().getDataSet()).heightRatio);
                    activity.candleChart.postInvalidate();
                    activity.candleChart.refresh();
                    // Marks the time chart ready and clears the in-flight flag, so a new time
                    // chart request can start.
                    activity.timeChartSuccess = true;
                    activity.mIsGettingTimeChart = false;
                    break;
                /**时分数据返回*/
                case 3452:
                    // The cache is overwritten before the staleness check below, so it always
                    // holds the last response, even one that is then discarded.
                    activity.cacheTimeModuleList = (ArrayList<TimeModule>) msg.obj;
                    // Read now because the Message is recycled after handleMessage returns. The
                    // background task below must not touch msg.
                    int requestType = msg.arg1;
                    if (!activity.isAlreadyReport && activity.detailLoaded) {
                        activity.isAlreadyReport = true;
                    }
                    activity.isRespond = true;
                    final List<TimeModule> modules = (ArrayList<TimeModule>) msg.obj;
                    // Drops a response whose first module has a different chart type than
                    // currentType. It is also dropped when its non-empty id differs from the
                    // current bean's id. An empty id skips the id check.
                    if (modules.size() > 0 && (
                            (modules.get(0)).type != activity.currentType ||
                                    (!TextUtils.isEmpty(modules.get(0).id) && activity.bean != null && !modules.get(0).id.equals(activity.bean.id))
                    )) {
                        return;
                    }
                    // This branch builds the chart on the handler's thread. The other two branches
                    // below hand the work to BackgroundExecutor.
                    if (activity.currentType == 101 && modules.size() > 0) {
                        activity.setRealTradeRecordVisible(true);
                        LogUtil.warn("dev －－－ｈｔｔｐ　ｔｉｍｅ　ｃｈａｒｔ　ｒｅｓｐ");
                        activity.initTimeData(modules.get(0));
                        if (activity.presenter != null) {
                            if (activity.bean != null && activity.bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
                                activity.presenter.onTimeChartReady();
                            }
                            if (activity.indicatorManager != null && activity.bean != null) {
                                GetQuotesDetailModule.QuoteIndexList quoteIndex = IndicatorUtils.findCgzbQuoteIndex(activity.bean.quoteIndexList);
                                if (quoteIndex != null) {
                                    activity.setIndicatorVisible(View.GONE);
                                    activity.setIndicatorChecked(QuotesUtils.isSubscribed);
                                    // Stores the period back as a string after calcPeriod. An
                                    // unparsable value goes through parseIntSafe. The period is
                                    // only requested when a valid pay order is found.
                                    quoteIndex.indicatorDefaultPeriod = "" + activity.indicatorManager.getCandleHolder().calcPeriod(SafeNumber.parseIntSafe(quoteIndex.indicatorDefaultPeriod));
                                    if (IndicatorUtils.isOrderValid(IndicatorUtils.findPayOrder(activity.getApplicationContext(), 0))) {
                                        activity.presenter.loadIndicatorPeriod(activity.qid, SafeNumber.parseIntSafe(quoteIndex.indicatorDefaultPeriod));
                                    }
                                } else {
                                    activity.setIndicatorVisible(View.GONE);
                                }
                            }
                        }
                        activity.mIsGettingTimeChart = false;
                    } else if (modules.size() > 0 && activity.currentType == 105) {
                        activity.candleChart.setVisibility(View.VISIBLE);
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                activity.init5DayTimeData(modules);
                            }
                        });
                    } else if (modules.size() > 1) {
                        activity.candleChart.setVisibility(View.VISIBLE);
                        BackgroundExecutor.getInstance().execute(new Runnable() {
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
                    // Stock quotes never consume indicator results.
                    if (activity.bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                        return;
                    }
                    ResultData resultData = (ResultData) msg.obj;
                    if (null != resultData) {
                        // For candleType 202 the result is ignored once the user has switched K
                        // type, so a late reply cannot paint onto the wrong chart.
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
                    // Redraws the chart so the extra values show at once.
                    activity.candleChart.invalidate();
                    break;
                /**交易价格数据*/
                case 1724:
                    TradePriceModel priceModel = (TradePriceModel) msg.obj;
                    // The price data is processed before the success callback runs.
                    activity.tradePriceDealData(priceModel);
                    activity.tradePriceSuccess(priceModel);
                    break;
                /**重新加载交易数据*/
                case 1725:
                    if (activity != null && activity.presenter != null) {
                        activity.presenter.loadTradeRecords(activity.bean.getQuoteType(), activity.qid);
                    }
                    break;

                /**TCP报价数据*/
                case 1722:
                    LogUtil.debug("scroll-quote::", "refresh quote bean");
                    if (activity.bean != null) {
                        // Copies the TCP fields into the existing bean instead of replacing it, so
                        // holders of this bean see the update.
                        activity.bean.cloneTcpBean((QuotesBean) msg.obj);
                    }
                    // The flag is set before refreshDetail so the refresh can tell a TCP push from
                    // other updates. An exception in refreshDetail is caught, so one bad tick
                    // cannot end the handler's message loop.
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
                default:
                    break;
            }
        }
    }

    protected long enterTime;
    /**
     * 是否已上报
     */
    protected boolean isAlreadyReport = false;
    /**
     * 是否已收到数据
     */
    protected boolean isRespond = false;
    /**
     * 是否tcp长连接状态
     */
    protected boolean isTcp;
    protected ArrayList<TimeModule> cacheTimeModuleList;

    ArrayList<ChartData> timeEntries;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    /**
     * 是否已经去获取配置成功
     */
    protected boolean isGetConfigSucess = false;

    /**
     * Per-candle values with the time both as received and aligned. hasValue tells whether price
     * is real.
     */
    public static class CandleSnapshot {
        public long timestamp;
        public long alignedTime;
        public int index;
        public boolean selected;
        public float price;
        public boolean hasValue;//是否有值
    }

    private interface TimeSupplier {
        public long getTime();
    }

    /**
     * Always aligns the start time with alignToPeriod and ignores config state.
     */
    private class AdjustedTimeProvider implements TimeSupplier {

        private long startTime;

        public AdjustedTimeProvider(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public long getTime() {
            return alignToPeriod(startTime);
        }
    }

    private class ConfigTimeSupplier implements TimeSupplier {

        private long startTime;
        private int minuteOffset;

        public ConfigTimeSupplier(long startTime, int minuteOffset) {
            this.startTime = startTime;
            this.minuteOffset = minuteOffset;
        }

        @Override
        public long getTime() {
            if (isGetConfigSucess) {
                return computeFiveDayTime(startTime, minuteOffset);
            } else {
                return alignToPeriod(startTime);
            }
        }

    }

    /**
     * Buckets by year, then by the longToStr_k(time, true) key. Same key gives 1. A later year, or
     * another key in the same year, gives 2. An earlier year or no stored timestamp (-1) gives 0.
     * Without config it defers to checkRefreshOrAdd on the second time.
     */
    private class ConfigTimeStateChecker implements PosResolver {

        @Override
        public MatchResult checkState(long time, long time2) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(time2);
            }
            long latest = getLastTimestamp() ;
            if (latest != -1L) {
                if (getYear(time) > getYear(latest)) {
                    return MatchResult.of(2);
                }
                if (getYear(time) != getYear(latest)) {
                    return MatchResult.of(0);
                }
                if (longToStr_k(time, true).equals(longToStr_k(latest, true))) {
                    return MatchResult.of(1);
                }
                return MatchResult.of(2);
            }
            return MatchResult.of(0);
        }

    }

    private class LatestTimeJudge implements PosResolver {

        @Override
        public MatchResult checkState(long time, long time2) {
            // Compares raw timestamps. Strictly later than the last stored time gives 2, equal or
            // earlier gives 1, and no stored data gives 0. The config-less path uses time2, not
            // time.
            if(isGetConfigSucess){
                long latest = getLastTimestamp();
                if (latest != -1L) {
                    if (time > latest) {
                        return MatchResult.of(2);
                    } else {
                        return MatchResult.of(1);
                    }
                }
                return MatchResult.of(0);
            }
            return checkRefreshOrAdd(time2);
        }

    }

    /**
     * Month buckets. A later year or a later month of the same year gives 2, the same month gives
     * 1, and anything earlier gives 0. Without config it defers to checkRefreshOrAdd(time2).
     */
    private class DateTimeJudge implements PosResolver {

        @Override
        public MatchResult checkState(long time, long time2) {
            if(!isGetConfigSucess){
                return checkRefreshOrAdd(time2);
            }
            long latest = getLastTimestamp();
            if (latest != -1L) {
                if (getYear(time) > getYear(latest)) {
                    return MatchResult.of(2);
                } else {
                    if(getYear(time) == getYear(latest)){
                        if (getMonth(time) > getMonth(latest)) {
                            return MatchResult.of(2);
                        } else {
                            if (getMonth(time) == getMonth(latest)) {
                                return MatchResult.of(1);
                            } else {
                                return MatchResult.of(0);
                            }
                        }
                    }
                    return MatchResult.of(0);
                }
            }
            return MatchResult.of(0);
        }
    }

    float[] chartFloats;
    String[] chartLabels;
    /**
     * 是否正在scroll
     */
    public boolean mIsScrolling = false;
    /**
     * 请求回TCP数据时scroll的缓存数据
     */
    protected QuotesBean mCacheQuotesBean = null;
    /**
     * 刷新从tcp过来的报价
     */
    protected boolean isUpdateQuoteFromTcp = false;
    /**
     * 时分图是否成功
     */
    protected boolean timeChartSuccess;
    protected boolean showVT;

    protected IndicatorPicker quotesIndicatorsUtils;

    private boolean detailLoaded;

    /**
     * 蜡烛图
     */
    CandleStickChart candleChart;
    StarViews starViews;
    PointView pointView;
    /**
     * Ｋ线指标管理工具类
     */
    KIndicatorManager indicatorManager;
    Matrix chartMatrix;
    /**
     * 5日K
     */
    protected float mFiveOpen;
    List<TimeModule> timeModules;
    protected int mainIndicatorType = -1;
    /**
     * Ｋ线图的类型
     */
    protected int currentType = 101;

    protected boolean isCH;

    protected boolean mIsGettingTimeChart = false;

    public static class DataRange {
        public int index;
        public long start;
        public long end;
    }

    public static class TradePriceListener implements QuoteCallback<TradePriceModel> {

        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        TradePriceListener(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = this.activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> dataName, TradePriceModel obj) {
            if (activity != null && !activity.isFinishing()) {
                // Ticks for any other quote id are ignored. Matching ones are posted as 1724, so
                // the chart update runs on the handler's thread.
                if (!TextUtils.equals(obj.qid, activity.qid)) {
                    return;
                }
                activity.handler
                        .obtainMessage(1724, obj)
                        .sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> dataName) {
            if (activity != null && !activity.isFinishing()) {
                activity.handler
                        .obtainMessage(1725)
                        .sendToTarget();
            }
        }
    }

    public static class QuotesReceiver implements QuoteCallback<QuotesBean> {

        WeakReference<QuotesBaseActivity> activityRef;

        QuotesReceiver(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<QuotesBaseActivity>(activity);
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> series, QuotesBean obj) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Null beans and other ids are ignored. While the user scrolls, only the newest
                // bean is kept in mCacheQuotesBean, each arrival replacing the last. Nothing is
                // posted until scrolling ends.
                if (obj != null && TextUtils.equals(obj.getId(), activity.qid)) {
                    if (activity.mIsScrolling) {
                        LogUtil.debug("scroll-quote::", "need to cache!"+obj.getSell());
                        activity.mCacheQuotesBean = obj;
                        return;
                    } else {
                        LogUtil.debug("tcpReceiver", CommonUtils.formatTimeMillis(obj.updatetime, "HH:mm:ss"));
                        activity.handler.obtainMessage(1722, obj).sendToTarget();
                    }
                }


            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> series) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Posts 1723, which only reads enterTime when ads may be shown and the connection
                // is TCP.
                activity.handler.obtainMessage(1723).sendToTarget();
            }
        }
    }

}
