/*
 * Holds a GCommonChart and the skin-dependent colors that subclasses use to style it. The
 * constructor resolves the colors and then calls the abstract buildChart. As a result, buildChart
 * runs before any subclass constructor body or field initializer, and subclass fields set there
 * can be overwritten afterwards. refreshChart pushes data changes to the view.
 */
package org.veltarel.finace;

import com.example.module_chart.R;
import com.kingbi.corechart.charts.GCommonChart;
import com.kingbi.corechart.config.ChartConfig;

import cn.feng.skin.manager.loader.SkinManager;

public abstract class BaseChartStyle {

    protected GCommonChart chart;
    protected int textColor;
    protected int accentColor;
    protected int gridColor;
    protected int axisLabelColor;
    protected int lineColor;
    protected int labelColor;

    protected boolean highlighted;

    protected ChartConfig chartSettings;

    public BaseChartStyle(GCommonChart chart) {
        this.chart = chart;

        initColors();
        buildChart();
    }

    /**
     * 初始化颜色
     */
    public void initColors() {

        // The light or dark hook runs before the shared colors below are assigned, so any value a
        // hook gives those fields is overwritten.
        if (!SkinManager.getInstance().isExternalSkin()) {
            applyLightTheme();

        } else {
            applyDarkTheme();
        }
        textColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_90);
        accentColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        gridColor = SkinManager.getInstance().getColor(R.color.sk_weak_line);
        labelColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
        axisLabelColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);
        lineColor = SkinManager.getInstance().getColor(R.color.sk_card_line);
    }

    protected void applyLightTheme() {

    }

    protected void applyDarkTheme() {

    }

    /**
     * 设置默认样式
     */
    protected abstract void buildChart();

    /**
     * refresh charts
     */
    public void refreshChart() {
        chart.notifyDataSetChanged();
        // postInvalidate schedules the redraw rather than drawing immediately.
        chart.postInvalidate();
    }
}
