/*
 * Draws the K-line candles for the visible entries lo..hi with a transformer the chart renderer
 * has already prepared for the main chart. Each candle gets a shadow line from high to low and a
 * body from open to close. A candle whose main entry points into the calendar list also gets a dot
 * under its low. The calendar list is set from outside and read on every draw, and a null list
 * draws no dots.
 */
package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.utils.CalendarLight;
import com.kingbi.corechart.utils.Transformer;

import java.util.List;

/**
 * The K-line candles, with marks under the candles that have calendar events; it also draws the day's
 * time-share line (chart type 201), over which the chart's calendar views show the events.
 */
public class CalendarCandleRenderer extends TimeDataRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CalendarLight> calendarData;

    public CalendarCandleRenderer(CandleStickChart chart) {
        super(chart);
    }

    public void setCalendarData(List<CalendarLight> calendarData) {
        this.calendarData = calendarData;
    }

    void drawCandles(Canvas c, CandleDataSet set, List<CandleEntry> entries, int lo, int hi, Transformer t) {
        // One x step is measured by mapping x 0 and 1 to pixels. Half the body width is 40% of
        // that step less bodySpace, and at least half a pixel: a 20-pixel step with bodySpace 2
        // gives half 7.2, a body 14.4 pixels wide.
        float[] unit = {0, 0, 1, 0};
        t.pointValuesToPixel(unit);
        float width = Math.abs(unit[2] - unit[0]);
        float half = Math.max(0.5f, (width - set.bodySpace) * 0.4f);
        for (int i = lo; i <= hi; i++) {
            CandleEntry e = entries.get(i);
            // High, low, open and close are mapped in one call: p[1] and p[3] are the pixel ends
            // of the shadow, p[5] and p[7] the ends of the body.
            float[] p = {i, e.getHigh(), i, e.getLow(), i, e.getOpen(), i, e.getClose()};
            t.pointValuesToPixel(p);
            boolean rise = e.getClose() > e.getOpen();
            boolean fall = e.getClose() < e.getOpen();
            // A flat candle (close equals open) takes the rising colour but the neutral paint
            // style.
            paint.setColor(rise ? set.increasingColor : fall ? set.decreasingColor : set.increasingColor);
            paint.setStrokeWidth(Math.max(1, set.shadowWidth / 2));
            paint.setStyle(Paint.Style.STROKE);
            c.drawLine(p[0], p[1], p[2], p[3], paint);
            paint.setStyle(rise ? set.increasingPaintStyle : fall ? set.decreasingPaintStyle : set.neutralPaintStyle);
            float top = Math.min(p[5], p[7]);
            float bottom = Math.max(p[5], p[7]);
            // A body under one pixel tall is drawn as a horizontal line so that it stays visible.
            if (bottom - top < 1) {
                c.drawLine(p[0] - half, top, p[0] + half, top, paint);
            } else {
                c.drawRect(p[0] - half, top, p[0] + half, bottom, paint);
            }
            // The dot is drawn only for a calendarIndex inside the list, so -1 or an index past
            // the end draws nothing. A negative level colours the dot as falling, and it sits half
            // a body width plus 4 pixels below the low.
            if (calendarData != null && e.getMainEntry() != null && e.getMainEntry().calendarIndex >= 0
                    && e.getMainEntry().calendarIndex < calendarData.size()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(calendarData.get(e.getMainEntry().calendarIndex).level < 0 ? set.decreasingColor : set.increasingColor);
                c.drawCircle(p[0], p[3] + half + 4, 3, paint);
            }
        }
    }
}
