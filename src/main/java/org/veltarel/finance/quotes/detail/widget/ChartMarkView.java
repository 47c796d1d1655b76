/*
 * Shows the values of the point a user highlights on a candlestick chart, in one of two panels.
 * setmChart registers a KHighListener on the chart. A line highlight fills the five panel (time,
 * price, average, change, change percent, volume, turnover) and hides the K-line panel. A candle
 * highlight does the reverse and fills time, open, high, low, close, ratio and volume. Both paths
 * read digits and the showVolume flag from the chart's data set, format text into the String
 * fields, write it to the bound TextViews, and colour each value against a reference close using
 * riseColor, fallColor or flatColor.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.listener.KHighListener;

import java.math.BigDecimal;

import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;

/**
 * 图表信息界面
 */
public class ChartMarkView extends FrameLayout {
    /**
     * Kept so loadColors can read SettingData; only the attribute constructor assigns it.
     */
    private Context context;

    /**
     * Panel for candle highlights; after any highlight exactly one of klineLayout and fiveLayout
     * is visible.
     */
    private ConstraintLayout klineLayout;
    private ConstraintLayout fiveLayout;

    private TextView timeView;
    private TextView openView;
    private TextView highView;
    private TextView closeView;
    private TextView lowView;
    private TextView ratioView;
    private TextView volumeView;
    private TextView volumePriceView;
    /**
     * Last formatted texts. When volume is hidden, the volume strings are not recomputed and keep
     * their previous value.
     */
    private String timeText;
    private String openText;
    private String highText;
    private String closeText;
    private String lowText;
    private String ratioText;
    private String volumeText;
    private String volumePriceText;

    private TextView fiveTimeView;
    private TextView fivePriceView;
    private TextView fiveAvgView;
    private TextView fiveChangeView;
    private TextView fiveChangePercentView;
    private TextView fiveVolumeView;
    private TextView fiveVolumePriceView;

    private String priceText;
    private String avgText;
    private String changePercentText;
    private String changeText;
    private String fiveVolumeText;
    private String fiveVolumePriceText;

    private LinearLayout volumeLayout;
    private LinearLayout volumePriceLayout;
    private LinearLayout fiveVolumeLayout;
    private LinearLayout fiveVolumePriceLayout;

    private CandleStickChart chart;
    private int riseColor;
    private int fallColor;
    /**
     * Colour picked by the last line highlight, shared by the price, change and change-percent
     * texts.
     */
    private int currentColor;
    private int flatColor;

    /**
     * Only found in the full layout (kind_type not 0), so it is null otherwise and every use
     * checks for null.
     */
    private View gapView;

    /**
     * Only calls super, so no layout is inflated and no views or colours are set.
     */
    public ChartMarkView(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds the view. It inflates the layout, binds views, then loads
     * colours, which needs the context stored first.
     */
    public ChartMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = null;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ChartMarkView);
        // kind_type 0 picks the compact layout; any other value picks the full layout, which also
        // has the volume gap view.
        int index = a.getInt(R.styleable.ChartMarkView_kind_type, 0);
        if (index == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.quote_chart_mark_view, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.quote_chart_full_mark_view, this);
            gapView = view.findViewById(R.id.view_gap_volume);
        }

        //重利用属性
        a.recycle();

        // Needs the inflated view, because the two panels and their children are looked up inside
        // it.
        bindViews(context, view);

        loadColors();
    }

    // 绑定控件
    private void bindViews(Context context, View view) {
        // Both layout resources must contain cons_klayout and cons_five. The bind helpers search
        // inside these two fields, so they have to be assigned first.
        klineLayout = (ConstraintLayout) view.findViewById(R.id.cons_klayout);
        fiveLayout = (ConstraintLayout) view.findViewById(R.id.cons_five);
        bindKlineViews();
        bindFiveViews();
    }

    // 加载颜色值
    private void loadColors() {
        // Colours are read only here, at construction, so a later change to the colour setting is
        // not seen by an existing view.
        flatColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_secondary_text_color);
        if (SettingData.getInstance(context).isColorEnabled()) {    // 涨红 --- 跌绿
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {    // 涨绿 --- 跌红
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        }
    }

    // 绑定K线信息控件
    private void bindKlineViews() {
        timeView = (TextView) klineLayout.findViewById(R.id.tv_time);
        openView = (TextView) klineLayout.findViewById(R.id.tv_open);
        highView = (TextView) klineLayout.findViewById(R.id.tv_high);
        ratioView = (TextView) klineLayout.findViewById(R.id.tv_ratio);
        closeView = (TextView) klineLayout.findViewById(R.id.tv_close);
        lowView = (TextView) klineLayout.findViewById(R.id.tv_low);

        volumeLayout = (LinearLayout) klineLayout.findViewById(R.id.ll_volume);
        volumeView = (TextView) klineLayout.findViewById(R.id.tv_volume);
        volumePriceLayout = (LinearLayout) klineLayout.findViewById(R.id.ll_volume_price);
        volumePriceView = (TextView) klineLayout.findViewById(R.id.tv_volume_price);
    }

    // 绑定cons_five布局内的信息控件
    private void bindFiveViews() {
        fiveTimeView = (TextView) fiveLayout.findViewById(R.id.tv_five_time);
        fivePriceView = (TextView) fiveLayout.findViewById(R.id.tv_five_price);
        fiveAvgView = (TextView) fiveLayout.findViewById(R.id.tv_five_avg);
        fiveChangePercentView = (TextView) fiveLayout.findViewById(R.id.tv_five_ration_percent);
        fiveChangeView = (TextView) fiveLayout.findViewById(R.id.tv_five_ration);

        fiveVolumeLayout = (LinearLayout) fiveLayout.findViewById(R.id.ll_five_volume);
        fiveVolumeView = (TextView) fiveLayout.findViewById(R.id.tv_five_volume);
        fiveVolumePriceLayout = (LinearLayout) fiveLayout.findViewById(R.id.ll_five_volume_price);
        fiveVolumePriceView = (TextView) fiveLayout.findViewById(R.id.tv_five_volume_price);
    }


    /**
     * Must be called before any highlight reaches this view, because the listener is what shows it
     * and fills it.
     */
    public void setmChart(CandleStickChart mChart) {
        this.chart = mChart;
        registerHighListener();
    }

    //注册图表高亮回调
    private void registerHighListener() {
        chart.setmKHighListener(new KHighListener() {

            @Override
            public void onLineHighlighted(CandleEntry entrys, float preClose, int index, AverageEntry average) {
                setVisibility(VISIBLE);
                fiveLayout.setVisibility(VISIBLE);
                klineLayout.setVisibility(GONE);
                CandleDataSet set =
                        (CandleDataSet) chart.getCandleData().getDataSet();
                if (set.showVolume) {
                    fiveVolumeLayout.setVisibility(VISIBLE);
                    fiveVolumePriceLayout.setVisibility(VISIBLE);
                    if (gapView != null) {
                        gapView.setVisibility(VISIBLE);
                    }
                    // A zero volume or turnover is shown as "--" instead of a formatted zero.
                    if (entrys.getmVolume() != 0) {
                        fiveVolumeText = formatVolume(entrys.getmVolume());
                    } else {
                        fiveVolumeText = "--";
                    }

                    if (entrys.getAllPrice() != 0) {
                        // Turnover goes through its float string form into formatChineseUnits.
                        fiveVolumePriceText = org.ellalix.toast.NumberUtils.formatChineseUnits(entrys.getAllPrice() + "");
                    } else {
                        fiveVolumePriceText = "--";
                    }
                } else {
                    fiveVolumeLayout.setVisibility(GONE);
                    fiveVolumePriceLayout.setVisibility(GONE);
                    if (gapView != null) {
                        gapView.setVisibility(GONE);
                    }
                }
                // The time label is the date of the x value at the highlighted index.
                timeText = chart.getCandleData().getXValues().get(index).date;
                changePercentText = com.kingbi.corechart.utils.ChartFormatUtils.formatChangePercent(entrys.getClose(), preClose);
                // Change is close minus preClose, worked on the string forms of both floats. It is
                // then parsed back to a double for formatting and for the sign checks below.
                String change = org.ellalix.toast.NumberUtils.subtract(entrys.getClose() + "", preClose + "");
                double price = com.kingbi.corechart.utils.ChartFormatUtils.toDouble(entrys.getClose() + "");
                priceText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue(price, set.digits);
                double changeValue = com.kingbi.corechart.utils.ChartFormatUtils.toDouble(change);
                changeText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue(changeValue, set.digits);

                // For a subscribed quote the average is always formatted, even when it is 0.
                // Otherwise a 0 average becomes "--".
                if (chart.getCandleData().isSubscribed()) {
                    avgText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue(average.getAveragePrice(), set.digits);
                } else {
                    if (average.getAveragePrice() == 0) {
                        avgText = "--";
                    } else {
                        avgText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue(average.getAveragePrice(), set.digits);
                    }
                }

                // Only a positive change gets an explicit "+" on both change texts. For example
                // close 10.5 and preClose 10.2 give a positive change, so both texts get "+" and
                // riseColor. A zero change uses flatColor.
                if (changeValue > 0) {
                    currentColor = riseColor;
                    changeText = "+" + changeText;
                    changePercentText = "+" + changePercentText;
                } else if (changeValue < 0) {
                    currentColor = fallColor;
                } else {
                    currentColor = flatColor;
                }

                fiveTimeView.setText(timeText);
                fivePriceView.setText(priceText);
                fivePriceView.setTextColor(currentColor);

                // "--" stays flat. Any other average is parsed back from its formatted text and
                // coloured against preClose.
                if (TextUtils.equals("--", avgText)) {
                    fiveAvgView.setTextColor(flatColor);
                } else {
                    setTextColorByValue(fiveAvgView, org.ellalix.toast.NumberUtils.parseFloatClean(avgText), preClose);
                }

                fiveAvgView.setText(avgText);

                fiveChangePercentView.setText(changePercentText);
                fiveChangePercentView.setTextColor(currentColor);
                fiveChangeView.setText(changeText);
                fiveChangeView.setTextColor(currentColor);

                // With volume hidden these still write the previous texts, into hidden views.
                fiveVolumePriceView.setText(fiveVolumePriceText);
                fiveVolumeView.setText(fiveVolumeText);
            }

            @Override
            public void onCandleHighlighted(CandleEntry e, CandleEntry preEntry, int index) {
                setVisibility(VISIBLE);
                fiveLayout.setVisibility(GONE);
                klineLayout.setVisibility(VISIBLE);
                CandleDataSet set =
                        (CandleDataSet) chart.getCandleData().getDataSet();
                // Starts at 0, so for index > 0 with no preEntry every positive price colours as a
                // rise.
                float preClose = 0;
                if (set.showVolume) {
                    volumeLayout.setVisibility(VISIBLE);
                    volumePriceLayout.setVisibility(VISIBLE);
                    if (e.getmVolume() != 0) {
                        volumeText = formatVolume(e.getmVolume());
                    } else {
                        volumeText = "--";
                    }

                    if (e.getAllPrice() != 0) {
                        volumePriceText = org.ellalix.toast.NumberUtils.formatChineseUnits(e.getAllPrice() + "");
                    } else {
                        volumePriceText = "--";
                    }
                } else {
                    volumeLayout.setVisibility(GONE);
                    volumePriceLayout.setVisibility(GONE);
                }

                timeText = chart.getCandleData().getXValues().get(index).date;
                openText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue(e.getOpen(), set.digits);
                closeText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue((double) e.getClose(), set.digits);
                highText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue((double) e.getHigh(), set.digits);
                lowText = com.kingbi.corechart.utils.ChartFormatUtils.formatValue((double) e.getLow(), set.digits);

                // 颜色以前一根的收盘价为基准，第一根以自身开盘价为基准
                if (preEntry != null) {
                    preClose = preEntry.getClose();
                }
                // Index 0 overrides any preEntry and uses the candle's own open. With open 100 and
                // close 102, the close shows riseColor.
                if (index == 0) {
                    preClose = e.getOpen();
                }

                CandleEntry lastEntry;
                // The ratio base is the entry before the highlighted one, or the entry itself at
                // index 0.
                if (index > 0) {
                    lastEntry = chart.getCandleData().getDataSet().getEntryForIndex(index - 1);
                } else {
                    lastEntry = chart.getCandleData().getDataSet().getEntryForIndex(index);
                }
                // A missing entry is replaced by one whose prices are all 0.
                if (lastEntry == null) {
                    lastEntry = new CandleEntry(index, 0f, 0f, 0f, 0f, 0f, 1);
                }
                ratioText = com.kingbi.corechart.utils.ChartFormatUtils.formatRatio(e.getClose(), lastEntry.getClose());

                timeView.setText(timeText);
                openView.setText(openText);
                setTextColorByValue(openView, e.getOpen(), preClose);
                closeView.setText(closeText);
                setTextColorByValue(closeView, e.getClose(), preClose);
                highView.setText(highText);
                setTextColorByValue(highView, e.getHigh(), preClose);
                lowView.setText(lowText);
                setTextColorByValue(lowView, e.getLow(), preClose);
                ratioView.setText(ratioText);
                // An exact "0.00%" text is flat. Otherwise the ratio colour follows close versus
                // preClose, not the ratio base.
                if (TextUtils.equals("0.00%", ratioText)) {
                    ratioView.setTextColor(flatColor);
                } else {
                    setTextColorByValue(ratioView, e.getClose(), preClose);
                }

                volumeView.setText(volumeText);
                volumePriceView.setText(volumePriceText);
            }
        });
    }

    // 格式化成交量
    private String formatVolume(float volume) {
        String result;
        if (volume > 100000000) {
            result = String.format("%s亿", formatTwoDecimals(volume / 100000000));
        } else if (volume > 10000) {
            result = String.format("%s万", formatTwoDecimals(volume / 10000));
        } else {
            result = String.format("%s", (int) volume);
        }
        return result;
    }

    /**
     * BigDecimal(float) takes the exact binary value widened to double, so HALF_UP rounds that
     * value, not the decimal text.
     */
    private String formatTwoDecimals(float input) {
        return String.valueOf(new BigDecimal(input).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Strict comparison: above compareValue rises, below falls, equal is flat.
     */
    public void setTextColorByValue(TextView tv, float value, float compareValue) {
        float dif = value - compareValue;
        if (dif > 0) {
            tv.setTextColor(riseColor);
        } else if (dif < 0) {
            tv.setTextColor(fallColor);
        } else {
            tv.setTextColor(flatColor);
        }
    }
}
