/*
 * Shows a comparison of several quoted instruments: a horizontal list of their current quotes
 * above a line chart of each one's fractional price change over time. The instruments arrive in
 * the activity intent under "data". initViews builds the id array and bean map from them, sets up
 * the chart and list, and creates a periodic quote subscriber, which onResume subscribes and
 * onPause unsubscribes. Presenter callbacks switch between loading, error and chart states:
 * onQuotesLoaded refreshes the list and, on the first load, requests chart history, which
 * showChart renders. Once renderChart sets chartReady, live ticks reach updateLineWithBean through
 * the handler and batch loads reach updateLineData; both either overwrite the last point of a line
 * or append a new one.
 */
package org.veltarel.finance.quotes.detail.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.json.JSONArray;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.detail.adapter.PKItemRenderer;
import org.veltarel.finance.quotes.detail.chart.TimeAxisFormatter;
import org.veltarel.finance.quotes.detail.compare.PkComparePresenter;
import org.veltarel.finance.quotes.detail.module.PKChartInfo;
import org.veltarel.finance.quotes.detail.view.QuotesPKView;
import org.veltarel.finance.quotes.detail.widget.FlashView;
import org.veltarel.finance.quotes.detail.widget.GrossView;
import org.veltarel.finance.quotes.detail.widget.PKMarkerView;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.view.IFLinearLayout;

/**
 * Implements QuotesPKView so the presenter from createPresenter can drive the view states and push
 * loaded quotes; it also handles taps on the close and retry buttons.
 */
public class QuotesPKFragment extends BaseFragment implements View.OnClickListener, QuotesPKView {
    @BindView(R2.id.rv_pk)
    RecyclerView rv_pk;
    @BindView(R2.id.chart_pk)
    LineChart chart_pk;

    @BindView(R2.id.lly_network_failure)
    LinearLayout lly_network_failure;

    @BindView(R2.id.nfl_loading)
    NetworkFailureLayout failureLayout;

    @BindView(R2.id.fl_chart)
    FrameLayout flChart;

    @BindView(R2.id.llyt_loading)
    IFLinearLayout llyt_loading;

    @BindView(R2.id.iv_close)
    TextView ivClose;

    @BindView(R2.id.btn_network_failure)
    Button btn_network_failure;

    @BindView(R2.id.gross_view)
    GrossView gross_view;

    @BindView(R2.id.flash_view)
    FlashView flash_view;

    @BindView(R2.id.pk_mark_view)
    PKMarkerView pkMarkerView;

    @BindView(R2.id.ll_marker)
    LinearLayout llMarker;


    /**
     * Rows of the horizontal list, shared directly with the adapter: the latest loaded quotes,
     * possibly followed by a placeholder bean with pktype 1. Live ticks update rows in place.
     */
    private ArrayList<QuotesBean> quoteBeans = new ArrayList<>();
    /**
     * Created only when the intent list is non-empty; otherwise it stays null, which onResume and
     * onPause check before subscribing.
     */
    private DataGenerator<QuotesBean> quotesSubscriber;
    private ArrayList<QuotesBean> intentBeans;
    /**
     * This field and the colour fields below are filled by initColors before the chart is styled.
     */
    private int borderWidth;
    private int axisColor;
    private int gridColor;
    private int textColor;
    private int dimColor;
    private int highlightTextColor;
    private int highlightBackColor;
    private int backgroundColor;
    /**
     * Set in initViews from whether an external skin is loaded; initColors uses it to pick the dim
     * and highlight colours.
     */
    private boolean nightMode;
    private CommonRcvAdapter pkAdapter;
    private long lastUpdateTime;
    /**
     * Counts from 76 down to 0 on each cycle; renderChart turns each value into the flash ring's
     * radius and alpha.
     */
    private ValueAnimator flashAnimator = ValueAnimator.ofInt(76, 0);

    /**
     * Maps id to bean: seeded from the intent and overwritten on the first load. renderChart reads
     * each line's name from it, so every id in the chart data must be present here.
     */
    private HashMap<String, QuotesBean> beanMap = new HashMap<>();

    /**
     * Decimal digits per id, filled on the first load and applied to the matching line's data set.
     */
    private HashMap<String, Integer> digitsMap = new HashMap<>();
    /**
     * Minute resolution: two times that format to the same text count as the same chart point,
     * which decides overwrite versus append.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 图表缩放比例、价格标签宽度
     */
    private float zoomRatio = 0.9f, labelWidth;

    /**
     * Used only to measure the price label width in initViews.
     */
    private Paint labelPaint = new Paint();

    /**
     * True only from the end of a successful renderChart until the next showLoading; both line
     * updaters drop data while it is false.
     */
    private boolean chartReady;

    /**
     * Instrument ids in intent order, sent with every batch quote and chart request.
     */
    private JSONArray idArray = new JSONArray();

    private boolean firstLoad = true;

    /**
     * Ordered id-to-points map from the last rendered chart info; its order fixes each line's
     * colour.
     */
    public LinkedHashMap<String, ArrayList<Entry>> entryDatas;
    /**
     * Per-id last timestamp a line may reach; updaters skip any tick later than it, and they
     * expect an entry for every id that has a line.
     */
    public HashMap<String, Long> endTimes;
    /**
     * Millisecond base of the x axis: an x value is the number of whole minutes since this time.
     */
    public long startTimestamp;

    // green, purple, blue, yellow, red
    private int[] lineColors = {Color.parseColor("#188E36"), Color.parseColor
            ("#834CCF"), Color.parseColor("#3E6DCD"), Color.parseColor("#DB970F"),
            Color.parseColor("#D84224")};

    private int[] lineColorsNight = {
            Color.parseColor("#4ABF8D"),
            Color.parseColor("#B17CD5"),
            Color.parseColor("#65AEE0"),
            Color.parseColor("#E0B34E"),
            Color.parseColor("#FB7B62")
    };

    private FragmentHandler handler;

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
     * after the fragment is collected is dropped.
     */
    public static class FragmentHandler extends Handler {
        WeakReference<QuotesPKFragment> fragmentRef;

        public FragmentHandler(QuotesPKFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuotesPKFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // What 3 refreshes the list rows; what 7 carries a QuotesBean in obj and plots that
            // single tick.
            switch (msg.what) {
                case 3:
                    fragment.pkAdapter.notifyDataSetChanged();
                    break;

                case 7:
                    fragment.updateLineWithBean((QuotesBean) msg.obj);
                    break;
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds the presenter with the application context rather than the activity.
     */
    public PkComparePresenter newPresenter() {
        return new PkComparePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotes_pk;
    }

    @Override
    protected void initViews() {
        // Each flash cycle lasts 1.5 s and repeats almost without limit.
        flashAnimator.setDuration(1500);
        flashAnimator.setRepeatCount(Integer.MAX_VALUE - 1);

        //nighMode
        nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();

        Intent intent = getActivity().getIntent();
        // The extra is cast without a check; if it is absent, intentBeans stays null.
        if (intent != null && intent.getSerializableExtra("data") != null) {
            intentBeans = (ArrayList<QuotesBean>) intent.getSerializableExtra("data");
        }

        // With no instruments the setup stops here: no chart styling, listeners, adapter,
        // subscriber or handler are created, and onResume returns early because the subscriber is
        // null.
        if (intentBeans == null || intentBeans.size() <= 0) {
            return;
        }


        // The reserved label width is the width of an eight-character number at 9 dp, plus 10 dp
        // of padding; renderChart shrinks the chart horizontally by this amount so the y labels,
        // drawn inside the chart, fit.
        labelPaint.setTextSize(Utils.convertDpToPixel(9f));
        labelWidth = labelPaint.measureText("0.000000") + Utils.convertDpToPixel(10f);

        // A duplicate id keeps only the last bean in the map but appears twice in idArray.
        for (QuotesBean bean : intentBeans) {
            beanMap.put(bean.id, bean);
            idArray.put(bean.id);
        }

        setupChart();
        setListeners();

        setupRecyclerView();
        subscribeQuotes();

        // The handler is created last; onQuoteUpdate posts to it, so ticks must not arrive before
        // initViews returns.
        handler = new FragmentHandler(this);
    }

    private void setListeners() {
        ivClose.setOnClickListener(this);
        btn_network_failure.setOnClickListener(this);

        chart_pk.setExtraLeftOffset(4f);
        chart_pk.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

                // Hides the marker whenever a gesture on the chart ends, so it shows only while
                // the chart is touched.
                pkMarkerView.setVisibility(View.GONE);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float
                    velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    private void subscribeQuotes() {
        quotesSubscriber = DataGenerator.create(getContext(), QuotesBean.class);
        // The stored interval is in seconds; for example, 3 becomes 3000 ms.
        quotesSubscriber.setInterval(Preferences.getInstance(getContext()).getQuotesRefreshInterval() * 1000);
        quotesSubscriber.setCallback(new QuoteCallback<QuotesBean>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> instruments, QuotesBean quotesBean) {
                // Copies the tick into the first row with the same id; a tick whose id is not in
                // the list is still plotted.
                for (QuotesBean bean : quoteBeans) {
                    if (TextUtils.equals(bean.id, quotesBean.id)) {
                        bean.cloneBean(quotesBean);
                        break;
                    }
                }


                // Both messages are handled in posting order: first the list refresh, then the
                // tick is plotted.
                handler.sendEmptyMessage(3);
                handler.obtainMessage(7, 0, 0, quotesBean)
                        .sendToTarget();
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> instruments) {
                // Skips the HTTP fallback when the activity is finishing or netState is -1.
                // Otherwise it requests every id, whatever the instruments argument holds.
                if (getActivity().isFinishing() || ScreenMetrics.netState == -1) {
                    return;
                }
                ((PkComparePresenter) presenter).requestBatchQuotes(idArray);

            }
        });
    }

    /**
     * 初始化chart
     */
    private void setupChart() {
        ToastUtils.dpToPx(getContext(), 1f);
        // Must run first, because the styling below reads the colour and width fields it sets.
        initColors();
        chart_pk.setExtraBottomOffset(4f);
        chart_pk.setBackgroundColor(backgroundColor);
        chart_pk.setDrawBorders(false);

        // Labels are drawn inside the plot area, which is why renderChart reserves labelWidth.
        chart_pk.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart_pk.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        chart_pk.getAxisLeft().setLabelCount(5);
        chart_pk.getAxisLeft().setTextColor(textColor);
        chart_pk.getAxisLeft().setAxisLineColor(axisColor);
        chart_pk.getAxisLeft().setAxisLineWidth((float) borderWidth);
        chart_pk.getAxisLeft().setTextSize(8f);
        chart_pk.getXAxis().setTextSize(8f);

        chart_pk.getAxisLeft().setGridColor(gridColor);
        chart_pk.setDescription(null);

        chart_pk.getXAxis().setXOffset(1.0f / 1f);
        chart_pk.getXAxis().setLabelCount(4);
        chart_pk.getXAxis().setGridColor(gridColor);//gridColor
        chart_pk.getXAxis().setAxisLineWidth(0f);
        chart_pk.getXAxis().setTextColor(textColor);
        chart_pk.getXAxis().setAxisLineColor(axisColor);
        chart_pk.getXAxis().setAxisLineWidth((float) borderWidth);
        // Capping the y scale at 1 prevents vertical zoom.
        chart_pk.getViewPortHandler().setMaximumScaleY(1f);
        chart_pk.getXAxis().setGridColor(gridColor);

        chart_pk.setHighLightTextColor(highlightTextColor);
        chart_pk.setHighLightBackColor(highlightBackColor);
    }

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Quote cards scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_pk.setLayoutManager(layoutManager);
        pkAdapter = createAdapter();
        rv_pk.setAdapter(pkAdapter);
    }

    /**
     * create adapter
     *
     * @return
     */
    private CommonRcvAdapter<QuotesBean> createAdapter() {
        // The adapter wraps quoteBeans itself, so clear/addAll in onQuotesLoaded and in-place
        // cloneBean edits appear after notifyDataSetChanged.
        return new CommonRcvAdapter<QuotesBean>(quoteBeans) {
            @Override
            public AdapterItem createItem(Object type) {
                PKItemRenderer item = new PKItemRenderer(QuotesPKFragment.this.getContext());
                item.setRectColors(lineColors);
                return item;
            }

        };
    }

    /**
     * Reads axis, grid, text and background colours from the skin manager and picks dim and
     * highlight colours for night or day; nightMode must already be set, as initViews does.
     */
    public void initColors() {
        axisColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_weight_line);
        gridColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.qo_pk_grid_color);
        borderWidth = CommonUtils.dpToPx(getContext(), 0.5f);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        backgroundColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color);
        if (nightMode) {
            // dimColor colours the dashed highlight line of each data set.
            dimColor = Color.argb(0xB2, 0xB2, 0xB2, 0xB2);
            highlightTextColor = getResources().getColor(R.color.th_bg_grey_night);
            highlightBackColor = Color.argb(0xE6, 0x91, 0x96, 0x9B);
        } else {
            dimColor = Color.argb(0xB2, 0, 00, 0);
            highlightTextColor = Color.WHITE;
            highlightBackColor = Color.argb(0xE6, 0x38, 0x4E, 0x68);
        }
    }

    @Override
    public void showChart(PKChartInfo info) {

        // Hides the loading and error views before showing the chart container, the reverse of
        // showLoading and showError.
        llyt_loading.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        flChart.setVisibility(View.VISIBLE);

        renderChart(info);

    }

    private void renderChart(PKChartInfo info) {

        // Kept in fields because both line updaters read endTimes and startTimestamp later.
        entryDatas = info.mEntryDatas;
        endTimes = info.mEndMap;
        startTimestamp = info.startTimeStamp;

        // Drops the previous data before the renderer receives the new time base.
        chart_pk.clear();
        chart_pk.getRenderer().setStartTime(startTimestamp);

        LinkedHashMap<String, ArrayList<Entry>> entryDatas = info.mEntryDatas;
        ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
        int index = 0;

        // Lines are built in the map's insertion order, and index picks each line's colour.
        for (String id : entryDatas.keySet()) {
            ArrayList<Entry> values = entryDatas.get(id);
            String name = beanMap.get(id).getName();
            // The bean name is the data set label; both updaters look lines up by this label,
            // ignoring case.
            LineDataSet dataSet = new LineDataSet(values, name);
            // Digits are applied only after the first load has filled digitsMap.
            if (digitsMap.containsKey(id)) {
                dataSet.setDigits(digitsMap.get(id));
            }
            dataSet.setHighLightColor(dimColor);
            dataSet.enableDashedHighlightLine(5f, 5f, 1f);
            dataSet.setLineWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(1f));
            dataSet.setColor(lineColors[index % 5]);
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSet.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());

            dataSets.add(dataSet);
            index++;
        }


        // The marker gets the same time base and colours as the lines, and is raised above the
        // chart so it draws on top.
        pkMarkerView.setup(startTimestamp, llMarker);

        pkMarkerView.setMarkColors(lineColors);


        pkMarkerView.bringToFront();
        pkMarkerView.setLineChart(chart_pk);
        chart_pk.setMarker(pkMarkerView);


        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(dataSets);
        //value formatter
        lineData.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        chart_pk.setData(lineData);


        XAxis xAxis = chart_pk.getXAxis();
        xAxis.setYOffset(0f);
        TimeAxisFormatter timeAxisFormatter = new TimeAxisFormatter();
        timeAxisFormatter.setBaseTime(startTimestamp);
        xAxis.setValueFormatter(timeAxisFormatter);
        xAxis.setAxisLineColor(gridColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(true);


        YAxis leftYAxis = chart_pk.getAxisLeft();
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setAxisLineColor(gridColor);
        //value formatter
        leftYAxis.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());


        YAxis rightYAxis = chart_pk.getAxisRight();
        rightYAxis.setEnabled(false);

        chart_pk.getLegend().setEnabled(false);


        // Reserves label room as a fraction of the chart width. For example, width 1000 px and
        // labelWidth 100 px give 0.9. A width of 0 gives negative infinity, and any value outside
        // 0.5–1 falls back to 0.8.
        float totalWidth = chart_pk.getViewPortHandler().getChartWidth();
        float v = (totalWidth - labelWidth) / totalWidth;
        zoomRatio = v;
        if (zoomRatio < 0.5f || zoomRatio > 1f) {
            zoomRatio = 0.8f;
        }
        //设置放大倍数以yaxis 为中心向x轴左右缩放 ；x=1,不放大；x>1, 放大，显示部分Ｘ轴数据；　x<1,控件Ｘ轴左右留边，zoomRatio默认为0.9
        chart_pk.getViewPortHandler().setZoomRatio(zoomRatio);

        gross_view.setLineChart(chart_pk);
        chart_pk.setGross(gross_view);
        flash_view.setLineChart(chart_pk);

        // Maps each animated value v to radius 76 − v and alpha 3v: at v = 76 the radius is 0 and
        // alpha is 228; at v = 0 the radius is 76 and alpha is 0. The ring therefore grows as it
        // fades.
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops drawing once the activity is finishing.
                if (getActivity().isFinishing()) {
                    return;
                }

                if (flash_view != null && animation != null) {
                    int value = (int) animation.getAnimatedValue();
                    flash_view.setBigCircleRadius(76 - value);
                    flash_view.setAlphaValue(3 * value);
                    flash_view.invalidate();
                }
            }
        });

        chart_pk.setFlash(flash_view);
        flashAnimator.start();

        chart_pk.notifyDataSetChanged();
        chart_pk.invalidate();
        // Set last, so neither updater touches a chart that is only partly built.
        chartReady = true;
    }

    @Override
    public void showLoading() {
        // Clearing chartReady here makes both updaters ignore data until the next render.
        chartReady = false;
        llyt_loading.setVisibility(View.VISIBLE);
        flChart.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);

    }

    @Override
    public void showError() {
        flChart.setVisibility(View.GONE);
        llyt_loading.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 更新chart的bean 的绘制
     *
     * @param updateBeans
     */
    public void updateLineData(ArrayList<QuotesBean> updateBeans) {

        // Drops updates when detached or finishing, before the chart is rendered, or when the
        // chart has no data.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (!chartReady) {
            return;
        }


        com.github.mikephil.charting.data.LineData data = chart_pk.getLineData();
        if (data == null) {
            return;
        }

        for (QuotesBean bean : updateBeans) {
            // Beans whose name matches no line are skipped.
            com.github.mikephil.charting.interfaces.datasets.ILineDataSet set = data.getDataSetByLabel(bean.name, true);
            if (set != null) {
                long updatetime = bean.updatetime;

                long xMax = endTimes.get(bean.id);
                // Ticks after this instrument's end time are not plotted.
                boolean append = updatetime <= xMax;

                if (!append) {
                    continue;
                }

                // Whole minutes since the start. For example, start 09:00 and update 09:07:30 give
                // 450000 / 60000 = 7.
                long targetX = (updatetime - startTimestamp) / (60 * 1000);
                float sell = (float) bean.getDoubleSell();

                // Without a last close or settlement price, a base price is derived and stored as
                // the last close before the change is computed.
                if (bean.getDoubleLastCloseOrSettlementPrice() == 0) {
                    bean.setLastClose(NumberUtils.formatDecimalHalfEven(getBasePrice(bean), bean.digits, false));
                }

                // Fractional change against the last close, to 4 decimals. For example, sell 101.5
                // and last close 100 give 0.015.
                double valueY = SafeNumber.divide(sell - bean
                        .getDoubleLastCloseOrSettlementPrice(), bean.getDoubleLastCloseOrSettlementPrice(), 4);


                // Converts the line's last x back to milliseconds; for example, x 7 becomes start
                // + 420000.
                float x = set.getXMax();
                long currTime = (long) x * 60 * 1000 + startTimestamp;

                // A tick older than the line's last point is skipped.
                if (updatetime < currTime) {
                    //当前时间早于已有最后一个点的时间
                    continue;
                }

                String targetTime = timeFormat.format(new Date(updatetime));
                String endTime = timeFormat.format(new Date(currTime));

                TimePointModule module = new TimePointModule();
                module.c = bean.getSell();
                module.t = "" + bean.updatetime;

                // Same HH:mm as the last point means the tick overwrites that point (closest entry
                // to x); otherwise a new point is appended at targetX.
                if (TextUtils.equals(targetTime, endTime)) {
                    Entry entry = set.getEntryForXValue(x, 1f);
                    entry.setDate(timeFormat.format(bean.updatetime));
                    entry.setY((float) valueY);
                    entry.setData(module);
                    continue;
                }
                Entry entry = new Entry(targetX, (float) valueY);
                entry.setDate(timeFormat.format(bean.updatetime));
                entry.setData(module);
                entry.setName(bean.name);
                set.addEntry(entry);
            }
        }


        // Data and chart are notified and redrawn once, after all beans are applied.
        data.notifyDataChanged();
        chart_pk.notifyDataSetChanged();
        chart_pk.invalidate();

    }

    /**
     * 获取beans
     *
     * @param beans
     */
    @Override
    public void onQuotesLoaded(ArrayList<QuotesBean> beans) {
        // A null or empty list leaves the rows untouched.
        if (beans != null && beans.size() > 0) {
            quoteBeans.clear();
            quoteBeans.addAll(beans);

            // When fewer quotes came back than instruments were requested, and fewer than five, a
            // blank bean with pktype 1 is added as the last row. For example, 3 quotes for 4
            // instruments give 4 rows.
            if (quoteBeans.size() != beanMap.size() && quoteBeans.size() < 5) {
                QuotesBean bean = new QuotesBean();
                bean.pktype = 1;
                quoteBeans.add(bean);
                pkAdapter.notifyDataSetChanged();
            } else {
                pkAdapter.notifyDataSetChanged();
            }

            // Only the first non-empty load, or the first after a retry, fills beanMap and
            // digitsMap and requests chart history; later loads just refresh the list and the lines.
            if (firstLoad) {
                if (beans.size() > 0) {
                    for (QuotesBean bean : beans) {
                        beanMap.put(bean.id, bean);
                        // Records each instrument's digits for renderChart.
                        digitsMap.put(bean.id, bean.digits);
                    }
                    // Cleared before the chart request, so later loads do not repeat it unless
                    // retry sets it again.
                    firstLoad = false;
                    ((PkComparePresenter) presenter).requestPkChart(idArray, beanMap);
                }

            }
        }

        //刷新chart
        updateLineData(beans);
    }

    /**
     * Returns 0.0 when the last close or settlement price is a nonzero number; otherwise returns
     * sell minus margin, e.g. sell 105 and margin 5 give 100. The updaters call it only when that
     * price is 0.
     */
    public double getBasePrice(QuotesBean bean) {
        if (!Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) && bean
                .getDoubleLastCloseOrSettlementPrice() != 0) {
            return 0.0;
        }

        return bean.getDoubleSell() - bean.getMarginDouble();
    }

    /**
     * 更新当前价格（实时逐笔）
     */
    private void updateLineWithBean(QuotesBean bean) {
        /* 折线图未加载成功 */
        if (!chartReady) {
            // A tick that arrives before the chart is rendered is dropped, not queued.
            return;
        }
        // Unquoted instruments are not plotted.
        if (QuotesUtils.isUnquoted(bean)) {
            return;
        }

        if (chart_pk == null) {
            return;
        }

        com.github.mikephil.charting.data.LineData data = chart_pk.getLineData();
        if (data == null) {
            return;
        }

        com.github.mikephil.charting.interfaces.datasets.ILineDataSet set = data.getDataSetByLabel(bean.name, true);

        if (set != null) {
            long updatetime = bean.updatetime;

            long xMax = endTimes.get(bean.id);
            boolean append = updatetime <= xMax;

            if (!append) {
                return;
            }

            // Same minute arithmetic as updateLineData: for example, 7.5 minutes after the start
            // falls on x 7.
            long targetX = (updatetime - startTimestamp) / (60 * 1000);
            bean.getDoubleSell();
            if (bean.getDoubleLastCloseOrSettlementPrice() == 0) {
                bean.setLastClose(NumberUtils.formatDecimalHalfEven(getBasePrice(bean), bean.digits, false));
            }
            // Uses the bean's margin percent divided by 100, e.g. 1.5 becomes 0.015, which matches
            // the fractional scale of updateLineData.
            double valueY = (bean.getMarginPercentDouble() / 100);
            LogUtil.debug("zhangsanvalue", valueY);

            float x = set.getXMax();
            // Ticks older than the last point are ignored, and ticks in the same minute overwrite
            // it.
            long currTime = (long) x * 60 * 1000 + startTimestamp;

            if (updatetime < currTime) {
                //当前时间早于已有最后一个点的时间
                return;
            }

            String targetTime = timeFormat.format(new Date(updatetime));
            String endTime = timeFormat.format(new Date(currTime));

            TimePointModule module = new TimePointModule();
            // Records the now price, whereas updateLineData records the sell price; unlike that
            // method, no date is set on the entry.
            module.c = bean.getNowPrice();
            module.t = "" + bean.updatetime;

            if (TextUtils.equals(targetTime, endTime)) {
                Entry entry = set.getEntryForXValue(x, 1f);
                entry.setY((float) valueY);
                entry.setData(module);
            } else {
                Entry entry = new Entry(targetX, (float) valueY);
                entry.setData(module);
                entry.setName(bean.name);
                set.addEntry(entry);
            }
        }


        // Redraws after every single tick, even when the label matched no line.
        data.notifyDataChanged();
        chart_pk.notifyDataSetChanged();
        chart_pk.invalidate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Close ends the whole activity, not just this fragment.
        if (id == R.id.iv_close) {
            getActivity().finish();
        } else if (id == R.id.btn_network_failure) {
            // Retry shows the loading state, which also clears chartReady, before requesting
            // quotes again; the next load requests chart history again.
            showLoading();
            firstLoad = true;
            ((PkComparePresenter) presenter).requestBatchQuotes(this.idArray);
        }
    }

    @Override
    public void onPause() {
        // Paired with the subscribe in onResume, so quotes stream only while the fragment is
        // resumed.
        if (quotesSubscriber != null) {
            QuoteService.unsubscribe(getContext(), quotesSubscriber);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // end() jumps the animator to its final value and stops further repeats.
        if (flashAnimator != null) {
            flashAnimator.end();
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing was set up for an empty or missing list, so there is nothing to subscribe.
        if (quotesSubscriber == null) {
            return;
        }
        // netState −1 selects a one-off HTTP batch request instead of a live subscription.
        if (ScreenMetrics.netState != -1) {
            QuoteService.subscribe(getContext(), quotesSubscriber, getIdList());
        } else {
            ((PkComparePresenter) presenter).requestBatchQuotes(this.idArray);
        }

    }

    /**
     * Copies the ids from idArray, in order, for QuoteService.subscribe. If a read fails, the
     * error is printed and the ids read so far are returned.
     */
    public ArrayList<String> getIdList() {
        ArrayList<String> ids = new ArrayList<>();

        try {
            int length = idArray.length();
            for (int i = 0; i < length; i++) {
                ids.add(idArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

}
