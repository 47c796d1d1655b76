/*
 * Draws one or more line series over shared x positions inside a content rectangle, and keeps a
 * single highlight at the x position nearest the finger. setData stores the LineData and caches
 * its y range through notifyDataSetChanged. px and py then map an x index and a value into the
 * rectangle from content(), and onDraw uses them for the grid, the axis lines, the series paths,
 * the edge labels and the highlight. onTouchEvent turns the touch x into an index, replaces the
 * highlighted array, tells the renderer's listener and invalidates, so the next onDraw hands that
 * index to the HighlightRenderer.
 */
package com.kingbi.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kingbi.corechart.config.ChartConfig;
import com.kingbi.corechart.data.GCommonEntry;
import com.kingbi.corechart.data.LineData;
import com.kingbi.corechart.data.LineDataSet;
import com.kingbi.corechart.renderer.HighlightRenderer;
import com.kingbi.corechart.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of one or more series over shared x positions, with grid, first and last x
 * labels, min and max y labels and a highlight that follows the finger.
 */
public class GCommonChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HighlightRenderer highlightRenderer = new HighlightRenderer();
    private ChartConfig.Params params = new ChartConfig.Params();
    private int chartType;
    private LineData data;
    private Highlight[] highlighted;
    /**
     * Cached y range, with the minimum at 0 and the maximum at 1; it starts as {0, 1} and only
     * notifyDataSetChanged refreshes it, so data edited after setData needs that call before it
     * shows.
     */
    private float[] yRange = {0, 1};

    public GCommonChart(Context context) {
        this(context, null);
    }

    public GCommonChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the values and invalidates nothing, so the new style shows on the next draw.
     */
    public void setChartParams(int chartType, ChartConfig.Params params) {
        this.chartType = chartType;
        this.params = params;
    }

    public ChartConfig.Params getParameter() {
        return params;
    }

    public int getChartType() {
        return chartType;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /**
     * With null data the previous range stays.
     */
    public void notifyDataSetChanged() {
        if (data != null) {
            yRange = data.getYRange();
        }
    }

    /**
     * onDraw uses only element 0 of the array; a null or empty array removes the highlight.
     */
    public void setmIndicesToHightlight(Highlight[] highlights) {
        this.highlighted = highlights;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void setDrawHightListener(HighlightRenderer.DrawHighlightListener listener) {
        highlightRenderer.setListener(listener);
    }

    /**
     * 10 scaled pixels: with a scaledDensity of 3 the text is 30 px, and content() uses the same
     * value to leave room for the labels.
     */
    private float textSize() {
        return 10 * getResources().getDisplayMetrics().scaledDensity;
    }

    private RectF content() {
        // The top is inset by one text height for the maximum label drawn just above it, and the
        // bottom by 1.6 text heights for the x labels placed 1.3 text heights below it; a 300 px
        // view without padding and with 30 px text gives top 30 and bottom 252.
        return new RectF(getPaddingLeft(), getPaddingTop() + textSize(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - textSize() * 1.6f);
    }

    private int count() {
        return data == null ? 0 : data.getXValues().size();
    }

    private float px(int index, RectF content) {
        // Spreads the indices evenly from edge to edge: width 400 from left 0 with 5 positions
        // puts index 2 at 200. With zero or one position every point goes to the left edge, which
        // also avoids dividing by zero.
        return count() <= 1 ? content.left : content.left + content.width() * index / (count() - 1);
    }

    private float py(float value, RectF content) {
        // A range of zero span is treated as span 1 so the division stays finite. With range {10,
        // 20}, bottom 200 and height 100, the value 15 maps to 200 - 0.5 * 100 = 150.
        float span = yRange[1] - yRange[0] == 0 ? 1 : yRange[1] - yRange[0];
        return content.bottom - (value - yRange[0]) / span * content.height();
    }

    /**
     * Linear scan that returns the first entry with that x index, or null when the series has none
     * there.
     */
    private GCommonEntry entryAt(LineDataSet set, int index) {
        for (GCommonEntry e : set.getEntries()) {
            if (e.getXIndex() == index) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(params.backgroundColor);
        RectF content = content();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(params.gridWidth);
        paint.setColor(params.gridColor);
        // Five horizontal lines: one at the top, one at each quarter of the height and one at the
        // bottom.
        for (int k = 0; k <= 4; k++) {
            float y = content.top + content.height() * k / 4;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setColor(params.lineColor);
        if (params.drawLeftAxisLine) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (params.drawRightAxisLine) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        // The grid and the axis lines draw even without data; only the series, the labels and the
        // highlight need it.
        if (data == null || count() == 0) {
            return;
        }
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            Path path = new Path();
            boolean started = false;
            for (GCommonEntry e : sets.get(s).getEntries()) {
                // Float.MAX_VALUE marks a gap. Resetting started makes the next real value open a
                // new subpath with moveTo instead of joining across the gap.
                if (e.getValue() == Float.MAX_VALUE) {
                    started = false;
                    continue;
                }
                float x = px(e.getXIndex(), content);
                float y = py(e.getValue(), content);
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sets.get(s).lineWidth);
            // Colours cycle per series: with two colours, series 2 takes colour 0.
            paint.setColor(params.seriesColors[s % params.seriesColors.length]);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize());
        paint.setColor(params.axisLabelColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // The first and last x labels sit at the left and right edges, aligned inward so they stay
        // within the content width; with one position both draw the same text.
        canvas.drawText(data.getXValues().get(0).date, content.left, content.bottom + textSize() * 1.3f, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(data.getXValues().get(count() - 1).date, content.right, content.bottom + textSize() * 1.3f, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        // The cached maximum labels the top line and the minimum the bottom line, written with
        // String.valueOf.
        canvas.drawText(String.valueOf(yRange[1]), content.left + 4, content.top - 2, paint);
        canvas.drawText(String.valueOf(yRange[0]), content.left + 4, content.bottom - 2, paint);
        if (highlighted != null && highlighted.length > 0 && highlighted[0] != null) {
            int index = highlighted[0].getXIndex();
            List<GCommonEntry> at = new ArrayList<>();
            float[] points = new float[sets.size()];
            for (int s = 0; s < sets.size(); s++) {
                GCommonEntry e = entryAt(sets.get(s), index);
                at.add(e);
                // A series with no entry at the index, or with a gap there, gets NaN instead of a
                // pixel y.
                points[s] = e == null || e.getValue() == Float.MAX_VALUE ? Float.NaN : py(e.getValue(), content);
            }
            highlightRenderer.draw(canvas, content, px(index, content), points, at, params, textSize());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || count() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Keeps a scrolling parent from taking over the gesture while the finger drags along
            // the chart.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            RectF content = content();
            // A content width of zero gives fraction 0, and so index 0.
            float f = content.width() == 0 ? 0 : (event.getX() - content.left) / content.width();
            // Rounds to the nearest position and clamps it. With width 400 from 0 and 5 positions,
            // x 130 gives 0.325 * 4 = 1.3, so index 1, and x -20 gives index 0.
            int index = Math.max(0, Math.min(count() - 1, Math.round(f * (count() - 1))));
            // The listener and the redraw run only when the index changes, not on every move
            // within one position.
            if (highlighted == null || highlighted.length == 0 || highlighted[0].getXIndex() != index) {
                highlighted = new Highlight[]{new Highlight(index, 0f)};
                if (highlightRenderer.getListener() != null) {
                    List<GCommonEntry> at = new ArrayList<>();
                    for (LineDataSet set : data.getDataSets()) {
                        // One element per series in series order, null where that series has no
                        // entry at the index.
                        at.add(entryAt(set, index));
                    }
                    highlightRenderer.getListener().onHighlightChanged(at, index);
                }
                invalidate();
            }
            return true;
        }
        // In mode 0 the highlight clears when the finger lifts or the gesture is cancelled; any
        // other mode keeps the last one.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && params.highlightMode == 0) {
            highlighted = null;
            invalidate();
        }
        return super.onTouchEvent(event);
    }
}
