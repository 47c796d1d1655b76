package com.kingbi.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.utils.CalendarLight;

import java.util.List;

/**
 * Calendar events over a CandleStickChart's time share, at their x values. The top strip marks each event with a
 * dot (the accent colour for an important one, level 3 and up); the intraday view draws a dashed line through
 * the chart at each event flagged as intraday (negative level). The chart lays the view out and draws it.
 */
public class CalendarLightView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CandleStickChart chart;
    private final boolean intraday;
    private List<CalendarLight> lights;

    CalendarLightView(Context context, CandleStickChart chart, boolean intraday) {
        super(context);
        this.chart = chart;
        this.intraday = intraday;
        super.setVisibility(GONE);
    }

    public void setCalendarLights(List<CalendarLight> lights) {
        this.lights = lights;
        chart.invalidate();
    }

    /** Showing or hiding the strip changes the chart's layout. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        chart.calculateOffsets();
        chart.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CandleDataSet set = chart.getCandleData() == null ? null : chart.getCandleData().getDataSet();
        if (lights == null || set == null) {
            return;
        }
        RectF content = chart.getViewPortHandler().getContentRect();
        paint.setPathEffect(intraday ? new DashPathEffect(new float[]{6, 4}, 0) : null);
        paint.setStyle(intraday ? Paint.Style.STROKE : Paint.Style.FILL);
        for (CalendarLight light : lights) {
            float[] p = {light.xValue, 0};
            chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
            if ((intraday && light.level >= 0) || p[0] < content.left || p[0] > content.right) {
                continue;
            }
            paint.setColor(Math.abs(light.level) >= 3 ? set.accentColor : set.auxiliaryLineColor);
            if (intraday) {
                canvas.drawLine(p[0], content.top, p[0], content.bottom, paint);
            } else {
                canvas.drawCircle(p[0], getHeight() / 2f, getHeight() / 4f, paint);
            }
        }
    }
}
