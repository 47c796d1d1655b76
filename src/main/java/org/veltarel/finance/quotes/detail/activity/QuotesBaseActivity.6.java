package org.veltarel.finance.quotes.detail.activity;
import android.graphics.Matrix;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.renderer.CandleStickChartRenderer;
import com.kingbi.corechart.renderer.IndicatorPaneRenderer;
import com.kingbi.corechart.utils.QuoteConstants;
import com.kingbi.corechart.utils.Transformer;
import com.kingbi.corechart.utils.ViewPortHandler;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorPicker;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {
    public static class TradePriceListener implements QuoteCallback<TradePriceModel>{
        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;
        TradePriceListener(QuotesBaseActivity activity){
            activityRef=new WeakReference<>(activity);
            this.activity=activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> qids, TradePriceModel tradePriceModel) {
            // Only quotes for the activity's current qid are forwarded. The handler gets message
            // 1724 with the model, and 1725 on failure with no payload.
            if(activity!=null&&!activity.isFinishing()&&TextUtils.equals(tradePriceModel.qid,activity.qid)){
                Message message=activity.handler.obtainMessage(1724,tradePriceModel);
                message.sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> qids) {
            if(activity!=null&&!activity.isFinishing()){
                Message message=activity.handler.obtainMessage(1725);
                message.sendToTarget();
            }
        }
    }
    
    DetailPresenter presenter;
    protected void refreshKChart(float last, boolean needDate, long ts, boolean isNewAdded) {
        // Needs at least two time entries and two candle entries, because the indexes below reach
        // back one and two places from the end.
        if (timeEntries == null || candleEntries == null || candleChart == null
                || candleChart.getCandleData() == null
                || timeEntries.size() == 0 || timeEntries.size() == 1
                || candleEntries.size() == 0 || candleEntries.size() == 1
                || candleBeans == null) {
            return;
        }
        // Index of the last real candle, skipping the emptyRight reserved slots on the right. With
        // 10 time entries and emptyRight 1 it is 8, and the one before it is 7. Both must be
        // non-negative.
        int reSetIndexOfLastData = timeEntries.size() - 1 - emptyRight;
        int reSetIndexOfLastData1 = timeEntries.size() - 2 - emptyRight;
        if (reSetIndexOfLastData < 0 || reSetIndexOfLastData1 < 0) {
            return;
        }
        // vGap and aGap are nonzero only when the deal volume or money has grown past the stored
        // value. aGap = holdNum × now price × handWeight, so "3" × 10.5 × 1 gives 31.5.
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

        CandleStickChartRenderer candleChartDrawRender = (CandleStickChartRenderer) candleChart.getRenderer();
        IndicatorPaneRenderer minMaxRenderer = candleChartDrawRender.getSubRenderer();

        //记录当前渲染的Bean对象
        CandleBean bean1 = null;
        //记录当前渲染的指标数据
        HashMap<String, List<Double>> currentIndicatorDatas = null;
        if (minMaxRenderer != null) {
            currentIndicatorDatas = candleChartDrawRender.getSubRenderer().getIndicatorData();
        }

        // New period. The first pass reuses the reserved slot just after the last real candle.
        // Each later pass appends a bean and an entry, so size - 1 - emptyRight points at the
        // filled candle on the next call.
        if (isNewAdded) {
            LogUtil.debug("CheckRefreshOrAddModel refreshKChart--ts="+ts+"--ts-last="+(ts-getLastTimestamp()));
            String time = longToStr_k(ts, needDate);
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

                    // The chart entry gets the split-adjusted close. This bean is not stored in
                    // candleBeans or the indicator holder.
                    float lastP = (float) chartExtraView.getSplistAjustViewModel().getAdjustedBean(bean).close;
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
                    chartExtraView.getSplistAjustViewModel().recordTimestamp(ts);
                    // Raw bean goes into candleBeans and the indicator holder, while the chart
                    // entry below gets the adjusted price.
                    candleBeans.add(bean);
                    indicatorManager.getCandleHolder().addCandle(bean);
                    originSize = candleBeans.size();

                    last = (float) chartExtraView.getSplistAjustViewModel().getAdjustedBean(bean).close;
                    // X index continues from the reserved slot: reSetIndexOfLastData + 1 + i.
                    CandleEntry candleEntry = new CandleEntry(reSetIndexOfLastData + 1 + i, last, last, last, last, (float) vGap, aGap, chartType);
                    //保存数据
                    candleChart.getCandleData().addXValue(new ChartData(time, timeEntries.size(), ts));
                    candleChart.getCandleData().getDataSet().addEntry(candleEntry);

                    Transformer yAxis = candleChart.getTransformer(YAxis.AxisDependency.LEFT);
                    ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                    Matrix matrix = viewPortHandler.getMatrixTouch();
                    viewPortHandler.setStrokeWidth(QuoteUtil.computeStrokeWidth((float) timeEntries.size()));
                    viewPortHandler.setAlphaScale(QuoteUtil.computeAlphaScale(timeEntries.size()));
                    // Stretches the touch matrix so candles keep their width after one more entry
                    // is added. With 12 entries the factor is 10/9, about 1.11.
                    matrix.postScale(((float) (timeEntries.size() - 2)) / ((float)(timeEntries.size() - 3)), 1f);
                    float[] pts = new float[]{0, 1, 1, 1};
                    // Maps x values 0 and 1 to pixels, so the difference is the pixel width of one
                    // candle.
                    yAxis.pointValuesToPixel(pts);
                    float contentWidth = pts[2] - pts[0];
                    // Viewport width left over after one candle. If nothing is left and an auto
                    // scroll is pending, jump to the last candle once.
                    float _u = viewPortHandler.getContentRect().width() - contentWidth;
                    if (_u <= 0 && autoScrollPending) {
                        autoScrollPending = false;
                        candleChart.moveViewToLast();
                    }
                    // Shift half a candle right while there is spare width. Otherwise shift half a
                    // candle left, but only while the last visible index is still short of the
                    // real data.
                    if (_u > 0) {
                        matrix.postTranslate(contentWidth / 2, 0);
                    } else {
                        if (candleChart.getHighestVisibleXIndex() < (timeEntries.size() - emptyRight)) {
                            matrix.postTranslate(-contentWidth / 2, 0);
                        }
                    }
                    // The drag offset is never negative.
                    if (_u < 0) {
                        _u = 0;
                    }
                    candleChart.setDragOffsetX(_u);

                    //计算辅助指标并且更新渲染更新
                    candleEntry.setType(curDeputyIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                    HashMap<String, List<Double>> datas = dealAddingIndicatorData(curDeputyIndicatorType);
                    candleEntry.culcIndexWidthDigits(datas, true);
                    updateIndicatorData(curDeputyIndicatorType, currentIndicatorDatas, datas, true);
                    // Stocks skip the main indicator when mainIndicatorType is 99.
                    if (!(this.bean.getQuoteType() == QuotesBean.QuoteType.STOCK && mainIndicatorType == 99)) {
                        candleEntry.setLeftType(mainIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
                    }
                }
            }
        } else {
            // Same period. Bail out when the chart's own lists do not reach the last real candle
            // index.
            if (((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < reSetIndexOfLastData
                    || candleChart.getCandleData().getXValues().size() - 1 < reSetIndexOfLastData) {
                return;
            }
            //这里是更新最后一根
            CandleEntry newData = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(reSetIndexOfLastData);

            // Updates the newest raw bean: close becomes last, and high and low widen to include
            // it. The adjusted copy then drives the chart entry.
            int indexInCandleList = candleBeans.size() - 1;
            if (indexInCandleList < candleBeans.size() && indexInCandleList >= 0) {
                candleBeans.get(indexInCandleList).close = last;
                if (last > candleBeans.get(indexInCandleList).high) {
                    candleBeans.get(indexInCandleList).high = last;
                }
                if (last < candleBeans.get(indexInCandleList).low) {
                    candleBeans.get(indexInCandleList).low = last;
                }
                bean1 = chartExtraView.getSplistAjustViewModel().getAdjustedBean(candleBeans.get(indexInCandleList));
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
                // Volume and amount grow by this tick's gaps and are passed to the indicator
                // holder below.
                bean1.volume += vGap;
                newData.setmVolume((float)bean1.volume);
                bean1.amount += aGap;
                newData.setAllPrice(bean1.amount);
            }
            //辅助指标更新渲染
            newData.setType(curDeputyIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
            HashMap<String, List<Double>> datas = dealAddingIndicatorData(curDeputyIndicatorType);
            newData.culcIndexWidthDigits(datas, true);
            updateIndicatorData(curDeputyIndicatorType, currentIndicatorDatas, datas, false);

            if (!(bean.getQuoteType() == QuotesBean.QuoteType.STOCK && mainIndicatorType == 99)) {
                newData.setLeftType(mainIndicatorType, ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries());
            }
            indicatorManager.getCandleHolder().updateCandle(bean1, indexInCandleList);
        }
        // Indicators are recomputed after either branch. Notify and invalidate come last so the
        // redraw sees the new data.
        indicatorManager.computeIndicator(true, chartType, currentType, quotesIndicatorsUtils.selectedPosition);
        //主线绘制
        if (candleChartDrawRender.getDataRenderer() != null) {
            candleChartDrawRender.getDataRenderer().refresh();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    protected double aGap;
    protected double vGap;
    protected double lastPrice;
    protected double lastVolum;


    ArrayList<CandleBean> candleBeans;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<ChartData> timeEntries;

    protected NumberFormatter formatUtil;

    protected LinearLayout ll_option;
    protected TimeMoreDetailView mTimeMoreView;


    public int chartType;

    List<TimeModule> timeModules;
    protected void checkOption() {
        if (isPortrait) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartContainer.getLayoutParams();
            // Portrait chart height is the screen width / 1.09, so a width of 1080 gives 990.
            params.height = (int) (ScreenMetrics.screenWidth / 1.09);
            chartContainer.setLayoutParams(params);
        }
        // 101 shows the time detail view and scrolls down. 102, 103 and 105 hide the options row.
        // Every other type shows it. All but 101 reset the chart and hide the indicator view.
        switch (currentType) {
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

    protected int originSize;

    protected String qid = "";

    QuotoIndicatorView indicatorView;

    protected IndicatorPicker quotesIndicatorsUtils;

    KIndicatorManager indicatorManager;

    Preferences preferences;

    protected int curDeputyIndicatorType = 1;
    protected int mainIndicatorType = -1;

    protected int currentType = 101;

    /**
     * 最后一根K线右侧保留的空位数
     */
    protected int emptyRight = 1;

    /**
     * Multiplier in the aGap amount.
     */
    private int handWeight = 1;

    /**
     * Cleared after the first jump to the last candle.
     */
    private boolean autoScrollPending;

    protected boolean isPortrait = true;


    /**
     * Result 0 means no data or beginTime is in an earlier year. 2 means a later year, or the same
     * year but a different day. 1 means the same day. Before the config is loaded, it falls back
     * to checkRefreshOrAdd.
     */
    private class ConfigTimeStateChecker implements PosResolver {

        @Override
        public MatchResult checkState(long beginTime, long firstTime) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(firstTime);
            }
            long lastDataTs = getLastTimestamp();
            if (lastDataTs == -1L) {
                return MatchResult.of(0);
            }
            if (getYear(beginTime) > getYear(lastDataTs)) {
                return MatchResult.of(2);
            } else if (getYear(beginTime) == getYear(lastDataTs)) {
                // With needDate true, longToStr_k gives yyyy-MM-dd, so this compares calendar
                // days.
                if (!longToStr_k(beginTime, true).equals(longToStr_k(lastDataTs, true))) {
                    //同一年份但是不同天
                    return MatchResult.of(2);
                } else {
                    return MatchResult.of(1);
                }
            } else {
                return MatchResult.of(0);
            }
        }
    }

    private long[] rangeStarts;
    private long[] endTimes;

    /**
     * Types 6, 7 and 8 count as long periods.
     */
    boolean isLongPeriodType() {
        int currentType = this.currentType;
        return currentType == 6 || currentType == 8 || currentType == 7;
    }

    long getTypeInterval() {
        long everyMillsPeriod = QuoteUtil.periodToMillis(currentType);
        return everyMillsPeriod;
    }

    protected QuotesBean bean;
    protected QuoteChartExtraView chartExtraView;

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

    CandleStickChart candleChart;
    ConstraintLayout chartContainer;

    protected void invidateData(ArrayList<CandleBean> originalBeans, boolean reLoadData, boolean reloadTimeMoreView, boolean reLoadFiveTimeView) {
        candleChart.setVisibility(View.VISIBLE);
        // The indicator holder always gets the raw beans. Only stocks pass the split-adjusted list
        // on to initData.
        indicatorManager.getCandleHolder().setCandles(originalBeans);
        if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
            initData(chartExtraView.getSplistAjustViewModel().getAdjustedList(originalBeans), reLoadData, reloadTimeMoreView, reLoadFiveTimeView);
        } else {
            initData(originalBeans, reLoadData, reloadTimeMoreView, reLoadFiveTimeView);
        }
    }

    protected String longToStr(long timestamp) {
        return longToStr(timestamp, false);
    }

    protected String longToStr(long timestamp, boolean needDate) {
        SimpleDateFormat format = getDateFormat("HH:mm");
        Date date = getDate(timestamp);
        return format.format(date);
    }

    protected String longToStr_k(long timestamp, boolean needDate) {
        SimpleDateFormat format = getDateFormat(needDate ? "yyyy-MM-dd" : "MM-dd HH:mm");
        Date date = getDate(timestamp);
        return format.format(date);
    }

    /**
     * Turns yyyyMMdd into MM/dd, and returns "" if parsing fails.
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
     * Returns "--" if formatting throws.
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

    protected void updateGoldenSection(CandleDataSet candleData) {

        if(candleData==null){
            return;
        }

        // The arrays are emptied when qid is empty, the section is not shown, high or low is 0, or
        // no rates are selected.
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

            // Layout: index 0 holds the high labelled "1.000", the last index holds the low
            // labelled "0.000", and the selected rates sit in between in HashSet iteration order,
            // which is not sorted.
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
     * Computes l + (h - l) × rate, rounded to the larger decimal count of h and l. With h 2.5, l
     * 1.25 and rate 0.618, the result is 2.0225, which rounds to about 2.02.
     */
    float toGoldenPrice(float h, float l, float rate) {
        String kH = CommonUtils.trimTrailingZeros(h + "");
        String kL = CommonUtils.trimTrailingZeros(l + "");
        int max = Math.max(QuoteUtil.countDecimals(kH, false), QuoteUtil.countDecimals(kL, false));
        float allDelta = h - l;
        float kOpen = (float) l + allDelta * rate;

        return SafeNumber.parseFloatSafe(formatUtil.formatWithDecimals(kOpen, max,false));
    }

    /**
     * 判断当前在该时间是否有分时数据 true 有  false 没有
     */
    protected boolean formateTime(long time) {
        // True only inside the span from the first range start to the last end time, inclusive.
        // Returns false when either array is null or empty.
        if (null != rangeStarts && null != endTimes && rangeStarts.length != 0 && endTimes.length != 0) {
            long startTime = rangeStarts[0];
            long endTime = endTimes[endTimes.length - 1];
            return time >= startTime && time <= endTime ? true : false;
        }
        return false;
    }

    /**
     * Checks only the upper bound, against the end of the first module's last region.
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
     * Walks backwards so removals do not shift beans not yet visited. A bean is dropped if any of
     * open, close, high or low is ≤ 0.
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
     * Walks each region backwards. A point is dropped if its price is ≤ 0 and the module id is not
     * subscribed, if its time falls outside [start, end], or if the point before it has a later
     * time.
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
     * Copies the indicator settings from preferences into the static QuoteConstants, so every
     * chart reading them sees the same values.
     */
    protected void setCharIndex() {
        QuoteConstants.indexParam1 = preferences.getIndexParam1();
        QuoteConstants.indexParam2 = preferences.getIndexParam2();
        QuoteConstants.indexParam3 = preferences.getIndexParam3();
        QuoteConstants.indexParam4 = preferences.getIndexParam4();
        QuoteConstants.indexParam5 = preferences.getIndexParam5();
        QuoteConstants.indexParam6 = preferences.getIndexParam6();
        QuoteConstants.indexParam7 = preferences.getIndexParam7();
        QuoteConstants.indexParam8 = preferences.getIndexParam8();
        QuoteConstants.indexParam9 = preferences.getIndexParam9();

        //常量数据从持久化配置中读取
        List<Integer> selectedIndex = new ArrayList<>();
        // Preference keys start at 1 and array slots start at 0. checkedSmaIndexes keeps the
        // 0-based slots in ascending order, so checked keys 1 and 3 give [0, 2].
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
        QuoteConstants.indexParam10 = preferences.getIndexParam10();
        QuoteConstants.indexParam11 = preferences.getIndexParam11();
        QuoteConstants.indexParam12 = preferences.getIndexParam12();
        QuoteConstants.indexParam13 = preferences.getIndexParam13();
        QuoteConstants.indexParam14 = preferences.getIndexParam14();
        QuoteConstants.indexParam15 = preferences.getIndexParam15();
        QuoteConstants.indexParam16 = preferences.getIndexParam16();
        QuoteConstants.indexParam17 = preferences.getIndexParam17();
        QuoteConstants.indexParam18 = preferences.getIndexParam18();
        QuoteConstants.indexParam19 = preferences.getIndexParam19();
        QuoteConstants.indexParam20 = preferences.getIndexParam20();
        QuoteConstants.indexParam21 = preferences.getIndexParam21();
        QuoteConstants.indexParam22 = preferences.getIndexParam22();

        QuoteConstants.indexParam23 = preferences.getIndexParam23();
        QuoteConstants.indexParam24 = preferences.getIndexParam24();
        QuoteConstants.indexParam25 = preferences.getIndexParam25();

        QuoteConstants.indexParam26 = preferences.getIndexParam26();
        QuoteConstants.indexParam27 = preferences.getIndexParam27();
        QuoteConstants.indexParam28 = preferences.getIndexParam28();
        QuoteConstants.indexParam29 = preferences.getIndexParam29();
        QuoteConstants.indexParam30 = preferences.getIndexParam30();
        QuoteConstants.indexParam31 = preferences.getIndexParam31();
        QuoteConstants.indexParam32 = preferences.getIndexParam32();
        QuoteConstants.indexParam33 = preferences.getIndexParam33();
        QuoteConstants.indexParam34 = preferences.getIndexParam34();
    }

}
