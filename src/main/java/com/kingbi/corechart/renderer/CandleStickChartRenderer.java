/*
 * Renders a CandleStickChart. draw splits the content rectangle into the main chart and the
 * indicator pane, finds the entries to draw and sizes the y range from them, then prepares the one
 * transformer that every later step uses. The candles or the price line go to the data renderers
 * and the pane goes to IndicatorPaneRenderer, all clipped to the content. The axis renderers and
 * the highlight cross come last. The type fields and the fixed highlight position are set from
 * outside and read on each draw.
 */
package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.IndicatorEntry;
import com.kingbi.corechart.data.KIndicatorEntry;
import com.kingbi.corechart.data.KIndicatorItemData;
import com.kingbi.corechart.data.KIndicatorTextData;
import com.kingbi.corechart.utils.Highlight;
import com.kingbi.corechart.utils.Transformer;

import java.util.List;

/**
 * Draws a CandleStickChart: grid, the main chart (time-share line with its average, or candles
 * with the main indicator lines), the indicator pane, axis labels and the highlight cross.
 */
public class CandleStickChartRenderer {
    /**
     * The chart supplies the data, view port, transformer, axes, axis renderers and visible
     * indices on every draw.
     */
    private final CandleStickChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Made once in the constructor and kept across frames; each one draws with the transformer
     * that draw has prepared.
     */
    private final TimeDataRenderer timeRenderer;
    private final CalendarCandleRenderer candleRenderer;
    private final IndicatorPaneRenderer subRenderer;
    /**
     * Each type code starts at -1 (none) until set. In getDataRenderer, chartType 201 sends the
     * time line to candleRenderer.
     */
    private int chartType = -1;
    private int mainType = -1;
    private int deputyType = -1;
    private int indicatorMode = -1;
    /**
     * Used only when the chart has no highlighted entry. A negative x hides the cross, and a
     * negative y hides only its horizontal line.
     */
    private float highlightX = -1;
    private float highlightY = -1;

    /** The formula engine's lines drawn over the K-line (set through the chart). */
    public List<KIndicatorItemData> indicatorData;
    /** The chart is a time chart (no candles) whatever its data says. */
    public boolean isTimeChart;

    public CandleStickChartRenderer(CandleStickChart chart) {
        this.chart = chart;
        timeRenderer = new TimeDataRenderer(chart);
        candleRenderer = new CalendarCandleRenderer(chart);
        subRenderer = new IndicatorPaneRenderer(chart);
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getChartType() {
        return chartType;
    }

    /** Main-chart indicator (101-106, 100 for the signal indicators, -1 none). */
    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    /** Indicator of the lower pane (0-12, -1 none). */
    public void setDeputyType(int deputyType) {
        this.deputyType = deputyType;
    }

    public int getDeputyType() {
        return deputyType;
    }

    /** How the signal indicators draw: 99 all their lines, -1 the plain candles. */
    public void setIndicatorMode(int indicatorMode) {
        this.indicatorMode = indicatorMode;
    }

    /** Fixed highlight position in pixels, -1 for none. */
    public void setHighlightX(float x) {
        this.highlightX = x;
    }

    public void setHighlightY(float y) {
        this.highlightY = y;
    }

    /**
     * The renderer of the main chart's data: candles on the K-line, the price line otherwise; the day's time
     * share (chart type 201) draws its line with the calendar renderer, which holds its calendar events.
     */
    public DataRenderer getDataRenderer() {
        // isCandles is tested first, so a K-line always uses candleRenderer whatever chartType
        // holds.
        return isCandles() || chartType == 201 ? candleRenderer : timeRenderer;
    }

    /** The price line of the time charts other than the day's time share (five-day, multi-day). */
    public TimeDataRenderer getTimeLineRenderer() {
        return timeRenderer;
    }

    /** The renderer of the indicator pane under the main chart. */
    public IndicatorPaneRenderer getSubRenderer() {
        return subRenderer;
    }

    private boolean isCandles() {
        // Candles need both conditions: isTimeChart turns a K-line chart into a time chart.
        return chart.isKLine() && !isTimeChart;
    }

    public void draw(Canvas c) {
        CandleDataSet set = chart.getCandleData().getDataSet();
        List<CandleEntry> entries = set.getEntries();
        RectF content = chart.getViewPortHandler().getContentRect();
        // A content rectangle with zero width or height draws nothing at all.
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        // A card colour of 0 means no fill. The fill covers the whole content rectangle, but only
        // when the chart draws its grid background.
        if (set.cardBackgroundColor != 0 && chart.isDrawGridBackground()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.cardBackgroundColor);
            c.drawRect(content, paint);
        }
        boolean candles = isCandles();
        // A heightRatio outside (0, 1] falls back to 1. With ratio 0.7 on 500 pixels of content,
        // the main chart is 350 pixels tall and the pane gets 146 pixels after the 4-pixel gap.
        float ratio = set.heightRatio <= 0 || set.heightRatio > 1 ? 1 : set.heightRatio;
        RectF main = new RectF(content.left, content.top, content.right, content.top + content.height() * ratio);
        RectF sub = new RectF(content.left, main.bottom + 4, content.right, content.bottom);
        int lo = 0;
        int hi = entries.size() - 1;
        Transformer t = chart.getTransformer(YAxis.AxisDependency.LEFT);
        // The x mapping is set here with a provisional 0..1 y range before the visible indices are
        // read. The y range is replaced once mainRange has run.
        t.prepareMatrix(chart.getXChartMin(), chart.getXChartMax(), 0, 1, main);
        // A time chart draws every entry. A K-line draws only the visible window, capped so that
        // the emptyRight slots are never drawn.
        if (candles) {
            lo = chart.getLowestVisibleXIndex();
            // The emptyRight slots after the newest candle (copies of it) only leave room on the right.
            hi = Math.min(hi - set.emptyRight, chart.getHighestVisibleXIndex());
        }
        // An empty entry list gives hi = -1 and returns here, as does a window scrolled wholly
        // into the emptyRight slots.
        if (hi < lo) {
            return;
        }
        // With auto-scale the y range follows the visible window. Otherwise it covers all entries,
        // so the scale stays fixed while scrolling.
        boolean visibleOnly = chart.isAutoScaleMinMaxEnabled();
        float[] range = mainRange(set, entries, visibleOnly ? lo : 0, visibleOnly ? hi : entries.size() - 1, candles);
        t.prepareMatrix(chart.getXChartMin(), chart.getXChartMax(), range[0], range[1], main);

        drawGrid(c, set, main, t);
        // The data and the pane are clipped to the content rectangle between save and restore, so
        // anything scrolled past an edge is cut. The axes and the highlight draw after restore,
        // unclipped and on top.
        c.save();
        c.clipRect(content);
        // In the time-chart branch getDataRenderer returns either renderer, and both are
        // TimeDataRenderer instances, so the cast holds. For chart type 201 the calendar renderer
        // draws the line.
        if (candles) {
            candleRenderer.drawCandles(c, set, entries, lo, hi, t);
            drawMainIndicator(c, set, entries, lo, hi, t);
        } else {
            ((TimeDataRenderer) getDataRenderer()).drawLine(c, set, entries, t, main);
        }
        // The pane needs more than 4 pixels. This also skips the negative height left when ratio 1
        // gives the main chart all of the content.
        if (sub.height() > 4) {
            subRenderer.drawSubPane(c, set, entries, lo, hi, t, sub, candles);
        }
        c.restore();
        // The axes get the same range the matrix was prepared with, so their labels line up with
        // the data.
        chart.yAxisRenderer.draw(c, set, main, range);
        chart.xAxisRenderer.draw(c, set, lo, hi);
        drawHighlight(c, set, entries, t, content, main);
    }

    /** y range of the main chart over the entries lo..hi. */
    private float[] mainRange(CandleDataSet set, List<CandleEntry> entries, int lo, int hi, boolean candles) {
        // Starts from the set's min and max over lo..hi. On the K-line the range is widened by
        // each entry's extra values, skipping NaN and -100000, which the line drawing also skips.
        set.calcMinMax(lo, hi);
        float min = set.getYMin();
        float max = set.getYMax();
        for (int i = lo; i <= hi; i++) {
            float[] extra = entries.get(i).getExtraLeftValues();
            if (candles && extra != null) {
                for (float v : extra) {
                    if (!Float.isNaN(v) && v != -100000f) {
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
            }
        }
        // A time chart centres its range on the reference price; over five days it takes the days' own range.
        if (!candles && set.getOpenPrice() > 0 && !chart.leftAxis.fiveDayMode) {
            // d is the larger distance from the reference price to either extreme, so that price
            // sits in the middle. With open 10, min 9.6 and max 10.2, d is 0.4 and the range is
            // 9.58..10.42. A flat day (d 0) uses 1% of the price.
            float d = Math.max(Math.abs(max - set.getOpenPrice()), Math.abs(set.getOpenPrice() - min));
            if (d == 0) {
                d = set.getOpenPrice() * 0.01f;
            }
            return new float[]{set.getOpenPrice() - d * 1.05f, set.getOpenPrice() + d * 1.05f};
        }
        // Otherwise each side gets 5% padding. A flat range takes 1% of |max| plus 0.01 so the
        // span is not zero: min = max = 50 gives 49.49..50.51.
        float pad = (max - min) * 0.05f;
        if (pad == 0) {
            pad = Math.abs(max) * 0.01f + 0.01f;
        }
        return new float[]{min - pad, max + pad};
    }

    /**
     * Draws horizontal lines at the quarters of the main chart's height (five lines, spanning the
     * content width), vertical lines at the custom label positions, and the x-axis line along the
     * content bottom.
     */
    private void drawGrid(Canvas c, CandleDataSet set, RectF main, Transformer t) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(chart.getAxisLeft().gridColor);
        paint.setStrokeWidth(chart.getAxisLeft().gridLineWidth);
        paint.setPathEffect(chart.getAxisLeft().gridDashEffect);
        RectF content = chart.getViewPortHandler().getContentRect();
        if (chart.showGridY) {
            for (int k = 0; k <= 4; k++) {
                float y = main.top + main.height() * k / 4;
                c.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (chart.showGridX && set.customLabels && set.labelPositions != null) {
            // labelPositions is read in pairs, with the first of each pair used as an x value. {5,
            // a, 20, b} draws lines at x 5 and 20, and a trailing odd element is ignored.
            for (int k = 0; k + 1 < set.labelPositions.length; k += 2) {
                float[] p = {set.labelPositions[k], 0};
                t.pointValuesToPixel(p);
                c.drawLine(p[0], content.top, p[0], content.bottom, paint);
            }
        }
        // The dash effect is cleared so the axis line draws solid; paint is shared with every
        // other drawing step.
        paint.setPathEffect(null);
        if (chart.getXAxis().drawAxisLine) {
            paint.setColor(chart.getXAxis().axisLineColor);
            paint.setStrokeWidth(chart.getXAxis().axisLineWidth);
            c.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawMainIndicator(Canvas c, CandleDataSet set, List<CandleEntry> entries, int lo, int hi, Transformer t) {
        // The newest visible entry's left indicator sets the line count, colours and type for the
        // whole window. KIndicatorEntry values are not drawn in this loop.
        IndicatorEntry first = entries.get(hi).getLeftEntry();
        if (first != null && !(first instanceof KIndicatorEntry)) {
            for (int k = 0; k < first.values.length; k++) {
                int color = set.mainLineColor(first.type, k);
                Path path = new Path();
                boolean started = false;
                for (int i = lo; i <= hi; i++) {
                    IndicatorEntry e = entries.get(i).getLeftEntry();
                    float v = e == null || k >= e.values.length ? Float.NaN : e.values[k];
                    // A missing or NaN value is skipped without resetting started, so the path
                    // joins the points on either side of the gap.
                    if (Float.isNaN(v)) {
                        continue;
                    }
                    float[] p = {chart.xValueOf(i), v};
                    t.pointValuesToPixel(p);
                    // Type 105 draws a hollow dot for each value instead of a line. Its path stays
                    // empty, so the stroke after the loop draws nothing.
                    if (first.type == 105) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(color);
                        c.drawCircle(p[0], p[1], 3, paint);
                        continue;
                    }
                    if (started) {
                        path.lineTo(p[0], p[1]);
                    } else {
                        path.moveTo(p[0], p[1]);
                        started = true;
                    }
                }
                stroke(c, path, color, set.getLineWidth());
            }
        }
        // Mode 99 draws each slot of the extra values as a line, and slots is the longest array in
        // the window. A NaN or -100000 value breaks the line instead of joining across it. Colours
        // cycle core, pressure, support, so slot 4 takes the pressure colour, and a colour left at
        // 0 draws blue.
        if (indicatorMode == 99) {
            int[] colors = {set.coreLineColor, set.pressureLineColor, set.supportLineColor};
            int slots = 0;
            for (int i = lo; i <= hi; i++) {
                float[] v = entries.get(i).getExtraLeftValues();
                slots = Math.max(slots, v == null ? 0 : v.length);
            }
            for (int k = 0; k < slots; k++) {
                Path path = new Path();
                boolean started = false;
                for (int i = lo; i <= hi; i++) {
                    float[] v = entries.get(i).getExtraLeftValues();
                    if (v == null || k >= v.length || Float.isNaN(v[k]) || v[k] == -100000f) {
                        started = false;
                        continue;
                    }
                    float[] p = {chart.xValueOf(i), v[k]};
                    t.pointValuesToPixel(p);
                    if (started) {
                        path.lineTo(p[0], p[1]);
                    } else {
                        path.moveTo(p[0], p[1]);
                        started = true;
                    }
                }
                stroke(c, path, colors[k % colors.length] == 0 ? Color.BLUE : colors[k % colors.length], set.getLineWidth());
            }
        }
        if (indicatorData != null) {
            // The axis text size is scaled by scaledDensity, so it is treated as sp.
            textPaint.setTextSize(chart.getAxisLeft().textSize * chart.getResources().getDisplayMetrics().scaledDensity);
            textPaint.setColor(set.mainTextColor);
            for (KIndicatorItemData item : indicatorData) {
                if (item.getDraw() != null && item.getDraw().getDraw_positions() != null) {
                    List<KIndicatorTextData> at = item.getDraw().getDraw_positions();
                    // The draw positions are indexed by entry index, so they line up with entries
                    // only if the list starts at entry 0. A list shorter than hi stops early, and
                    // a price of -100000 draws no text.
                    for (int i = lo; i <= hi && i < at.size(); i++) {
                        if (at.get(i).getPrice() != -100000) {
                            float[] p = {chart.xValueOf(i), (float) at.get(i).getPrice()};
                            t.pointValuesToPixel(p);
                            c.drawText(item.getDraw().getDraw_text(), p[0], p[1], textPaint);
                        }
                    }
                }
            }
        }
        // Each golden price gets a dashed line across the content with an optional label at the
        // right edge. An accentColor of 0 falls back to the auxiliary line colour and the main
        // text colour.
        if (set.goldenPrices != null) {
            paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
            textPaint.setColor(set.accentColor == 0 ? set.mainTextColor : set.accentColor);
            for (int k = 0; k < set.goldenPrices.length; k++) {
                float[] p = {0, set.goldenPrices[k]};
                t.pointValuesToPixel(p);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.accentColor == 0 ? set.auxiliaryLineColor : set.accentColor);
                c.drawLine(chart.getViewPortHandler().getContentRect().left, p[1],
                        chart.getViewPortHandler().getContentRect().right, p[1], paint);
                if (set.goldenLabels != null && k < set.goldenLabels.length && set.goldenLabels[k] != null) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(set.goldenLabels[k], chart.getViewPortHandler().getContentRect().right - 4, p[1] - 2, textPaint);
                    // textPaint is reused by later steps, so its alignment is set back to LEFT
                    // after each label.
                    textPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
            paint.setPathEffect(null);
        }
        if (set.pivotPoints != null) {
            paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
            for (Float level : set.pivotPoints) {
                // Null levels and Float.MIN_VALUE are skipped. Pivot lines are drawn without
                // labels.
                if (level == null || level == Float.MIN_VALUE) {
                    continue;
                }
                float[] p = {0, level};
                t.pointValuesToPixel(p);
                paint.setColor(set.auxiliaryLineColor);
                paint.setStyle(Paint.Style.STROKE);
                c.drawLine(chart.getViewPortHandler().getContentRect().left, p[1],
                        chart.getViewPortHandler().getContentRect().right, p[1], paint);
            }
            paint.setPathEffect(null);
        }
    }

    /**
     * The chart's highlighted entry, when there is one, overrides the fixed position. Its xIndex
     * is searched linearly and the cross is placed at that entry's close. An xIndex not found
     * among the entries draws nothing.
     */
    private void drawHighlight(Canvas c, CandleDataSet set, List<CandleEntry> entries, Transformer t, RectF content, RectF main) {
        float x = highlightX;
        float y = highlightY;
        Highlight[] h = chart.getHighlighted();
        if (h != null && h.length > 0 && h[0] != null) {
            int index = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getXIndex() == h[0].getXIndex()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            float[] p = {chart.xValueOf(index), entries.get(index).getClose()};
            t.pointValuesToPixel(p);
            x = p[0];
            y = p[1];
        }
        if (x < 0) {
            return;
        }
        // The cross is drawn in the label text colour, and its line is at least 1 pixel wide.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.crossLabelTextColor);
        paint.setStrokeWidth(Math.max(1, set.highlightLineWidth));
        c.drawLine(x, content.top, x, content.bottom, paint);
        if (y >= 0) {
            c.drawLine(content.left, y, content.right, y, paint);
        }
    }

    /**
     * Leaves paint in stroke style with this colour and width; later steps set what they need
     * again.
     */
    private void stroke(Canvas c, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        c.drawPath(path, paint);
    }
}
