package org.veltarel.finance.quotes.detail.activity;

import android.os.Handler;
import android.text.TextUtils;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;
import com.kingbi.corechart.data.CandleData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.renderer.CandleStickChartRenderer;
import com.kingbi.corechart.renderer.TimeDataRenderer;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView,
        CallAuctionMonitor.TradeStateListener {

    private int touchIndex;

    DetailPresenter presenter;

    /** K线 */
    ArrayList<CandleEntry> candleEntries;

    protected QuotesBean bean;

    /** 时间轴 */
    ArrayList<ChartData> timeEntries;

    /** 图表类型 **/
    public int chartType;

    ArrayList<CandleBean> candleBeans;

    protected CustomQuotesData data;

    protected long firsttime;

    List<Double> fiveDayValues;

    List<TimeModule> fiveDayModules;

    protected Handler handler;

    int lastIndex;

    protected boolean isCH;

    float[] chartFloats;
    String[] chartLabels;

    CandleStickChart candleChart;

    protected boolean lastIsCH;

    PointView pointView;

    protected float mFiveOpen;

    StarViews starViews;

    protected float open;

    Preferences preferences;

    private HashMap<Long, Integer> timeIndexMap;

    protected int tempstart;

    private long baseTime;

    private long[] rangeStarts;
    private long[] endTimes;
    private long[] closeTimes;

    private float scaleRatio;

    /** 合约ID**/
    protected String qid="";

    // 当前类型
    protected int currentType = 101;

    protected int fiveDaySize = 0;//5日的size

    protected boolean shouldPostRefreshDetail = false;

    protected int digits = -1;

    private int handWeight = 1;

    private Date lastDate = null;

    private class DateTimeJudge implements PosResolver {

        @Override
        public MatchResult checkState(long time1, long time2) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(time2);
            }

            long lastTimestamp = getLastTimestamp();

            if (lastTimestamp == -1) {
                return MatchResult.of(0);
            }

            // Returns 2 when time1 falls in a later month than the last timestamp, 1 in the same
            // month, and 0 when earlier or when there is no timestamp (-1).
            if (getYear(time1) > getYear(lastTimestamp)) {
                return MatchResult.of(2);
            } else if (getYear(time1) == getYear(lastTimestamp)) {
                if (getMonth(time1) > getMonth(lastTimestamp)) {
                    return MatchResult.of(2);
                } else if (getMonth(time1) == getMonth(lastTimestamp)) {
                    return MatchResult.of(1);
                } else {
                    return MatchResult.of(0);
                }

            } else {
                return MatchResult.of(0);
            }

        }
    }

    private class ConfigTimeStateChecker implements PosResolver {

        @Override
        public MatchResult checkState(long time1, long time2) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(time2);
            }

            long lastTimestamp = getLastTimestamp();

            if (lastTimestamp == -1) {
                return MatchResult.of(0);
            }

            if (getYear(time1) > getYear(lastTimestamp)) {
                return MatchResult.of(2);
            } else if (getYear(time1) == getYear(lastTimestamp)) {
                // Within the same year the period is compared by the text longToStr_k produces, so
                // any difference in that text yields 2.
                if (!longToStr_k(time1, true).equals(longToStr_k(lastTimestamp, true))) {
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

    //加减天inner class
    private class DayOffsetTime implements TimeSupplier {
        private long baseTime;
        private int dayOffset;


        public DayOffsetTime(long baseTime, int dayOffset) {
            this.baseTime = baseTime;
            this.dayOffset = dayOffset;
        }

        @Override
        public long getTime2() {
            // The offset is in whole days, e.g. dayOffset 1 adds 86,400,000 ms. Without a fetched
            // config the offset is ignored and the base time is aligned instead.
            return isGetConfigSucess ? (baseTime + dayOffset * 3600 * 24 * 1000L) :
                    alignToPeriod(baseTime);
        }
    }

    private class AdjustedTimeProvider implements TimeSupplier{
        private long startTime;

        public AdjustedTimeProvider(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public long getTime2() {
            return alignToPeriod(startTime);
        }
    }

    private interface TimeSupplier {
        long getTime2();
    }

    public static class TradePriceListener implements QuoteCallback<TradePriceModel> {
        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        TradePriceListener(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> pids, TradePriceModel tickInfo) {
            if(activity == null || activity.isFinishing()) return;
            // Ticks for other contracts are dropped. Accepted ones go through the handler as
            // message 1724, and a trade stop goes through as 1725.
            if(TextUtils.equals(tickInfo.qid, activity.qid)) {
                activity.handler.obtainMessage(1724, tickInfo).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> arrayList) {
            if(activity == null || activity.isFinishing()) return;

            activity.handler.obtainMessage(1725).sendToTarget();

        }
    }

    protected void refreshChart(){
        int type=currentType;
        if(currentType==105
                ||currentType==101) {

            // Quote type 101 draws as chart type 201 and 105 as 211. Any other type only gets the
            // full-screen relayout at the end.
            if(currentType == 101) type=201; else type=211;
            if (isCH != lastIsCH) {
                // Returning here skips updating lastIsCH, so the mode switch is applied again on
                // the next call once data exists.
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
                    // In CH mode the candles are drawn narrower (0.73 of a slot instead of 0.95).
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

    protected  int getStockCacuMA5Type() {
        // Returns 2 when showType is 3 and 0 otherwise.
        if (bean.showType != 3) {

            return 0;

        }
        return 2;
    }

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
                    tempstart = (int) (tempstart + ((timeRegionModule.end - timeRegionModule.start) / 1000));
                }

                firsttime = regionModule.start;

                if (j > 0) {
                    // closeTimes is indexed without a bounds check, unlike rangeStarts and
                    // endTimes, so it must be non-null and hold at least as many slots as there
                    // are regions.
                    closeTimes[j] = tempstart;
                }


                if (rangeStarts != null && j < rangeStarts.length)
                    rangeStarts[j] = firsttime;
                if (endTimes != null && j < endTimes.length)
                    endTimes[j] = regionModule.end;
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

                // Positions continue across session breaks: tempstart holds the seconds of all
                // earlier regions, so a quote lands at getxvalue(time) + tempstart. For example,
                // after a 09:00–11:30 region, tempstart has grown by 9000.
                chartFloats[size * currentDay + (j+1) * 2] = getxvalue(regionModule.end) + tempstart;
                chartFloats[size * currentDay + (j+1) * 2+1]= 0;
            } else if (type == 211) {
                // In five-day mode the offset grows by the previous region's span only when the
                // current region has quotes, so a region without quotes adds no width.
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

                lastIndex = getxvalue(point.time) + tempstart;
                double v = NumberUtils.parseDoubleClean(point.v);
                double low = SafeNumber.parseDoubleSafe(point.l);
                double high = SafeNumber.parseDoubleSafe(point.h);

                // handWeight is kept at 1 or more before any entry uses it.
                if (handWeight < 1) handWeight = 1;
                double amount = NumberUtils.parseDoubleClean(point.a);
                double open = NumberUtils.parseDoubleClean(point.o);
                double close = NumberUtils.parseDoubleClean(point.c);

                if (type == 201) {
                    addTimedata(entries, timeEntries, longToStr(point.time), lastIndex, point.time, high, low, open, close, v, amount);
                    // Only the single-day chart records the time-to-x map.
                    timeIndexMap.put(point.time, lastIndex);
                } else {
                    addFiveDayData(entries, timeEntries, pase5DayXAxis(point.time), lastIndex, point.time, high, low, open, close, v, amount,countDay);
                }
                if (i == (regionModule.quotes.size()- 1)) {
                    // Runs for every region with quotes, so the marker ends on the last quote of
                    // the last such region.
                    candleChart.pointView.setPosition(lastIndex, (float) point.price);
                }
            }
            if (type == 211 && regionModule.quotes.size() != 0) {
                // After a five-day region with quotes, lastIndex moves to the region's end rather
                // than its last quote, so the next day starts after the full session.
                lastIndex = getxvalue(regionModule.end) + tempstart;
            }
        }

        if (type == 201) {
            if (entries.size() == 0) {
                // With no quotes, one flat placeholder at the open price is drawn at x 0. A zero
                // open flags that the detail still needs a refresh.
                double openPrice = open;
                shouldPostRefreshDetail = open == 0;

                if (rangeStarts!= null && rangeStarts.length > 0)
                    addTimedata(entries, timeEntries, longToStr(rangeStarts[0]), 0, rangeStarts[0], openPrice, openPrice, openPrice, openPrice, 0, 0);
            } else {
                shouldPostRefreshDetail = false;
            }
        }
        // These totals are read back by init5DayTimeData to choose the MA5 type.
        module.totalVol = volAll;
        module.totalAmount = volTransactionAll;
    }

    protected void commonTimeChart(float[] chartFloats, String[] chartLabels, int type) {
        CandleDataSet candleDataSet;
        if (candleEntries.size() > 0) {
            // The reference close is the first entry's close, or 0 when there are no entries.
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

        // Zoom is reset before the new data is set, so a previous pinch zoom does not carry over.
        candleChart.getViewPortHandler().setZoom(1, 1);
        candleChart.setData(candleData);

        // Main types are applied to the list the chart now holds, after setData.
        List<CandleEntry> vals = ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries();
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

    protected void commonDayData(final List<TimeModule> list,final int type) {
        if (list==null||list.size() == 0) {
            // An empty or null list only posts a no-data toast through the handler.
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
        // The earliest start time across all modules becomes the base. Zero means there is no
        // usable data.
        long basetime = list.get(0).starttime;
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


        // Labels and positions cover only the first module's regions: one boundary per region plus
        // the final end, two floats per boundary.
        int count = (list.get(0).region.size() + 1) * 2;
        float[] chartFloats = new float[count];
        String[] chartLabels = new String[list.get(0).region.size() + 1];
        long lastStart = 0;
        long lastEnd = 0;
        for (int i = 0; i < list.size(); i++) {

                TimeModule module = list.get(i);
                if (i != 0) {
                    // Between modules a flat filler entry with time -1 repeats the previous close.
                    // If nothing has been drawn yet, it uses the first quote of this module or of
                    // the third module instead. An empty quote list throws there; the exception is
                    // printed and no filler is added.
                    try {
                        if (candleEntries1.size() != 0) {
                            CandleEntry entry = candleEntries1.get(candleEntries1.size() - 1);
                            candleEntries1.add(new CandleEntry((int) candleEntries1.size(), entry.getClose(), entry.getClose(), entry.getClose(), entry.getClose(), -1f, chartType));
                        } else {
                            if (module.region.size() > 0) {
                                float price = (float) module.region.get(0).quotes.get(0).price;
                                candleEntries1.add(new CandleEntry((int) candleEntries1.size(), price, price, price, price, -1f, chartType));
                            } else if (list.size() > 2 && list.get(2).region.size() > 0) {
                                float price = (float) list.get(2).region.get(0).quotes.get(0).price;
                                candleEntries1.add(new CandleEntry((int) candleEntries1.size(), price, price, price, price, -1f, chartType));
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
                    this.baseTime = regionModule.start;
                    // j==0表示第一个时间段的开始时间
                    // j==size-1表示最后一个时间段最后时间
                    if (j == 0) {
                        // lastStart is the seconds from the module's start to its first region,
                        // and lastEnd the seconds from its last region to the module's end. Both
                        // pad the axis outside the sessions.
                        lastStart = (regionModule.start - module.starttime) / 1000;
                    }
                    if (j == timeRegionSize - 1) {
                        lastEnd = (module.endtime - regionModule.end) / 1000;
                    }


                    if (j > 0) {
                        TimeRegionModule timeRegionModule = module.region.get(j - 1);
                        // iTime collects the seconds of earlier regions, so sessions sit next to
                        // each other without the break between them.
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
                            // The step is added before use, so pre-session points run every 30 s
                            // from start + 30 s (position 30, 60, ...), and the last one can pass
                            // the region start by less than 30 s.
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
                            // Session axis points fall every 5 minutes (300,000 ms).
                            temp += 300000;
                            tempLast = getMutixvalue(temp) + iTime + lastStart;
                            timeEntries1.add(new ChartData(longToStr(temp), tempLast, temp));
                        }



                        if (j == timeRegionSize - 1) {

                            chartFloats[(j+1) * 2] = getMutixvalue(regionModule.end,true) + iTime+ lastStart+ lastEnd;
                            chartFloats[(j+1) * 2 + 1]= 0;


                            // 尾部补点，位置接在最后一个5分钟点之后
                            for (long k = regionModule.end; k < module.endtime; ) {
                                k += 30000;
                                // Tail points follow the last 5-minute point at 30 s steps, e.g.
                                // the first lands at tempLast + 30.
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
                        // The x position goes in the third value, as the placeholder below does
                        // with 0.
                        candleEntries1.add(new CandleEntry((int) candleEntries1.size(), price, price, fDpos, price, point1.time, chartType));
                    }
                }

        }
        // With no quotes at all, the axis is cleared and reduced to one point at the first
        // module's start, with a flat entry at the open price.
        if (candleEntries1.size() == 0) {
            double price=open;
            timeEntries1.clear();
            long stime = list.get(0).starttime;//临时补一个
            timeEntries1.add(new ChartData(longToStr(stime), 0f,stime));
            float fOpenPrice = (float) price;
            candleEntries1.add(new CandleEntry((int) candleEntries1.size(), fOpenPrice, fOpenPrice, 0f, fOpenPrice, (long) stime, chartType));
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
        // The fields are replaced only after the data set is built from the local lists.
        candleEntries = new ArrayList<>();
        candleEntries.addAll(candleEntries1);
        timeEntries = new ArrayList<>();
        timeEntries.addAll(timeEntries1);

        candleChart.getViewPortHandler().setZoom(1, 1);
        candleChart.setData(candleData);
    }

    protected void init5DayTimeData(List<TimeModule> modules) {
        // The modules are stored even when there is no handler yet.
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
            // xMax is the sum of every day's end time, so the axis spans all five days end to end.
            endTime += getEndTime(module);
        }
        candleChart.xMin = 0;
        candleChart.xMax = endTime;
        candleChart.lastPointView.fiveDayMode = true;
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
            if (i == this.fiveDaySize - 1) {
                // The five-day open comes from the day drawn first, the last module.
                mFiveOpen = SafeNumber.parseFloatSafe(modules.get(i).sp);
            }
            // Days are drawn in reverse list order: the last module becomes day 0. Each later day
            // starts at the lastIndex the previous one left behind.
            commonTimeData(entries, times, module, chartFloats, chartLabels, 211, this.fiveDaySize - 1 - i, startIndex);
            // Only the entries this day added get an MA5 type. Stocks use showType; other quotes
            // use 1 only when the day has both a nonzero volume total and a nonzero amount total.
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
        // Results are published to the fields only for type 105, which otherwise stay empty.
        // Message 1733 is sent only when the data belongs to the current contract.
        if (currentType == 105) {
            candleEntries = new ArrayList<>();
            timeEntries = new ArrayList<>();
            candleEntries.addAll(entries);
            timeEntries.addAll(times);
            if (TextUtils.equals(qid, moduleId)) {
                handler.sendEmptyMessage(1733);
            }
        }
    }

}
