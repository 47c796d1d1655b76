package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleDataSet;

import java.util.Locale;

/**
 * Writes the y axes of a CandleStickChart: the top, middle and bottom price of the main chart at the left, and
 * at the right the right axis's line and, when it draws labels, the same levels.
 */
public class YAxisRenderer {
    private final CandleStickChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The axes of a time chart: the right axis writes each level as its change against the reference price. */
    public boolean isTimeAxis;

    public YAxisRenderer(CandleStickChart chart) {
        this.chart = chart;
    }

    void draw(Canvas c, CandleDataSet set, RectF main, float[] range) {
        RectF content = chart.getViewPortHandler().getContentRect();
        drawLabels(c, chart.leftAxis, set, main, range, content.left + chart.leftAxis.xOffset, Paint.Align.LEFT);
        YAxis right = chart.rightAxis;
        if (right.enabled && right.drawAxisLine) {
            paint.setColor(right.axisLineColor);
            paint.setStrokeWidth(right.axisLineWidth);
            c.drawLine(content.right, content.top, content.right, right.simpleMode ? main.bottom : content.bottom, paint);
        }
        drawLabels(c, right, set, main, range, content.right - right.xOffset, Paint.Align.RIGHT);
    }

    private void drawLabels(Canvas c, YAxis axis, CandleDataSet set, RectF main, float[] range, float x, Paint.Align align) {
        if (!axis.enabled || !axis.drawLabels) {
            return;
        }
        textPaint.setTextSize(axis.textSize * chart.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(axis.textColor);
        textPaint.setTextAlign(align);
        float open = set.getOpenPrice();
        // Over five days the range is not centred on the reference price, so that price is the middle label.
        float middle = axis.fiveDayMode && open > range[0] && open < range[1] ? open : (range[0] + range[1]) / 2;
        float[] p = {0, middle};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
        c.drawText(label(axis, range[1], open), x, main.top + textPaint.getTextSize(), textPaint);
        if (!axis.simpleMode) {
            c.drawText(label(axis, middle, open), x, p[1], textPaint);
        }
        c.drawText(label(axis, range[0], open), x, main.bottom - 2, textPaint);
    }

    private String label(YAxis axis, float value, float open) {
        if (isTimeAxis && axis.side == YAxis.AxisDependency.RIGHT && open > 0) {
            return String.format(Locale.US, "%.2f%%", (value - open) / open * 100);
        }
        return axis.valueFormatter.getFormattedValue(value);
    }
}
