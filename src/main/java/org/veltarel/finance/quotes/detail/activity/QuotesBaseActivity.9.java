package org.veltarel.finance.quotes.detail.activity;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.MainEntry;
import com.kingbi.corechart.renderer.CalendarCandleRenderer;
import com.kingbi.corechart.renderer.CandleStickChartRenderer;
import com.kingbi.corechart.renderer.TimeDataRenderer;
import com.kingbi.corechart.utils.CalendarLight;
import com.kingbi.corechart.utils.CalendarLightItem;
import com.kingbi.corechart.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.chart.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CalendarEventItemModel;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.QuotesIndicatorsUtils;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {
    //详情的报价基类
    protected QuotesBean bean;
    protected QuoteChartExtraView chartExtraView;

    protected boolean isCH;


    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    // 图表相关
    CandleStickChart candleChart;
    ArrayList<ChartData> timeEntries;
    ArrayList<CandleEntry> candleEntries;
    public int chartType;
    protected QuotesIndicatorsUtils quotesIndicatorsUtils;
    protected ArrayList<CalendarEventModel> calendarData;
    IndicatorManager indicatorManager;
    DetailPresenter presenter;
    private int dataVersion;
    protected Handler handler;

    /**
     * These arrays are parallel: index i of each describes the same time range.
     */
    private long[] closeTimes, endTimes, rangeStarts;
    private long baseTime;
    protected long firsttime;
    protected float max;
    protected float min;

    protected String qid = "";
    protected boolean timeChartSuccess, showVT, mIsGettingTimeChart = false;
    //副图指标类型
    protected int curDeputyIndicatorType = 1;
    //主图指标类型
    protected int mainIndicatorType = -1;
    protected int currentType = 101;
    /**
     * emptyRight is the number of placeholder entries added after the last bar.
     */
    protected int originSize, emptyRight = 1;
    protected RelativeLayout flChart;//图表部分RelativeLayout
    ConstraintLayout chartContainer;//图表部分ConstraintLayout
    ArrayList<CandleBean> candleBeans;


    protected int retry = 0;

    protected DrawLineDataManager drawLineDataManager;

    //判断手机横竖屏的状态
    protected boolean isPortrait = true;

    private class KLinePosResolver implements PosResolver {
        @Override
        public MatchResult resolve(long time, long lastTime) {
            // Before the chart config has loaded, matching falls back to checkRefreshOrAdd and the
            // year and period checks below are skipped.
            if (!QuotesBaseActivity.this.isGetConfigSucess) {
                return QuotesBaseActivity.this.checkRefreshOrAdd(lastTime);
            }
            long latest = QuotesBaseActivity.this.getLastTimestamp();
            // A latest timestamp of -1 means there is no last bar yet, so the result is 0.
            if (latest == -1L) {
                return MatchResult.of(0);
            }
            // A later year always gives 2. In the same year, a different longToStr_k key gives 2
            // and the same key gives 1. An earlier year gives 0.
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

    private class PeriodTimeSupplier implements TimeSupplier {
        private long time;
        private int offset;

        public PeriodTimeSupplier(long time, int offset) {
            this.time = time;
            this.offset = offset;
        }

        @Override
        public long getTime() {
            // The time is computed from the config through computeFiveDayTime once it has loaded;
            // until then it is only aligned with alignToPeriod.
            return QuotesBaseActivity.this.isGetConfigSucess ? QuotesBaseActivity.this.computeFiveDayTime(time, offset)
                    : QuotesBaseActivity.this.alignToPeriod(time);
        }
    }

    protected void initMultiTimeData(List<TimeModule> list, int type) {
        if (handler == null) {
            return;
        }
        chartType = 203;
        // Works on a copy, so the caller's list is never the one passed on.
        list = new ArrayList<>(list);
        commonDayData(list, 203);
        String date = "";
        // Dates are joined with "|", for example "d1|d2|d3".
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                date += list.get(i).date;
            } else {
                date += "|" + list.get(i).date;
            }
        }
        timeChartSuccess = true;
        mIsGettingTimeChart = false;
        // The renderer is changed only if this result's type is still the current type and the
        // chart already has data. Otherwise it only updates the loading flags.
        if (type == currentType && candleChart.getCandleData() != null) {
            CandleStickChartRenderer kobjectRenderer = (CandleStickChartRenderer) candleChart.getRenderer();
            kobjectRenderer.setMainType(203);
            kobjectRenderer.setDeputyType(-1);
            kobjectRenderer.setChartType(-1);
            ((TimeDataRenderer) kobjectRenderer.getDataRenderer()).setDates(date);
            ((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio = 0.95f;
            reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).heightRatio);
            candleChart.postInvalidate();
        }
    }

    protected void initData(List<CandleBean> list, boolean needbackupz, boolean needbackupy, boolean setszy) {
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
            // Ties the bar timestamp to the index of the newest entry in timeEntries.
            drawLineDataManager.bindTimestamp(bean.ts, timeEntries.size() - 1);
            if (timeEntries.size() > 1) {
                // Compares each bar with the one before it, so the first bar is never checked for
                // a dividend.
                chartExtraView.getDividendViewModel().markDividend(timeEntries.get(timeEntries.size() - 2).time,
                        timeEntries.get(timeEntries.size() - 1).time,
                        candleEntries.get(candleEntries.size() -1), currentType);
            }
            // After the last bar, emptyRight placeholder entries with timestamp 0 are added. They
            // copy the last bar's values and leave blank space on the right.
            if (i == list.size() - 1) {
                for (int j = 0; j < emptyRight; j++) {
                    adddata(0, bean.high, bean.low, bean.open, bean.close, bean.volume, bean.amount);
                }
            }
        }
        // The index is size-2 because of the trailing placeholder. With the default emptyRight of
        // 1, this is the last real bar.
        if (timeEntries.size() > 2) {
            drawLineDataManager.markLine(timeEntries.get(timeEntries.size() - 2).time, timeEntries.size() - 2);
        }
        // With no bars, min would still be Float.MAX_VALUE, so it is reset to 0.
        if (min == Float.MAX_VALUE) min = 0;
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries);
        setChartStyle(candleDataSet);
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
        // The data must be set before the indicator switches below, which read the entries from
        // candleChart. They are passed setszy=true, so they skip their own refresh and the
        // invalidate at the end does it.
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
                // Returning here also skips handing over the line data and the invalidate at the
                // end of this method.
                if (chartHelper == null) return;
                float[] values = new float[9];
                chartMatrix.getValues(values);
                LogUtil.debug("QuotesTrade::", "values:\t" + Arrays.toString(values));

                float scale = values[Matrix.MSCALE_X];
                ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                viewPortHandler.setMinScale(QuoteUtil.computeStrokeWidth((float) timeEntries.size()));
                viewPortHandler.setMaxScale(QuoteUtil.computeAlphaScale(timeEntries.size()));
                // Keeps the bar width the same as the data grows. Example: scale 2, originSize 100
                // and 150 entries give 2 * 150 / 100 = 3.
                float mScaleX = scale * timeEntries.size() / originSize;
                Matrix matrix = viewPortHandler.getMatrixTouch();
                matrix.setScale(1, 1);
                matrix.postScale(mScaleX, 1f);
                // Shifts left by the share of the width taken by the entries added since
                // originSize, not counting the placeholders. Example: 150 entries, originSize 100
                // and emptyRight 1 give 49/150.
                float allWidth = timeEntries.size() - originSize - emptyRight;
                float proportional = allWidth / timeEntries.size();
                float transX = (chartHelper.getContentRect().right - chartHelper.getContentRect().left) * mScaleX * proportional;
                matrix.postTranslate(-transX, 0);
            } else {
                ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
                viewPortHandler.setMinScale(QuoteUtil.computeStrokeWidth((float) timeEntries.size()));
                viewPortHandler.setMaxScale(QuoteUtil.computeAlphaScale(timeEntries.size()));
                Matrix matrix = viewPortHandler.getMatrixTouch();
                float scaleFactor = QuoteUtil.computeScaleFactor(timeEntries.size());
                matrix.setScale(1, 1);
                matrix.postScale(scaleFactor, 1f);
                // Translating by (factor - 1) times the content width lines up the right edge of
                // the zoomed content with the viewport, so the newest bars are shown.
                matrix.postTranslate(-((viewPortHandler.getContentRect().right - viewPortHandler.getContentRect().left) * (QuoteUtil.computeScaleFactor(timeEntries.size()) - 1)), 0);
            }
        }
        //添加画线数据
        candleChart.setKlineData(drawLineDataManager.getKlineData());
        // Reset only after the chart has received the line data.
        drawLineDataManager.reset();
        candleChart.invalidate();
    }

    protected TimeModule addFullPoint(TimeModule timeModule) {
        // A first point later than its region start gets a copy of that point placed at the chart
        // start time. The copy uses firsttime for chart type 201 and baseTime otherwise. It is put
        // at the head of region 0.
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

    public int getxvalue(long ts) {
        // Seconds since firsttime, truncated to int. It is negative for times before firsttime.
        return (int) ((ts - firsttime) / 1000);
    }

    /**
     * 获取特殊的x坐标
     */
    int mapTimeToXvalue(long ts) {
        // If any range array is empty, this falls back to plain seconds since firsttime. Otherwise
        // the result is seconds into the matching range plus that range's closeTimes value, and -1
        // when ts is in no range.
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

    private int calcXvalueInRange(long ts, long rangeStart, long preCount) {
        // Example: rangeStart 1,000,000 ms, preCount 3600 and ts 1,060,000 ms give 60 + 3600 =
        // 3660.
        return (int) ((ts - rangeStart) / 1000 + preCount);
    }

    //获取多日分时下的x坐标点
    public int getMutixvalue(long ts) {
        return getMutixvalue(ts, false);
    }

    public int getMutixvalue(long ts, boolean next) {
        // Unless next is set, the offset is folded onto a single 24-hour day. Example: baseTime
        // plus 25 h (90,000,000 ms) gives 3,600,000 ms, which is 3600. Java's % keeps the sign, so
        // times before baseTime give negative values.
        long time = ts - baseTime;
        if (!next) {
            time = time % (24 * 60 * 60 * 1000);
        }
        return (int) (time / 1000);
    }

    public void initCalendar(final boolean needNotify) {
        CandleStickChart candleStickChart = candleChart;
        try {
            // Calendar events are drawn only for currentType 101.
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
            // The intraday view is refreshed only when some event has a negative level.
            if (hasdaying) {
                //有盘中区域的再更新
                candleStickChart.intradayCalendarView.setCalendarLights(series);
                candleStickChart.refreshIntradayView();
            }
            // Offsets are recalculated before invalidating, because the top calendar view becomes
            // visible here.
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
                            // Side effect: firsttime is moved to the start of the matching range.
                            // Every later getxvalue call depends on this.
                            firsttime = rangeStarts[j];
                            delvalue = closeTimes[j];
                            break;
                        }
                    }
                }

                // Events outside every range are dropped. If rangeStarts is null, all events are
                // dropped and an empty list is returned, not null.
                if (!is1d) continue;
                single.xValue = getxvalue(vaule) + delvalue;
                // Sorts the model's own list in place.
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

                // Level is the highest item level. It is negated when any item is flagged "1", and
                // initCalendar reads a negative level as an intraday event. A flagged event whose
                // level is 0 stays 0 and is not treated as intraday.
                single.level = slevel;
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
            val = series.get(i).xValue;
            index = getXindexByXvalue(mChart.getCandleData().getXValues(), val);
            // Events landing on the first entry, the last entry, or a negative index are not
            // marked.
            if (index == mChart.getCandleData().getXValues().size() - 1 || index <= 0) continue;

            // Marks five entries, from index-3 to index+1, with the event's position in series.
            // Offsets outside the entry list are skipped.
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
        // Binary search over xValues, which must be sorted ascending. With no exact match it
        // returns whichever of the last probed point and its neighbour is nearer. Example: for
        // xValues [0, 10, 20] and val 14, the search ends at index 2 (20), then steps to index 1
        // because 14-10 < 20-14.
        int mid = -1, first = 0, last = il.size() - 1;
        boolean isdescending = false;
        float midvalue;
        while (first <= last) {
            mid = (last + first) / 2;
            midvalue = il.get(mid).xIndex;
            // With repeated xValues, walk back so the first of the equal entries is returned.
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
        // flChart reports 0 for its width and height until it has been laid out.
        chartExtraView.setChartDimensions(flChart.getHeight(), flChart.getWidth(), isPortrait);
        //判断日历的位置
        chartExtraView.onAdjustChanged(currentType, value);

    }

    public boolean isKType() {
        // Types 101, 102, 103 and 105 are not K types. Every other value, including unknown ones,
        // counts as a K type.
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
        // Splits the text into at most two lines that fit the calendar box width minus 3dp. The
        // second line is cut two characters before it overflows and ends with "...". Any
        // exception, such as text shorter than the probed prefix, returns the message unsplit.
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
            // Probing starts at 5 characters, so the first line always holds at least 4 of them.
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

    protected void OnRightIndexChange(int deputyIndicatorType, boolean setszy) {
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);

        YAxis rightAxis = candleChart.getAxisRight();
        // Deputy type 0 puts the right axis into simple mode.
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
            // With setszy set, the caller is responsible for notifying and redrawing.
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


    protected void OnLeftIndexChange(int mainIndicatorType, boolean setszy) {
        // On stock quotes, main type 99 is ignored entirely and nothing is changed.
        if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK && mainIndicatorType == 99) {
            return;
        }
        cgCheckSubcribe();
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);


        // Type 99 is computed locally from candleBeans, while type 100 is requested from the
        // presenter. Any other type only re-types the entries.
        if (mainIndicatorType == 99) {
            indicatorManager.getCandleHolder().setCandles(candleBeans);
            indicatorManager.computeIndicator(false, chartType, currentType, quotesIndicatorsUtils.selectedPosition);
        } else if (mainIndicatorType == 100) {
            presenter.loadIndicatorData(bean.getQuoteType(), qid, bean.code, dataVersion, indicatorManager.mapIndicatorCode(currentType));
        }

        // Clears the previous main indicator data before the entries are re-typed.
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

}
