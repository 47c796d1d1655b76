/*
 * Draws a time-share chart: each entry's close, turned into pixels by the Transformer, joins one
 * polyline that is first filled down to the bottom of the area and then stroked. An average-price
 * path goes over it, and a dashed horizontal line marks a positive open price. One Paint serves
 * every shape, so each step sets its style, colour and path effect before drawing.
 */
package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.utils.Transformer;

import java.util.List;

/** The time-share and five-day price line, its filled area, average line and reference price. */
public class TimeDataRenderer extends DataRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The days a multi-day chart shows, oldest first; the x axis writes them under the chart. */
    String[] dates;

    public TimeDataRenderer(CandleStickChart chart) {
        super(chart);
    }

    /** The days of a multi-day chart as "date|date|...", or null for none. */
    public void setDates(String dates) {
        // Splits on a literal bar, so "a|b" gives two days; null or "" stores null, and the x axis
        // then falls back to its other labels.
        this.dates = dates == null || dates.isEmpty() ? null : dates.split("\\|");
    }

    void drawLine(Canvas c, CandleDataSet set, List<CandleEntry> entries, Transformer t, RectF area) {
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        Path avg = new Path();
        boolean avgStarted = false;
        float firstX = 0;
        float lastX = 0;
        for (int i = 0; i < entries.size(); i++) {
            CandleEntry e = entries.get(i);
            float[] p = {chart.xValueOf(i), e.getClose()};
            t.pointValuesToPixel(p);
            if (i == 0) {
                line.moveTo(p[0], p[1]);
                firstX = p[0];
            } else {
                line.lineTo(p[0], p[1]);
            }
            lastX = p[0];
            // Points without an AverageEntry, or with a price of 0 or less, are skipped, so the
            // average path joins its neighbours across such gaps instead of dropping to the axis.
            if (set.isDrawAverage() && e.getMainEntry() instanceof AverageEntry) {
                float a = ((AverageEntry) e.getMainEntry()).getAveragePrice();
                if (a > 0) {
                    float[] q = {chart.xValueOf(i), a};
                    t.pointValuesToPixel(q);
                    if (avgStarted) {
                        avg.lineTo(q[0], q[1]);
                    } else {
                        avg.moveTo(q[0], q[1]);
                        avgStarted = true;
                    }
                }
            }
        }
        // The fill copies the price line and closes it through area.bottom under the last and
        // first x, which the loop must have found first.
        Path fill = new Path(line);
        fill.lineTo(lastX, area.bottom);
        fill.lineTo(firstX, area.bottom);
        fill.close();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.timeFillColor);
        c.drawPath(fill, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth());
        paint.setColor(set.timeStrokeColor);
        c.drawPath(line, paint);
        if (avgStarted) {
            paint.setColor(set.timeAverageColor);
            c.drawPath(avg, paint);
        }
        // Only y matters here; the dash effect is cleared afterwards so the next stroke with this
        // paint is solid.
        if (set.getOpenPrice() > 0) {
            float[] p = {0, set.getOpenPrice()};
            t.pointValuesToPixel(p);
            paint.setColor(set.auxiliaryLineColor);
            paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
            c.drawLine(area.left, p[1], area.right, p[1], paint);
            paint.setPathEffect(null);
        }
    }
}
