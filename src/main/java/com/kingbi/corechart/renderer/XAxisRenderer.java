package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.XAxis;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.ChartData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the x axis labels under a CandleStickChart: the days of a multi-day chart, else the labels the data
 * gives at their x values, else the first, middle and last visible points.
 */
public class XAxisRenderer {
    private final CandleStickChart chart;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The axis of a time chart: the visible points are labelled by their time of day (HH:mm). */
    public boolean isTimeAxis;

    public XAxisRenderer(CandleStickChart chart) {
        this.chart = chart;
    }

    void draw(Canvas c, CandleDataSet set, int lo, int hi) {
        XAxis axis = chart.getXAxis();
        if (!axis.enabled || !axis.drawLabels) {
            return;
        }
        RectF content = chart.getViewPortHandler().getContentRect();
        textPaint.setTextSize(axis.textSize * chart.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(axis.textColor);
        float y = content.bottom + textPaint.getTextSize() * 1.2f;
        String[] dates = chart.chartRenderer.getTimeLineRenderer().dates;
        if (dates != null && dates.length > 1) {
            // Several days: each day's date, spread evenly from the left edge to the right one.
            for (int k = 0; k < dates.length; k++) {
                textPaint.setTextAlign(k == 0 ? Paint.Align.LEFT : k == dates.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                c.drawText(dates[k], content.left + content.width() * k / (dates.length - 1), y, textPaint);
            }
        } else if (set.customLabels && set.labelTexts != null && set.labelPositions != null) {
            for (int k = 0; k < set.labelTexts.length && 2 * k < set.labelPositions.length; k++) {
                if (set.labelTexts[k] == null) {
                    continue;
                }
                float[] p = {set.labelPositions[2 * k], 0};
                chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
                textPaint.setTextAlign(k == 0 ? Paint.Align.LEFT : k == set.labelTexts.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                c.drawText(set.labelTexts[k], p[0], y, textPaint);
            }
        } else if (chart.getXValCount() > 0) {
            int[] at = {lo, (lo + hi) / 2, hi};
            Paint.Align[] align = {Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT};
            float[] xs = {content.left, content.centerX(), content.right};
            for (int k = 0; k < at.length; k++) {
                ChartData point = at[k] < chart.getXValCount() ? chart.getTimeEntry(at[k]) : null;
                String text = point == null ? null
                        : isTimeAxis ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(point.time)) : point.date;
                if (text != null) {
                    textPaint.setTextAlign(align[k]);
                    c.drawText(text, xs[k], y, textPaint);
                }
            }
        }
    }
}
