/*
 * Turns a TimeModule of trading regions into the x values and entries of a CandleStickChart, then
 * keeps its newest entry current from live quotes. bindData must run first. It filters the points
 * and adds a leading point at the first region's start. It maps every point to an x index counted
 * in seconds from its region's start plus the seconds of all earlier regions, and fills the region
 * arrays, entry lists and labels that later calls read. updateRealtime reuses that mapping through
 * indexOfTime to either widen the last entry or append a new one, using volume and amount
 * increments measured against the previous quote's cumulative totals.
 */
package org.veltarel.finance.quotes.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.feng.skin.manager.loader.SkinManager;

import com.gkoudai.middleware.R;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.XAxis;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.CandleData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.renderer.TimeDataRenderer;
import com.kingbi.corechart.renderer.CandleStickChartRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.QuotesUtils;

/**
 * Holds the chart, the lists built for it and the region timing needed to map later timestamps
 * onto the same x axis; bindData rebuilds the lists and arrays but leaves the previous-quote
 * totals as they were.
 */
public class TimeChartHelper {
    /**
     * 分时图区间开始和结束时间
     */
    private long[] regionStarts;
    /**
     * Parallel to regionStarts, one slot per region, filled by bindData; isInRange reads only the
     * first start and the last end, while indexOfTime checks each pair inclusively.
     */
    private long[] regionEnds;
    /**
     * 因为交易时间是按区间设置成 开始和结束时间 ，所以得到每个区间的index偏移量
     */
    private long[] regionOffsets;
    /**
     * Start of the region being processed; bindData ends with it at the last region's start, which
     * is what the fallback in indexOfTime measures from.
     */
    protected long baseTime;
    /**
     * Stored into each entry addCandle builds; bindData assigns it before its first addCandle
     * call.
     */
    protected int chartType;
    /**
     * Volume increment of the current quote: the quote's holdNum when cumulative volume rose since
     * the previous quote, else 0.
     */
    protected double holdVolume;
    /**
     * Amount increment: holdNum times current price times oneHandWeight when cumulative money
     * rose, else 0; holdNum 5, price 10.0 and weight 100 give 5000.
     */
    protected double holdAmount;
    /**
     * Cumulative totals from the previous quote; they start at 0, so the first quote with any
     * volume counts its holdNum as an increment.
     */
    protected double lastDealVolume;
    protected double lastDealMoney;
    /**
     * Reference price from bindData; 0 means the data set keeps the open value it was given at
     * construction.
     */
    protected float basePrice;
    /**
     * -1 means no precision is known; applyChartStyle installs a digit formatter only when it
     * differs.
     */
    public int digits = -1;
    /**
     * 默认都用大类单位算
     */
    private boolean isChinese = true;


    /**
     * 在当前主类单位的情况下，有没有计算过成交额
     */
    private boolean mainTypeApplied = false;
    private CandleStickChart chart;
    /**
     * Entries built by addCandle; positions match xEntries one to one, and each entry's own index
     * is its position when added.
     */
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<ChartData> xEntries;
    private Context context;
    /**
     * Passed to every entry built and scales holdAmount; bindData lifts a value below 1 to 1 once
     * it processes a point.
     */
    private int oneHandWeight = 1;


    public TimeChartHelper(CandleStickChart mChart, Context context) {
        chart = mChart;
        this.context = context;
    }

    /**
     * Returns the live list, which stays null until bindData runs with at least one region.
     */
    public ArrayList<ChartData> getXEntries() {
        return xEntries;
    }

    /**
     * 设置1手的比例
     */

    private void applyOneHandWeight(int oneHandWeight) {
        // Entries are left alone until bindData has built some, but the weight is still recorded
        // at the end.
        if (candleEntries != null && candleEntries.size() > 0) {
            // A changed weight makes every entry take it and recompute its main type under the
            // current isChinese flag.
            if (this.oneHandWeight != oneHandWeight) {
                // 重新计算一边主类成交额
                for (CandleEntry entry : candleEntries) {
                    entry.setOneHandWeight(oneHandWeight);
                    entry.setMainType(201, candleEntries, isChinese, digits);
                }
                mainTypeApplied = isChinese;
            }
            // Even with the same weight, entries computed under a different isChinese setting are
            // recomputed so all of them agree.
            if (mainTypeApplied != isChinese) {
                for (CandleEntry entry : candleEntries) {
                    entry.setMainType(201, candleEntries, isChinese, digits);
                }
                mainTypeApplied = isChinese;
            }
        }
        this.oneHandWeight = oneHandWeight;
    }


    /**
     * Rebuilds the lists and arrays and hands a new data set to the chart; with an empty region
     * list it returns after filtering and leaves earlier state untouched.
     */
    public void bindData(QuotesBean bean, TimeModule timeModule, float basePrice) {
        digits = bean.digits;
        // Only the exact string "1" turns the flag on here; points with volume and amount can also
        // turn it on below.
        isChinese = TextUtils.equals(bean.getIsCH(), "1");
        this.basePrice = basePrice;
        // Filtering runs before the empty check and before the leading point is added, so the
        // leading point is never filtered out.
        filterQuotes(timeModule);

        if (timeModule.region.size() == 0) {
            return;
        }

        candleEntries = new ArrayList<>();
        xEntries = new ArrayList<>();
        chartType = 201;

        chart.xMin = 0;
        final long totalDuration = totalDuration(timeModule);
        // The x range is total trading seconds: for regions 09:30–11:30 and 13:00–15:00 this is
        // 7200 + 7200 = 14400.
        chart.xMax = totalDuration;

        // 计算基础时间戳
        baseTime = timeModule.region.get(0).start;
        // Must run after baseTime is set, because the inserted point's timestamp is taken from it.
        insertLeadingPoint(timeModule);

        /**
         *    交易时间段，有可能不止一个
         */
        float[] mShowXLableIndex = new float[(timeModule.region.size() + 1) * 2];
        // One label per region start plus a final end label, with positions stored as pairs; for
        // the two regions above the labels are 09:30, 13:00 and 15:00 at x 0, 7200 and 14400, so
        // the seam shows the next region's start, not the earlier end.
        String[] mXLabels = new String[timeModule.region.size() + 1];
        regionStarts = new long[timeModule.region.size()];
        regionEnds = new long[timeModule.region.size()];
        // regionOffsets[i] holds the seconds of all regions before i, which keeps indexes
        // continuous across the gaps between regions.
        regionOffsets = new long[timeModule.region.size()];

        int offsetLen = 0;
        // Always true here because the region list is non-empty; seeds the first label at the
        // first start.
        if (mShowXLableIndex.length > 0) {
            mShowXLableIndex[0] = 0;
            mShowXLableIndex[1] = 0;
            mXLabels[0] = formatTime(timeModule.region.get(0).start);


            regionOffsets[0] = 0;

        }

        double timeSpanVol = 0;
        double timeSpanAmount = 0;
        timeModule.totalVol = 0;
        timeModule.totalAmount = 0;

        for (int i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule region = timeModule.region.get(i);
            // The per-region sums restart here and are added to the module totals after each
            // region.
            timeSpanVol = 0;
            timeSpanAmount = 0;
            // Moving baseTime makes toMinuteIndex measure from this region's start.
            baseTime = region.start;

            regionStarts[i] = region.start;
            regionEnds[i] = region.end;

            if (i > 0) {
                TimeRegionModule lastRegion = timeModule.region.get(i - 1);
                // Adds the previous region's length in whole seconds; for the second region above
                // offsetLen becomes 7200.
                offsetLen += (int) ((lastRegion.end - lastRegion.start) / DateUtils.SECOND_IN_MILLIS);

                regionOffsets[i] = offsetLen;

                mXLabels[i] = formatTime(timeModule.region.get(i).start);
                if (i == timeModule.region.size() - 1) {
                    mXLabels[i + 1] = formatTime(timeModule.region.get(i).end);
                }


            }

            // With a single region the end label goes in slot 1, since the i > 0 branch never
            // runs.
            if (timeModule.region.size() == 1) {
                mXLabels[1] = formatTime(timeModule.region.get(i).end);
            }

            // The label after this region sits at its end index: 7200 for region 0 above and 7200
            // + 7200 for region 1.
            mShowXLableIndex[2 * (i + 1)] = toMinuteIndex(region.end) + offsetLen;
            mShowXLableIndex[2 * (i + 1) + 1] = 0;

            for (int j = 0; j < region.quotes.size(); j++) {
                TimePointModule point = region.quotes.get(j);

                timeSpanVol += SafeNumber.parseDoubleSafe(point.v);
                timeSpanAmount += SafeNumber.parseDoubleSafe(point.a);


                // A point at 13:05 in the second region maps to 300 + 7200 = 7500.
                int timeIndex = toMinuteIndex(point.time) + offsetLen;


                final double price = point.price;
                //收盘价
                double close = NumberUtils.parseDoubleClean(point.c);
                double vol = NumberUtils.parseDoubleClean(point.v);
                // Lifts a weight below 1 to 1 before it goes into an entry; this only happens when
                // some region has points.
                if (oneHandWeight < 1) {
                    oneHandWeight = 1;
                }
                double amount = NumberUtils.parseDoubleClean(point.a);
                //最低价
                double low = SafeNumber.parseDoubleSafe(point.l);
                //最高价
                double high = SafeNumber.parseDoubleSafe(point.h);
                //开盘价
                double open = SafeNumber.parseDoubleSafe(point.o);
                // addCandle drops a point whose index falls behind the last kept one, so
                // out-of-order points are skipped.
                addCandle(formatTime(point.time), timeIndex, point.time, high, low, open, close, vol, amount);

                // Each region's last point moves the price marker and later regions overwrite it,
                // so the marker ends on the last point of the last region that has points.
                if (j == region.quotes.size() - 1) {
                    chart.pointView.setPosition(timeIndex,
                            (float) point.price);
                }
                // 初始加载的时候去判断一下
                if (!isChinese) {
                    // The flag turns on for good as soon as any point has both positive volume and
                    // positive amount, even if the bean said otherwise.
                    double v = NumberUtils.parseDoubleClean(point.v);
                    double a = NumberUtils.parseDoubleClean(point.a);

                    if (v > 0 && a > 0) {
                        isChinese = true;
                    }
                }

            }

            timeModule.totalVol += timeSpanVol;
            timeModule.totalAmount += timeSpanAmount;

        }

        // With no usable point, one flat entry at basePrice and index 0 is added so the data set
        // below can read entry 0.
        if (candleEntries.size() == 0) {
            addCandle(formatTime(regionStarts[0]), 0, regionStarts[0], basePrice, basePrice, basePrice, basePrice, 0, 0);
        }
        /**
         * 均线类型：证券按展示类型决定，其他按是否有成交额和成交量决定
         */
        for (int i = 0; i < candleEntries.size(); i++) {
            CandleEntry candleEntry = candleEntries.get(i);
            // Stocks take their type from showType; others use 1 only when both module totals are
            // positive, else 0.
            if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                candleEntry.setCacuMA5_Type(resolveMaType(bean));
            } else {
                if (timeModule.totalAmount > 0 && timeModule.totalVol > 0) {
                    candleEntry.setCacuMA5_Type(1);
                } else {
                    candleEntry.setCacuMA5_Type(0);
                }
            }
        }


        CandleDataSet set = new CandleDataSet(candleEntries,
                candleEntries.get(0).getClose());
        // applyChartStyle turns touch-up clearing on, and the call that follows turns it off
        // again, so this order must be kept.
        applyChartStyle(set);
        if (basePrice != 0) {
            set.setOpenPrice(basePrice);
        }
        //touch保留设置
        chart.setmTouchUpClear(false);

        set.setChartType(201);
        set.customLabels = true;
        set.labelTexts = mXLabels;
        set.labelPositions = mShowXLableIndex;
        set.setIndexType(301);
        set.setDrawAverage(true);
        chart.showGridX = false;
        chart.showGridY = false;
        CandleData candleData = new CandleData(xEntries, set);
        chart.getAxisLeft().setDataSet(set);
        chart.getAxisRight().setDataSet(set);
        chart.getViewPortHandler().setZoom(1f, 1f);
        chart.setData(candleData);


        // Entries are read back from the chart's data set and recomputed after the weight is
        // applied, so every main type reflects the final isChinese flag and weight.
        List<CandleEntry> items = chart.getCandleData().getDataSet().getEntries();
        /**
         * 重新算一遍吧！
         */
        applyOneHandWeight(bean.oneHandWeight);
        for (CandleEntry entry : items) {
            entry.setMainType(201, items, isChinese, digits);
        }
        CandleStickChartRenderer renderer1 = chart.getRenderer();
        renderer1.setChartType(201);
        // The mode flag reaches the renderer only when it is a TimeDataRenderer.
        if (renderer1.getDataRenderer() instanceof TimeDataRenderer) {
            TimeDataRenderer mainRenderer = (TimeDataRenderer) renderer1.getDataRenderer();
            mainRenderer.setChMode(isChinese);
        }


        // Renderer style depends on isChinese, so it runs after the flag is final.
        refreshRendererStyle();
        chart.resetChart();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Only showType 3 maps to 2; every other value gives 0.
     */
    protected int resolveMaType(QuotesBean bean) {
        int maType = 0;
        switch (bean.showType) {
            case 3://stock
                maType = 2;
                break;
        }
        return maType;
    }

    /**
     * Does nothing before data exists. With isChinese set it uses height ratio 0.73 and applies
     * type 8 to the entries; otherwise it uses 0.95 and sets the renderer's secondary type to -1,
     * leaving entries alone.
     */
    private void refreshRendererStyle() {
        if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null) {


            if (isChinese) {
                chart.getCandleData().getDataSet().heightRatio = .73f;
                setEntryType(8, false);
            } else {
                CandleStickChartRenderer renderer = chart.getRenderer();
                renderer.setDeputyType(-1);
                chart.getCandleData().getDataSet().heightRatio = .95f;
            }
        }
    }

    /**
     * 修改数据类型
     *
     * @param isRefresh
     */
    protected void setEntryType(int type, boolean isRefresh) {

        // Applies a type to every entry and to the renderer, and draws the right axis line only
        // for type 0. With isRefresh false it also notifies the data and posts a redraw, which may
        // be requested off the UI thread; any exception, such as from missing data, is printed and
        // swallowed.
        chart.setmAutoScaleLastLowestVisibleXIndex(null);
        YAxis axisRight = chart.getAxisRight();
        if (type == 0) {
            axisRight.setDrawAxisLine(true);
        } else {
            axisRight.setDrawAxisLine(false);
        }
        try {
            List<CandleEntry> items = chart.getCandleData().getDataSet().getEntries();
            for (CandleEntry item : items) {
                item.setType(type, items);
            }
            CandleStickChartRenderer renderer = chart.getRenderer();
            renderer.setDeputyType(type);
            if (!isRefresh) {
                chart.getCandleData().notifyDataChanged();
                chart.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets colors from the skin and resources, precision from digits, and fixed text sizes and
     * axis positions; halfWidth is taken from the content rectangle as it is at call time.
     */
    protected void applyChartStyle(CandleDataSet set) {
        set.setCardBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        set.titleTextColor = SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_main_text);
        if (digits != -1) {
            chart.getAxisLeft().setValueFormatter(new com.kingbi.corechart.utils.DigitsValueFormatter(digits));
            set.digits = digits;
        }

        SettingData sp = SettingData.getInstance(context);
        // With the color setting on, rises use the red colors and falls the green ones; otherwise
        // the pairs are swapped.
        if (sp.isColorEnabled()) {
            set.setIncreasingLineColor(context.getResources().getColor(org.veltarel.finance.quotes.R.color.quote_red_color));
            set.setDecreasingLineColor(context.getResources().getColor(org.veltarel.finance.quotes.R.color.quote_green_color));


            set.increasingColor = context.getResources().getColor(org.veltarel.finance.quotes.R.color.qo_k_red_color);
            set.decreasingColor = context.getResources().getColor(org.veltarel.finance.quotes.R.color.qo_k_green_color);
        } else {
            set.setIncreasingLineColor(context.getResources().getColor(org.veltarel.finance.quotes.R.color.quote_green_color));
            set.setDecreasingLineColor(context.getResources().getColor(org.veltarel.finance.quotes.R.color.quote_red_color));


            set.increasingColor = context.getResources().getColor(org.veltarel.finance.quotes.R.color.qo_k_green_color);
            set.decreasingColor = context.getResources().getColor(org.veltarel.finance.quotes.R.color.qo_k_red_color);
        }


        // White panel for the built-in skin, a night grey from resources for an external one.
        if (!SkinManager.getInstance().isExternalSkin()) {
            set.setPanelBackgroundColor(Color.WHITE);
        } else {
            set.setPanelBackgroundColor(context.getResources().getColor(R.color.th_bg_grey_night));
        }


        chart.getAxisRight().setTextSize(8f);
        chart.getAxisLeft().setTextSize(8f);
        chart.getXAxis().setTextSize(8f);

        set.setMaxLabelColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.setMinLabelColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        set.timeAverageColor = context.getResources().getColor(R.color.qo_time_avg);

        chart.getXAxis().setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_main_text));
        chart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.qo_k_yAxis_color));

        chart.getXAxis().setAxisLineColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_card_line));
        chart.getAxisLeft().setAxisLineColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_card_line));

        chart.getXAxis().setGridColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.qo_chart_grid_color));
        chart.getAxisLeft().setGridColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.qo_chart_grid_color));


        set.setPopupBackgroundColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_main_text_85alph));
        set.setShadowColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_main_text_60alph));

        set.setTimeStrokeColor(context.getResources().getColor(org.veltarel.finance.quotes.R.color.qo_chart_time_stroke));
        set.setTimeFillColor(context.getResources().getColor(org.veltarel.finance.quotes.R.color.qo_chart_time_full));
        set.setInfoTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.quotes.R.color.sk_main_text));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        set.setIncreasingPaintStyle(Paint.Style.STROKE);
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setNeutralPaintStyle(Paint.Style.STROKE);
        set.setShadowWidth(2f);
        set.setBodySpace(ToastUtils.dpToPx(context, 10f));
        set.setHighlightLineWidth(ToastUtils.dpToPx(context, 10f));
        set.setShowValues(false);

        chart.getAxisLeft().setDrawAxisLine(false);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawAxisLine(true);


        chart.setAutoScaleMinMaxEnabled(true);
        // 隐藏网格背景
        chart.setDrawGridBackground(false);

        chart.setmTouchUpClear(true);
        chart.styleApplied = true;
//        最大可视长度
        chart.halfWidth = (chart.getViewPortHandler().getContentRect().width() * .5f);
    }

    /**
     * 计算从基础时间到时间戳的秒数差
     *
     * @param ts
     * @return
     */
    public int toMinuteIndex(long ts) {
        // Despite the name, returns whole seconds since baseTime, truncated: a timestamp 90 500 ms
        // after baseTime gives 90. The result depends on which region start bindData left in
        // baseTime.
        return (int) ((ts - baseTime) / DateUtils.SECOND_IN_MILLIS);
    }

    protected void addCandle(String showTime, int timeIndex, long time, double high, double low, double open, double close, double vol,
                             double amount) {

        // Only a strictly smaller index is rejected, so two points in the same second both get
        // entries with the same x index.
        if (xEntries.size() > 0 && timeIndex < xEntries.get(xEntries.size() - 1).xIndex) {
            return;
        }
        xEntries.add(new ChartData(showTime, timeIndex, time));

        // The entry index is the list size before adding, which keeps it equal to the position of
        // the matching x value.
        candleEntries.add(new CandleEntry(candleEntries.size(), (float) high, (float) low, (float) open, (float) close, (float) vol,
                oneHandWeight,
                amount, chartType));
    }

    protected String formatTime(long time) {
        // Builds a new formatter on each call, using the default time zone; all points within one
        // minute share a label.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 1）去掉价格不合法的数据
     * 2）去掉超出交易区间时间的数据
     */
    protected void filterQuotes(TimeModule timeModule) {
        int i, j;
        // Walking each list from the end means a removal only shifts points already checked. A
        // point is removed if the instrument is not subscribed and its price is 0 or less, or if
        // its time lies outside the region's inclusive start and end.
        for (i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule region = timeModule.region.get(i);
            long st = region.start;
            long et = region.end;
            //倒序遍历集合 删除不合法的点
            for (j = region.quotes.size() - 1; j >= 0; j--) {
                TimePointModule point = region.quotes.get(j);
                if (!QuotesUtils.isSubscribed(timeModule.id) && point.price <= 0) {
                    region.quotes.remove(point);
                } else if (point.time < st || point.time > et) {
                    region.quotes.remove(point);
                }
            }
        }
    }


    /**
     * 用第一个有数据的区间的首个点，在首个区间头部插入基础时间的点
     *
     * @param timeModule
     */
    private void insertLeadingPoint(TimeModule timeModule) {
        if (timeModule.region.size() == 0) {
            return;
        }

        ArrayList<TimePointModule> firstRegionQuote = null;

        // Takes the first region that has any points, which may be a later one.
        for (int i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule region = timeModule.region.get(i);
            if (region.quotes.size() > 0) {
                firstRegionQuote = region.quotes;
                break;
            }
        }

        if (firstRegionQuote == null) {
            return;
        }

        // 插在集合头部第一位
        TimePointModule headPoint = new TimePointModule();
        TimePointModule first = firstRegionQuote.get(0);

        // Copies the first point's values but stamps it with baseTime, which here is the first
        // region's start.
        headPoint.c = first.c;
        headPoint.t = baseTime + "";

        //现手
        headPoint.v = first.v;

        //开盘价
        headPoint.o = first.o;

        headPoint.l = first.l;

        headPoint.h = first.h;

        headPoint.a = first.a;
        headPoint.formateData();


        // Placed at the head of the first region's list even when the values it copies came from a
        // later region.
        timeModule.region.get(0).quotes.add(0, headPoint);

    }

    protected long totalDuration(TimeModule timeModule) {
        // Sums each region's length in whole seconds; with two two-hour regions this gives 14400.
        long totalTs = 0;
        for (int i = 0; i < timeModule.region.size(); i++) {
            TimeRegionModule region = timeModule.region.get(i);
            totalTs += (region.end - region.start) / DateUtils.SECOND_IN_MILLIS;
        }
        return totalTs;
    }


    /**
     * 实时更新分时图的最后一个点
     *
     * @param quote
     */
    public void updateRealtime(QuotesBean quote) {
        if (quote == null) {
            return;
        }

        // Quotes for unsubscribed instruments without a positive price are ignored, matching what
        // filterQuotes does to history.
        if (!QuotesUtils.isSubscribed(quote.id) && quote.getDoubleNowPrice() <= 0) {
            return;
        }

        updateLastCandle(quote,
                quote.updatetime,
                quote.getDoubleNowPrice(),
                quote.getDoubleDealVolume(),
                quote.getDoubleDealMoney());
    }

    /**
     * 更新最后一个蜡烛
     *
     * @param time    时间, ms
     * @param dblNew  最新价
     * @param dblVol  成交量
     * @param dblData 成交额
     */
    private void updateLastCandle(QuotesBean quote,
                                  long time,
                                  double dblNew,
                                  double dblVol,
                                  double dblData) {
        // Everything below relies on bindData having built entries; any null or empty piece stops
        // the update.
        if (xEntries == null//未初始化分时图，不予处理
                || candleEntries == null//未初始化分时图，不予处理
                || chart == null//未初始化分时图，不予处理
                || chart.getCandleData() == null//未初始化分时图，不予处理
                || xEntries.size() == 0//未加载数据，不予处理
                || candleEntries.size() == 0) {//未加载数据 , 不予处理
            return;
        }
        // Only the first start and last end are checked, so a time in a gap between regions passes
        // here and is caught later when indexOfTime returns -1.
        if (!isInRange(time)) {
            return;
        }

        int lastIndex = xEntries.size() - 1;
        // 当前最后一分钟蜡烛时间上限边界
        long limitTs;
        // 当前最后一分钟蜡烛时间下限边界
        long limitBeforeTs;

        // The window for updating the last entry runs from the second-to-last x value's time to
        // one minute after it. With x values at 10:00:00 and 10:00:30, a quote at 10:00:45 updates
        // the last entry and one at 10:01:10 appends a new one.
        if (xEntries.size() > 1) {
            int preLastPointIndex = xEntries.size() - 2;

            limitBeforeTs =  xEntries.get(preLastPointIndex).time;
            limitTs = limitBeforeTs + DateUtils.MINUTE_IN_MILLIS;
        } else {
            //只有一个点的时候会在这里处理，此时视为从0分0秒 开始
            if (regionStarts != null && regionStarts.length > 0) {
                // With one entry the window ends one minute after the first region's start and
                // begins at 0.
                limitTs = regionStarts[0] + DateUtils.MINUTE_IN_MILLIS;
            } else {
                limitTs = xEntries.get(0).time;
            }
            limitBeforeTs = 0;
        }

        if (basePrice != 0) {
            chart.getCandleData().getDataSet().setOpenPrice(basePrice);
        }


        // 计算增量
        if (quote.getDoubleDealVolume() - lastDealVolume > 0) {
            // Volume counts only when the cumulative figure grew, and then the increment is the
            // quote's holdNum, not the difference.
            holdVolume = SafeNumber.parseDoubleSafe(quote.holdNum);
        } else {
            holdVolume = 0;
        }
        //成交额增量
        if (quote.getDoubleDealMoney() - lastDealMoney > 0) {
            holdAmount = SafeNumber.parseDoubleSafe(quote.holdNum) * quote.getDoubleNowPrice() * oneHandWeight;
        } else {
            holdAmount = 0;
        }

        // Stored before any early return below, so a quote that is later dropped still becomes the
        // baseline for the next one.
        lastDealVolume = quote.getDoubleDealVolume();
        lastDealMoney = quote.getDoubleDealMoney();

        // 超出最后一个点
        CandleEntry last = candleEntries.get(candleEntries.size() - 1);
        CandleEntry currLatestCadle;

        if (time > limitTs) {

            // The new entry has open, high, low and close all at the quote price, carries this
            // quote's increments and copies the previous entry's moving-average type.
            currLatestCadle = new CandleEntry(lastIndex + 1, (float) dblNew, (float) dblNew, (float) dblNew, (float) dblNew,
                    (float) holdVolume, oneHandWeight, holdAmount, chartType);

            currLatestCadle.setCacuMA5_Type(last.getCacuMA5type());
            int currIndex = indexOfTime(time);
            // A time in a gap between regions stops here, with nothing added and no redraw.
            if (currIndex == -1) {
                return;
            }
            chart.pointView.setPosition(currIndex, (float) dblNew);

            chart.getCandleData().addXValue(new ChartData(formatTime(time), currIndex, time));

            chart.getCandleData().getDataSet().addEntry(currLatestCadle);
        } else if (time > limitBeforeTs && time <= limitTs) {
            // 未超出最后一个点，更新最后一个点的值

            List<CandleEntry> items = chart.getCandleData().getDataSet().getEntries();
            currLatestCadle = items.get(lastIndex);

            // The last entry's close follows the price, its high and low widen to include it, and
            // the increments add to its amount and volume.
            currLatestCadle.setClose((float) dblNew);

            currLatestCadle.setAllPrice(holdAmount + currLatestCadle.getAllPrice());
            currLatestCadle.setmVolume((float) holdVolume + currLatestCadle.getmVolume());
            currLatestCadle.setHigh((float) Math.max(currLatestCadle.getHigh(), dblNew));
            currLatestCadle.setLow((float) Math.min(currLatestCadle.getLow(), dblNew));

            // The last x value takes the new label, index and time; its time only starts to bound
            // the window once another entry follows it.
            ChartData delegate = chart.getCandleData().getXValues().get(lastIndex);
            delegate.date = formatTime(time);
            int currIndex = indexOfTime(time);
            if (currIndex == -1) {
                return;
            }
            delegate.xIndex = currIndex;
            delegate.time = time;

            chart.pointView.setPosition(delegate.xIndex, (float) dblNew);
        } else {
            //接收到的行情数据时间戳不在最后一个点的区间内，直接返回
            chart.notifyDataSetChanged();
            // A time at or before the window start, such as a late quote, only triggers a redraw.
            chart.invalidate();
            return;
        }
        // The main type is recomputed for the touched entry only, against the full entry list.
        currLatestCadle.setMainType(201, chart.getCandleData().getDataSet().getEntries(), isChinese, digits);

        /**
         * 确保资金流对象临时主类单位一致
         */
        CandleStickChartRenderer renderer = chart.getRenderer();
        if (renderer.getDataRenderer() instanceof TimeDataRenderer) {
            ((TimeDataRenderer) renderer.getDataRenderer()).setChMode(isChinese);
        }

        // Uses the current latest entry, appended or updated, and gives it the quote's cumulative
        // totals, not the increments.
        AverageEntry mainViewEntry = (AverageEntry) currLatestCadle.getMainEntry();
        mainViewEntry.setDealMoney(dblData);
        mainViewEntry.setDealVolume(dblVol);

        // Both renderers refresh after the values change; the sub renderer only when one is set.
        renderer.getDataRenderer().refresh();
        if (renderer.getSubRenderer() != null) {
            renderer.getSubRenderer().refresh();
        }
        chart.notifyDataSetChanged();
        chart.invalidate();
    }


    /**
     * 校验时间是否在区间内
     *
     * @param time
     * @return
     */
    private boolean isInRange(long time) {
        // Empty arrays mean no region was bound, so nothing is in range; both bounds are
        // inclusive.
        if (regionStarts.length == 0 || regionEnds.length == 0) {
            return false;
        }
        //第一个点和最后一个点进行比较即可，中间含区间重叠点的情况暂不考虑
        long first = regionStarts[0];
        long last = regionEnds[regionEnds.length - 1];
        if (time < first || time > last) {
            return false;
        }
        return true;
    }

    /**
     * 根据时间获得区间索引
     *
     * @param time
     * @return
     */
    private int indexOfTime(long time) {
        // Fallback for empty arrays: seconds from baseTime with no region offset.
        if (regionStarts.length == 0 || regionEnds.length == 0 || regionOffsets.length == 0) {
            int index = toMinuteIndex(time);
            return index;
        }

        for (int i = 0; i < regionStarts.length; i++) {
            // The first region whose inclusive bounds contain the time wins. With the regions
            // above, 11:30 maps to 7200 in the first and 13:00 to 7200 in the second, so both ends
            // of the seam share an index; 12:00 matches neither and gives -1.
            if (time >= regionStarts[i] && time <= regionEnds[i]) {
                int index = calcIndex(time, regionStarts[i], regionOffsets[i]);
                return index;
            }
        }
        //直接返回-1，说明数据有问题。
        return -1;
    }

    /**
     * 计算index
     *
     * @param time
     * @param regionStart
     * @param regionIndexOffset
     * @return
     */
    private int calcIndex(long time, long regionStart, long regionIndexOffset) {
        // Seconds since the region start plus the region's offset, truncated; 13:05 in the second
        // region gives 300 + 7200 = 7500.
        int index = (int) ((time - regionStart) / DateUtils.SECOND_IN_MILLIS + regionIndexOffset);
        return index;
    }

    public void invalidateChart() {
        if (chart != null) {
            // Passes the request to the chart's own refresh; a null chart is ignored.
            chart.refresh();
        }
    }



}
