/*
 * Configures a GCommonChart as a line chart from skin colors and supplies the series palette for
 * the active skin. buildChart, called from the BaseChartStyle constructor, fills the palette and
 * builds a LineChartConfig kept in chartBuilder and chartSettings. It then registers the config's
 * params under type 215, which LineChartDataBinder also uses for its data sets.
 */
package org.veltarel.finace;

import android.graphics.Color;

import com.example.module_chart.R;
import com.kingbi.corechart.charts.GCommonChart;
import com.kingbi.corechart.config.LineChartConfig;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.toast.ToastUtils;

public class LineChartStyle extends BaseChartStyle {
    //组件需要用到的数据颜色
    /** 普通系列 */
    protected int seriesBlue;
    protected int seriesYellow;
    /**
     * These explicit null initializers run after the superclass constructor returns, so the arrays
     * filled during buildChart are null again once construction ends; getSeriesColors refills them
     * through its null check.
     */
    public int[] dayColors = null;
    public int[] nightColors = null;

    /** 普通高亮系列 */
    public int[] dayHighlightColors = null;
    public int[] nightHighlightColors = null;

    protected int seriesPurple;
    protected int seriesOrange;
    protected int seriesAqua;
    public LineChartConfig.Builder chartBuilder;

    public LineChartStyle(GCommonChart chart) {
        super(chart);
    }

    @Override
    protected void buildChart() {
        initSeriesColors();
        // The builder is kept in chartBuilder; grid and line widths are 1 dp converted with
        // ToastUtils.dpToPx.
        chartSettings = (chartBuilder = new LineChartConfig.Builder(chart))
                .backgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color_90))
                .seriesColors(getSeriesColors())
                .textColor(textColor)

                .gridColor(gridColor)
                .gridWidth((float) ToastUtils.dpToPx(chart.getContext(), 1.0F))
                .labelColor(labelColor)
                .axisLabelColor(axisLabelColor)
                .accentColor(accentColor)
                .lineColor(lineColor)
                .lineWidth(ToastUtils.dpToPx(chart.getContext(), 1.0F))
                .drawAxisLines(true, false)
                .build();
        chart.setChartParams(215, chartSettings.params);


    }

    /**
     * 获取系列颜色
     */
    public int[] getSeriesColors() {
        // dayHighlightColors serves as the marker for every palette array, since initSeriesColors
        // sets them all together.
        if (dayHighlightColors == null) {
            initSeriesColors();
        }
        if (!SkinManager.getInstance().isExternalSkin()) {
            // The day palettes apply when no external skin is loaded; highlighted swaps the
            // five-color palette for a single color.
            return highlighted ? dayHighlightColors : dayColors;

        } else {
            return highlighted ? nightHighlightColors : nightColors;
        }
    }

    private void initSeriesColors() {
        seriesBlue = SkinManager.getInstance().getColor(R.color.public_chart_blue);

        seriesYellow = SkinManager.getInstance().getColor(R.color.public_chart_yellow);
        seriesPurple = SkinManager.getInstance().getColor(R.color.public_purple_color_add2);
        seriesOrange = SkinManager.getInstance().getColor(R.color.public_orange_color_add1);
        seriesAqua = SkinManager.getInstance().getColor(R.color.public_aqua_color);

        dayHighlightColors = new int[]{Color.parseColor("#FF7A71")};
        dayColors = new int[]{seriesBlue, seriesYellow, seriesPurple, seriesOrange, seriesAqua};

        nightHighlightColors = new int[]{Color.parseColor("#AE3C36")};
        // Night uses the same array object as day, so a change to one palette array shows in both.
        nightColors = dayColors;


    }
}
