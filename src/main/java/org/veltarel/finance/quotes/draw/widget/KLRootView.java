/*
 * Overlays the candle chart with user-drawn straight lines whose ends are kept as bar time and
 * price, not pixels. While drawing, a touch drag builds current through setEnd, which maps pixels
 * to chart values with the transformer and snaps x to the nearest bar. On release, a line whose
 * ends differ joins lines. onDraw and handleTap go the other way through toPixels, which finds
 * each end's bar by time in kData and maps it with the matrices, so a line whose bar is not in
 * kData is neither drawn nor hit.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.KDrawLineData;
import com.kingbi.corechart.utils.Transformer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.cache.SharedPrefsCache;

/**
 * K线画线层：盖在K线图上。画线时拖动画一条直线，两端按K线时间和价格保存，图表移动后仍落在原来的K线上；
 * 画线结束时保存当前品种、周期的线。不画线时，显示线（globalShow）但不拦截触摸。
 */
public class KLRootView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFinishListener finishListener;
    private ViewGroup rootView;
    /**
     * Applied in array order by toPixels to turn (xIndex, price) into pixels; while null, no line
     * is drawn or can be tapped.
     */
    private Matrix[] matrices;
    private Transformer transformer;
    /**
     * Decimal places kept for a drawn price; setEnd treats a negative value as 0.
     */
    private int digit = 2;
    private List<ChartData> kData = new ArrayList<>();
    /**
     * Holds the list handed to loadDrawLines rather than a copy, so lines finished by touch are
     * added to that caller's list too.
     */
    private List<KDrawLineData> lines = new ArrayList<>();
    private String qid;
    private String type;
    private boolean drawing;
    private boolean globalShow;
    /**
     * The line being dragged; null outside a touch gesture.
     */
    private KDrawLineData current;
    private KDrawLineData selected;

    public KLRootView(Context context) {
        this(context, null);
    }

    public KLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3D7BF5);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFinishListen(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /** VISIBLE starts drawing; GONE ends it (the lines stay shown while globalShow). */
    public void setVisibleStatus(int status) {
        drawing = status == View.VISIBLE;
        setVisibility(drawing || globalShow ? View.VISIBLE : View.GONE);
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /** The lines are drawn on the candle chart only (through its transformer), not on the sub chart below it. */
    public void bindChart(CandleStickChart chart, View subChart) {
    }

    /** A tap on a drawn line selects it (or unselects it) and is consumed. */
    public boolean handleTap(MotionEvent me) {
        if (drawing || !globalShow) {
            return false;
        }
        // A 12 dp hit radius, measured from the tap to the nearest point of the segment rather
        // than to its ends.
        float slop = 12 * getResources().getDisplayMetrics().density;
        // The first hit in list order wins even if a later line is closer; tapping the selected
        // line again clears the selection.
        for (KDrawLineData line : lines) {
            float[] p = toPixels(line);
            if (p != null && distance(me.getX(), me.getY(), p) <= slop) {
                selected = selected == line ? null : line;
                invalidate();
                return true;
            }
        }
        return false;
    }

    public void setChartSize(int height, int width) {
        // Does nothing until the view has layout params, for example before it is added to a
        // parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            lp.width = width;
            setLayoutParams(lp);
        }
    }

    public void setMatrixs(Matrix[] matrices) {
        this.matrices = matrices;
    }

    public void setTransFormer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    public boolean isDrawing() {
        return drawing;
    }

    /** Ends drawing; save keeps the lines of this quote and period in the cache. */
    public void finishDrawing(boolean save) {
        if (!drawing) {
            return;
        }
        drawing = false;
        current = null;
        // Only a known qid is saved, yet the listener is told in either case.
        if (save && qid != null) {
            SharedPrefsCache.getInstance(getContext()).saveDrawData(type, qid, lines);
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
        invalidate();
    }

    /** Removes the shown lines (the saved ones stay in the cache). */
    public void clearDrawing() {
        // A new list, so the list given to loadDrawLines keeps its contents.
        lines = new ArrayList<>();
        current = null;
        selected = null;
        invalidate();
    }

    public void setKData(List<ChartData> kData) {
        this.kData = kData == null ? new ArrayList<ChartData>() : kData;
        invalidate();
    }

    public void loadDrawLines(String qid, String type, List<KDrawLineData> lines) {
        this.qid = qid;
        this.type = type;
        this.lines = lines == null ? new ArrayList<KDrawLineData>() : lines;
        selected = null;
        invalidate();
    }

    public void setGlobalShow(boolean show) {
        globalShow = show;
        // While drawing, the layer stays visible whatever the flag says.
        if (!drawing) {
            setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through to the chart when not drawing.
        if (!drawing) {
            return false;
        }
        // Touches are still consumed without data, because setEnd needs the transformer and at
        // least one bar.
        if (transformer == null || kData.isEmpty()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (rootView != null) {
                    // Asks rootView and its ancestors not to intercept, so the drag reaches this
                    // view instead of scrolling them.
                    rootView.requestDisallowInterceptTouchEvent(true);
                }
                current = new KDrawLineData();
                // Both ends start at the touch point, so a tap without movement leaves a
                // zero-length line.
                setEnd(current, event.getX(), event.getY(), true);
                setEnd(current, event.getX(), event.getY(), false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    setEnd(current, event.getX(), event.getY(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Compares the snapped values, so a drag that stays on one bar at one rounded
                // price is dropped.
                if (current != null && (current.startTime != current.endTime || current.startPrice != current.endPrice)) {
                    lines.add(current);
                }
                current = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawing && !globalShow) {
            return;
        }
        for (KDrawLineData line : lines) {
            drawLine(canvas, line);
        }
        if (current != null) {
            drawLine(canvas, current);
        }
    }

    private void drawLine(Canvas canvas, KDrawLineData line) {
        float[] p = toPixels(line);
        if (p == null) {
            return;
        }
        float width = paint.getStrokeWidth();
        if (line == selected) {
            // The paint is shared, so the doubled width is reset after this line is drawn.
            paint.setStrokeWidth(width * 2);
        }
        canvas.drawLine(p[0], p[1], p[2], p[3], paint);
        paint.setStrokeWidth(width);
    }

    /** Sets one end of line from a touch point: the nearest bar's time and the price, rounded to digit. */
    private void setEnd(KDrawLineData line, float x, float y, boolean start) {
        float[] v = {x, y};
        // Converts in place, so v becomes (xIndex, price).
        transformer.pixelsToValue(v);
        ChartData bar = kData.get(0);
        for (ChartData d : kData) {
            // The strict < keeps the earlier bar on a tie: with bars at xIndex 4 and 5 in that
            // order, v[0]=4.5 picks 4.
            if (Math.abs(d.xIndex - v[0]) < Math.abs(bar.xIndex - v[0])) {
                bar = d;
            }
        }
        // new BigDecimal(float) rounds the float's exact binary value; with digit 2, 1234.5678
        // becomes 1234.57.
        float price = new BigDecimal(v[1]).setScale(Math.max(digit, 0), RoundingMode.HALF_UP).floatValue();
        if (start) {
            line.startTime = bar.time;
            line.startPrice = price;
        } else {
            line.endTime = bar.time;
            line.endPrice = price;
        }
    }

    /** The line's ends in pixels, or null when a bar of it is not in the data shown. */
    private float[] toPixels(KDrawLineData line) {
        if (matrices == null) {
            return null;
        }
        // Two points packed as x0,y0,x1,y1, which Matrix.mapPoints maps pairwise.
        float[] p = {xOf(line.startTime), line.startPrice, xOf(line.endTime), line.endPrice};
        if (Float.isNaN(p[0]) || Float.isNaN(p[2])) {
            return null;
        }
        for (Matrix m : matrices) {
            m.mapPoints(p);
        }
        return p;
    }

    private float xOf(long time) {
        for (ChartData d : kData) {
            if (d.time == time) {
                return d.xIndex;
            }
        }
        // NaN marks a time that matches no bar; toPixels then skips the line.
        return Float.NaN;
    }

    private static float distance(float x, float y, float[] p) {
        float dx = p[2] - p[0], dy = p[3] - p[1];
        float len = dx * dx + dy * dy;
        // t is where the tap projects onto the segment, clamped to 0..1 so the nearest point stays
        // between the ends; a zero-length segment measures to its start. For segment (0,0)-(10,0)
        // and tap (15,3), t=1.5 clamps to 1 and the distance is hypot(5,3)≈5.83.
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - p[0]) * dx + (y - p[1]) * dy) / len));
        return (float) Math.hypot(x - (p[0] + t * dx), y - (p[1] + t * dy));
    }
}
