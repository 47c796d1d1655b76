package com.kingbi.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.kingbi.corechart.baseEntry.DataLineEntry;
import com.kingbi.corechart.config.ChartConfig;
import com.kingbi.corechart.data.GCommonEntry;

import java.util.List;

/**
 * Draws the highlight of a GCommonChart: the vertical line, a dot on each series and a popup
 * with the rows of the first series' entry. The listener colours the rows and hears changes.
 */
public class HighlightRenderer {

    public interface DrawHighlightListener {
        /** Before the title of popup row lineNumber is drawn. */
        void setHighlightTextPaint(int currentDraw, int lineNumber, Paint paint);

        /** Before the value of popup row lineNumber is drawn. */
        void setHighlightValuePaint(int currentDraw, int lineNumber, Paint paint);

        /** The highlight moved to index; entries holds each series' point there. */
        void onHighlightChanged(List<GCommonEntry> entries, int index);

        /** The dot of one series' point is drawn, upDraw when the popup is above it. */
        void onDrawHighlightEntry(GCommonEntry entry, boolean upDraw, int section);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHighlightListener listener;

    public void setListener(DrawHighlightListener listener) {
        this.listener = listener;
    }

    public DrawHighlightListener getListener() {
        return listener;
    }

    /** Draws the highlight at pixel x over content; points[k] is the pixel y of series k (NaN for none). */
    public void draw(Canvas c, RectF content, float x, float[] points, List<GCommonEntry> entries, ChartConfig.Params params, float textSize) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(params.highlightLineWidth);
        paint.setColor(params.accentColor);
        c.drawLine(x, content.top, x, content.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < points.length; k++) {
            if (Float.isNaN(points[k])) {
                continue;
            }
            boolean up = points[k] > content.centerY();
            if (listener != null) {
                listener.onDrawHighlightEntry(entries.get(k), up, k);
            }
            paint.setColor(params.seriesColors[k % params.seriesColors.length]);
            c.drawCircle(x, points[k], params.lineWidth * 2, paint);
        }
        if (!params.drawPopup || entries.isEmpty() || !(entries.get(0) instanceof DataLineEntry)) {
            return;
        }
        DataLineEntry mark = (DataLineEntry) entries.get(0);
        String[] titles = mark.getTitles();
        String[] texts = mark.getTexts();
        if (titles == null || texts == null) {
            return;
        }
        paint.setTextSize(textSize);
        float rowHeight = textSize * 1.4f;
        float width = 0;
        for (int k = 0; k < titles.length && k < texts.length; k++) {
            width = Math.max(width, paint.measureText(titles[k] + "  " + texts[k]));
        }
        float left = x + 12 + width > content.right ? x - 12 - width : x + 12;
        float top = content.top + 4;
        for (int k = 0; k < titles.length && k < texts.length; k++) {
            float y = top + rowHeight * (k + 1);
            paint.setColor(params.labelColor);
            if (listener != null) {
                listener.setHighlightTextPaint(0, k, paint);
            }
            String title = titles[k] == null ? "" : titles[k];
            c.drawText(title, left, y, paint);
            paint.setColor(params.textColor);
            if (listener != null) {
                listener.setHighlightValuePaint(0, k, paint);
            }
            c.drawText(texts[k] == null ? "--" : texts[k], left + paint.measureText(title + "  "), y, paint);
        }
    }
}
