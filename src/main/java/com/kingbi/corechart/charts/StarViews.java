/*
 * Draws a price tag for the chart's first highlight. It finds the entry whose x index matches the
 * highlight, turns that entry's position and close price into pixels with the left-axis
 * transformer, and draws a box at the chart's left edge level with the price, with the formatted
 * close inside and a dot at the point. Nothing in this class calls invalidate.
 */
package com.kingbi.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.utils.Highlight;

/**
 * The label of the highlighted value: lies over the chart and draws the price of its highlighted
 * entry at the left edge, on the highlight line.
 */
public class StarViews extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CandleStickChart chart;

    public StarViews(Context context) {
        this(context, null);
    }

    public StarViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmChart(CandleStickChart chart) {
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null || !chart.hasHighlight() || chart.getCandleData() == null) {
            return;
        }
        CandleDataSet set = chart.getCandleData().getDataSet();
        Highlight h = chart.getHighlighted()[0];
        int index = -1;
        // The list position of the match, not its x index, is what xValueOf takes below.
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntries().get(i).getXIndex() == h.getXIndex()) {
                index = i;
                break;
            }
        }
        // If no entry has the highlighted x index, nothing is drawn.
        if (index < 0) {
            return;
        }
        CandleEntry e = set.getEntries().get(index);
        float[] p = {chart.xValueOf(index), e.getClose()};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
        String text = chart.getAxisLeft().valueFormatter.getFormattedValue(e.getClose());
        // The axis text size is in scaled pixels and is converted to pixels here.
        paint.setTextSize(chart.getAxisLeft().textSize * getResources().getDisplayMetrics().scaledDensity);
        // The box adds 4 px on each side of the text and 3 px above and below it: 60 px of text at
        // size 30 gives a 68 by 36 box centred on the price's y.
        float w = paint.measureText(text) + 8;
        float hgt = paint.getTextSize() + 6;
        // Offset from the chart's coordinates to this view's, taken from the left and top
        // positions of the two views.
        float dx = chart.getLeft() - getLeft();
        float dy = chart.getTop() - getTop();
        RectF box = new RectF(dx, p[1] + dy - hgt / 2, dx + w, p[1] + dy + hgt / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.popupBackgroundColor);
        canvas.drawRect(box, paint);
        paint.setColor(set.highlightTextColor);
        canvas.drawText(text, box.left + 4, box.bottom - 4, paint);
        // The dot reuses the highlight text colour still set on the paint, with a radius of 3 dp.
        canvas.drawCircle(p[0] + dx, p[1] + dy, 3 * getResources().getDisplayMetrics().density, paint);
    }
}
