/*
 * Draws one line of text describing indicator values at a chosen candle: first the main
 * indicator's line names and values in their line colours, then each formula-engine line in the
 * text colour. Each piece is placed right after the previous one by measuring its width. The three
 * setters store the indicator type, the candle index, the engine lines and the data provider, and
 * each calls invalidate so onDraw runs again with the new state. Nothing is drawn until a provider
 * with a data set is assigned and the index finds an entry.
 */
package com.kingbi.corechart.renderer.indicatordesc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.IndicatorEntry;
import com.kingbi.corechart.data.KIndicatorItemData;
import com.kingbi.corechart.interfaces.ChartDataProvider;

import java.util.List;

/**
 * One line of text over the K-line naming the main indicator's lines with their values at one
 * candle ("MA5 12.30  MA10 12.10"), followed by the formula engine's lines there.
 */
public class IndicatorDesView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at -1; the left entry's text is drawn only when its type equals this, so an unmatched
     * type shows no main-indicator values.
     */
    private int leftLineType = -1;
    private int xIndex = -1;
    private List<KIndicatorItemData> engineLines;
    private ChartDataProvider provider;

    public IndicatorDesView(Context context) {
        this(context, null);
    }

    public IndicatorDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The main indicator type whose lines are described. */
    public void assignLefLineType(int type, ChartDataProvider provider) {
        this.leftLineType = type;
        this.provider = provider;
        invalidate();
    }

    /** The candle whose values are shown. */
    public void setXIndex(int xIndex) {
        this.xIndex = xIndex;
        invalidate();
    }

    public void assignIndicatorDes(List<KIndicatorItemData> engineLines, ChartDataProvider provider) {
        this.engineLines = engineLines;
        this.provider = provider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (provider == null || provider.getCandleData() == null || provider.getCandleData().getDataSet() == null) {
            return;
        }
        CandleDataSet set = provider.getCandleData().getDataSet();
        CandleEntry entry = set.getEntryForIndex(xIndex);
        if (entry == null) {
            return;
        }
        float x = getPaddingLeft();
        // y is a text baseline: the top padding plus one text size keeps the letters below the
        // padding.
        float y = getPaddingTop() + paint.getTextSize();
        IndicatorEntry left = entry.getLeftEntry();
        if (left != null && left.type == leftLineType) {
            for (int k = 0; k < left.names.length; k++) {
                // NaN values are written as "--"; others use the data set's number of decimals.
                String text = left.names[k] + " " + (Float.isNaN(left.values[k]) ? "--" : format(left.values[k], set.digits)) + "  ";
                paint.setColor(set.mainLineColor(left.type, k));
                canvas.drawText(text, x, y, paint);
                x += paint.measureText(text);
            }
        }
        if (engineLines != null) {
            paint.setColor(set.mainTextColor);
            for (KIndicatorItemData line : engineLines) {
                List<Double> values = line.getDatas();
                // A line is skipped when it has no data, is too short to reach the index, or holds
                // -100000 at that index.
                if (values == null || xIndex >= values.size() || values.get(xIndex) == -100000) {
                    continue;
                }
                String text = line.getName() + " " + format(values.get(xIndex).floatValue(), set.digits) + "  ";
                canvas.drawText(text, x, y, paint);
                x += paint.measureText(text);
            }
        }
    }

    private static String format(float value, int digits) {
        // Builds a pattern such as "%.2f" for digits 2, so 12.3 gives "12.30"; negative digits
        // count as 0, and Locale.US keeps a dot as the decimal mark.
        return String.format(java.util.Locale.US, "%." + Math.max(0, digits) + "f", value);
    }
}
