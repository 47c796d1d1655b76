/*
 * Draws the indicator pane below the main chart for the entries lo..hi. The newest visible entry's
 * sub indicator sets the type and the number of value slots. The pane builds its own y scale from
 * the visible values, and each slot becomes bars or a line. The main chart's transformer is used
 * for x only, and y is mapped straight into the sub rectangle.
 */
package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.IndicatorEntry;
import com.kingbi.corechart.utils.Transformer;

import java.util.HashMap;
import java.util.List;

/**
 * The indicator pane under the main chart: volume and MACD as bars, the other indicators as
 * lines, scaled to the values of the visible candles.
 */
public class IndicatorPaneRenderer extends DataRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HashMap<String, List<Double>> indicatorData;

    public IndicatorPaneRenderer(CandleStickChart chart) {
        super(chart);
    }

    /** The formula engine's lines of the pane's indicator (DMA, TRIX, PSY, MTM), by name. */
    public void setIndicatorData(HashMap<String, List<Double>> indicatorData) {
        this.indicatorData = indicatorData;
    }

    public HashMap<String, List<Double>> getIndicatorData() {
        return indicatorData;
    }

    void drawSubPane(Canvas c, CandleDataSet set, List<CandleEntry> entries, int lo, int hi,
                             Transformer t, RectF sub, boolean candles) {
        IndicatorEntry last = entries.get(hi).getSubEntry();
        if (last == null) {
            return;
        }
        // min starts at 0 so the scale always includes zero, the base the bars grow from: values
        // 2..8 give a scale of 0..8. If every value is NaN, max stays below min and is reset to
        // min + 1.
        float min = 0;
        float max = -Float.MAX_VALUE;
        for (int i = lo; i <= hi; i++) {
            IndicatorEntry e = entries.get(i).getSubEntry();
            if (e == null) {
                continue;
            }
            for (float v : e.values) {
                if (!Float.isNaN(v)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        // Types 0 and 8 draw slot 0 as volume bars and type 1 draws slot 2 as MACD bars. Every
        // other slot is a line.
        boolean volume = last.type == 0 || last.type == 8;
        boolean macd = last.type == 1;
        float unit = unitWidth(t);
        for (int k = 0; k < last.values.length; k++) {
            boolean bars = (volume && k == 0) || (macd && k == 2);
            Path path = new Path();
            boolean started = false;
            for (int i = lo; i <= hi; i++) {
                IndicatorEntry e = entries.get(i).getSubEntry();
                float v = e == null || k >= e.values.length ? Float.NaN : e.values[k];
                // A missing or NaN value resets started, so the line breaks at the gap.
                if (Float.isNaN(v)) {
                    started = false;
                    continue;
                }
                float[] p = {chart.xValueOf(i), 0};
                t.pointValuesToPixel(p);
                // v is mapped linearly into the pane: on a 0..8 scale in a 100-pixel pane, 2 lands
                // 25 pixels above the bottom.
                float y = sub.bottom - (v - min) / (max - min) * sub.height();
                if (bars) {
                    CandleEntry ce = entries.get(i);
                    // MACD bars are coloured by sign. Volume bars follow the candle's direction on
                    // the K-line, or on a time chart the close against the previous entry's close,
                    // with the first entry counting as rising.
                    boolean rise = macd ? v >= 0 : candles ? ce.getClose() >= ce.getOpen()
                            : i == 0 || ce.getClose() >= entries.get(i - 1).getClose();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(rise ? set.increasingVolumeColor : set.decreasingVolumeColor);
                    // Bars run between the value and the zero line. Their half width is 35% of one
                    // x step and at least 1 pixel.
                    float zero = sub.bottom - (0 - min) / (max - min) * sub.height();
                    float half = Math.max(1, unit * 0.35f);
                    c.drawRect(p[0] - half, Math.min(y, zero), p[0] + half, Math.max(y, zero), paint);
                    continue;
                }
                if (started) {
                    path.lineTo(p[0], y);
                } else {
                    path.moveTo(p[0], y);
                    started = true;
                }
            }
            if (!bars) {
                stroke(c, path, set.subLineColors[k % set.subLineColors.length], set.getLineWidth());
            }
        }
    }

    /**
     * The pixel width of one x step, found by mapping x 0 and 1.
     */
    private float unitWidth(Transformer t) {
        float[] p = {0, 0, 1, 0};
        t.pointValuesToPixel(p);
        return Math.abs(p[2] - p[0]);
    }

    private void stroke(Canvas c, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        c.drawPath(path, paint);
    }
}
