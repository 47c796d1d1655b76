package org.veltarel.finance.quotes.detail.activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.XAxis;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.utils.ChartConstants;
import com.kingbi.corechart.utils.DigitsValueFormatter;
import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 描述 ：行情基类
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {

    //是否中长K
    protected boolean isCH;

    public int chartType;//图类型

    /**
     * 分时和K图的view
     */
    CandleStickChart candleChart;


    protected TimeMoreDetailView mTimeMoreView;

    protected SettingData settingData;

    protected QuotesBean bean;

    protected long firsttime;

    protected int tempstart;

    int lastIndex;

    /**
     * Rebuilt on each initTimeData and handed to the candle holder.
     */
    private HashMap<Long, Integer> timeIndexMap;

    /**
     * Sized to the region count on each initTimeData.
     */
    private long[] rangeStarts;
    private long[] endTimes;
    private long[] closeTimes;


    DetailPresenter presenter;

    KIndicatorManager indicatorManager;

    /**
     * Starts at 101, one of the types for which setChartStyle turns scaling off.
     */
    protected int currentType = 101;

    /**
     * -1 means unset; setChartStyle applies a digit formatter only when this differs.
     */
    protected int digits = -1;


    ArrayList<CandleEntry> candleEntries;
    ArrayList<ChartData> timeEntries;

    //检测是配置文件的时间
    private class ConfigTimeStateChecker implements ColorResolver {

        /**
         * Result codes: 0 when there is no last timestamp or the trade lies in an earlier year; 2
         * when the trade falls in a later year or on a different day; 1 when it is the same day.
         */
        @Override
        public MatchResult checkState(long tradeTime, long nowTime) {
            // Until the config has loaded, the result comes from checkRefreshOrAdd instead of the
            // date rules below.
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(nowTime);
            }

            long lastTime = getLastTimestamp();
            // -1 from getLastTimestamp means there is nothing to compare against.
            if (lastTime == -1) {
                return MatchResult.of(0);
            }

            // 跨年 , 变色
            if (getYear(tradeTime) > getYear(lastTime)) {
                return MatchResult.of(2);
            }

            //判断是否是跨天
            if (getYear(tradeTime) == getYear(lastTime)) {
                // The years match, so a mismatch in the strings formatted by longToStr_k is
                // treated as a new day.
                if (!longToStr_k(tradeTime, true).equals(longToStr_k(lastTime, true))) {
                    return MatchResult.of(2);
                }

                return MatchResult.of(1);
            }

            return MatchResult.of(0);
        }
    }

    /**
     * 设置图表样式
     */
    protected void setChartStyle(CandleDataSet style) {
        style.setCardBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        style.titleTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        // One 0.5dp width is shared by both axis lines and both grids.
        float axisLineWidth = ToastUtils.dip2pxFloat(this, 0.5f);
        candleChart.getAxisLeft().setAxisLineWidth(axisLineWidth);
        candleChart.getXAxis().setAxisLineWidth(axisLineWidth);
        candleChart.getAxisLeft().setGridLineWidth(axisLineWidth);
        candleChart.getXAxis().setGridLineWidth(axisLineWidth);
        // The default skin uses fixed light colors and the DAY marker colors. An external skin
        // uses the dark set and the NIGHT marker colors.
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
            // Red-rise swaps which colors mean up and down. In this mode the cg red text and
            // background take the qo_cg_more colors and the green ones the qo_cg_empty colors; the
            // other mode reverses this.
            if (settingData.isRedRise()) {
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

            // Same swap as the light branch, but volume bars use the public_volum_ colors here.
            if (settingData.isRedRise()) {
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
            // These axis colors are overwritten by the shared skin colors after the branch.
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
        // Icons are 20dp regardless of skin.
        style.iconSize = CommonUtils.dp2px(getApplicationContext(), 20.0f);

        style.setYAxisLabelColor(SkinManager.getInstance().getColor(R.color.qo_k_yAxis_color));
        style.setMainTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        // These shared assignments run after the skin branch and replace the axis text, axis line
        // and grid colors set there. The popup and shadow colors set there are also replaced just
        // below.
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
        // setIndicatorColors below replaces this value.
        style.coreLineColor = Color.parseColor("#3A78C4");
        style.setDimTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color));

        style.cgLineColor = SkinManager.getInstance().getColor(R.color.public_blue_color);

        style.latestPriceColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        style.fullScreenButtonColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        style.cgBlueTextColor = SkinManager.getInstance().getColor(R.color.qo_cg_blue_text);
        style.cgBlueBgColor = SkinManager.getInstance().getColor(R.color.qo_cg_blue_bg);

        style.subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        // -1 means no digit count is set. In that case the axis keeps its existing formatter and
        // the data set its decimalDigits.
        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
            style.digits = digits;
        }


        style.setInfoTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        style.timeAverageColor = getResources().getColor(R.color.qo_time_avg);

        // Runs after the shared block. The core, pressure and support line colors and the cg
        // increase, decrease and line colors all end up from the qo_indi_ resources, overwriting
        // any values set for them earlier in this method.
        setIndicatorColors(style);

        style.crossLabelTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        style.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Rising candles are drawn hollow, falling ones filled, unchanged ones hollow.
        style.setIncreasingPaintStyle(Paint.Style.STROKE);
        style.setDecreasingPaintStyle(Paint.Style.FILL);
        style.setNeutralPaintStyle(Paint.Style.STROKE);
        style.setShadowWidth((float) ToastUtils.dpToPx(getApplicationContext(), 1f));
        style.setBodySpace((float) CommonUtils.dp2px(getApplicationContext(), 0f));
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
            // Replaces the zero body space set above. These fixed types get 4dp between candles;
            // every other type keeps 0 and scales on X only.
            candleChart.setScaleEnabled(false);
            style.setBodySpace((float) CommonUtils.dp2px(getApplicationContext(), 4f));
        } else {
            candleChart.setScaleEnabled(true);
            candleChart.setScaleYEnabled(false);
            style.setBodySpace((float) CommonUtils.dp2px(getApplicationContext(), 0f));
        }


        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.setDrawGridBackground(false);
        candleChart.setmTouchUpClear(true);
        candleChart.styleApplied = true;
        // Half of the content width at this moment, e.g. a 600 px content rect gives 300.
        candleChart.halfWidth = candleChart.getViewPortHandler().getContentRect().width() * (float) 0.5;


        updateGoldenSection(style);
    }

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
        // With no regions the loop does not run and the result is 0. With one region, both the
        // lead-in and the tail are added to that region.
        int regionNum = module.region.size();
        long endTime = 0;
        // 从开始时间到结束时间逐条数据的加
        for (int i = 0; i < regionNum; i++) {
            TimeRegionModule region = module.region.get(i);
            // Each span is divided by 1000 on its own, so remainders are dropped per span. Gaps
            // between regions are not counted; the lead-in before the first region and the tail
            // after the last one are. Example: starttime 0, regions 1000–61000 and 121000–181000,
            // endtime 241000 gives 1 + 60 + 60 + 60 = 181.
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
        candleChart.getRenderer().isTimeChart = true;
        candleChart.xAxisRenderer.isTimeAxis = true;
        candleChart.yAxisRenderer.isTimeAxis = true;

        formatData(module);

        // formatData has already run, and the chart is already visible and in time mode. Only the
        // entry building below is skipped when there are no regions.
        if (module.region.size() == 0) {
            return;
        }
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<ChartData> timeEntries = new ArrayList<>();
        // 201 marks the time chart and is passed on to commonTimeData and commonTimeChart.
        chartType = 201;

        candleChart.xMin = 0;
        // The time axis spans 0 to the summed seconds from getEndTime, set before addFullPoint
        // runs.
        candleChart.xMax = getEndTime(module);
        // firsttime is the start of the first region, not module.starttime.
        firsttime = module.region.get(0).start;

        addFullPoint(module);

        int regionNum = module.region.size();
        // Two position slots per region plus two more; e.g. 2 regions give 6 slots and 3 labels.
        int firstRegion = regionNum + 1;
        int timeCount = firstRegion * 2;//时间段总数目
        float[] positionList = new float[timeCount];
        String[] labels = new String[module.region.size() + 1];//标签
        rangeStarts = new long[module.region.size()];
        endTimes = new long[module.region.size()];
        closeTimes = new long[module.region.size()];
        timeIndexMap = new HashMap<>();
        // Past the early return there is at least one region, so slots 0 and 1 and label 0 exist.
        // The first label is the start of the first region.
        if (timeCount > 0) {
            positionList[0] = 0;
            positionList[1] = 0;
            labels[0] = longToStr(module.region.get(0).start, true);//分时
            // The first region's close time starts at 0.
            closeTimes[0] = 0;
        }
        // Reset on every load so values left by an earlier module do not carry into this one.
        tempstart = 0;
        lastIndex = 0;

        commonTimeData(candleEntries, timeEntries, module, positionList, labels, 201, 0, 0);

        indicatorManager.getCandleHolder().setTimeIndexMap(timeIndexMap);
        // Takes the last time entry's xIndex, so commonTimeData must have added at least one
        // entry; an empty list throws IndexOutOfBoundsException here.
        indicatorManager.getCandleHolder().setRegions(module.region, timeEntries.get(timeEntries.size() - 1).xIndex);

        for (int i = 0; i < candleEntries.size(); i++) {
            CandleEntry entry = candleEntries.get(i);
            if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {//股票的

                entry.setCacuMA5_Type(getStockCacuMA5Type());//均价的量
            } else {

                // Non-stock quotes get type 1 only when both total amount and total volume are
                // positive, otherwise 0. Stocks take getStockCacuMA5Type for every entry.
                if (module.totalAmount > 0 && module.totalVol > 0) {
                    entry.setCacuMA5_Type(1);
                } else {
                    entry.setCacuMA5_Type(0);
                }
            }
        }

        // The fields get new list objects holding the same entries, so they do not share lists
        // with the locals filled by commonTimeData.
        this.candleEntries = new ArrayList<>();
        this.timeEntries = new ArrayList<>();


        this.candleEntries.addAll(candleEntries);
        this.timeEntries.addAll(timeEntries);


        commonTimeChart(positionList, labels, 201);
        candleChart.getXAxis().setTextSize(8);
        candleChart.getAxisLeft().setTextSize(8);

        if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
            // The medium/long K layout uses a main chart ratio of 0.73 and calls
            // OnRightIndexChange with 8; otherwise the ratio is 0.95.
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


}
