/*
 * Draws trades as bubbles and reports which ones the finger is on. notifyDataSetChanged scans the
 * entries once for the price range and the largest volume. position then turns an entry into a
 * centre and radius, using those values and the caller-set minX..maxX. onDraw and onTouchEvent
 * both go through position, so the drawing and the hit test always agree. Any entry whose price
 * does not parse is skipped in both.
 */
package com.kingbi.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kingbi.corechart.components.XAxis;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.BubberEntry;
import com.kingbi.corechart.data.BubbleData;
import com.kingbi.corechart.data.BubbleDataSet;
import com.kingbi.corechart.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Big trades as bubbles: x is the trade's time (seconds of trading time, minX..maxX), y its
 * price, the area its volume; long trades take the rise colours, short ones the fall colours,
 * others gray. Touching lists the bubbles under the finger.
 */
public class BubbleChart extends View {

    public interface OnBubberTouchListener {
        /** The bubbles under the finger; isRight when the finger is in the left half (show the list right). */
        void onBubberTouch(List<BubberEntry> entries, boolean isRight);

        /** The finger left the chart. */
        void onTouchEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private BubbleData data;
    private Highlight[] highlighted;
    private OnBubberTouchListener touchListener;
    /**
     * When false, the last touched bubble stays selected after the finger lifts.
     */
    private boolean touchUpClear = true;
    private float yMin;
    private float yMax;
    /**
     * Starts at 1 so the radius formula never divides by zero.
     */
    private int maxVol = 1;

    /**
     * Set by the caller. Together they map each entry's x value across the content width, and
     * equal values fall back to a span of 1.
     */
    public long minX;
    public long maxX;

    public BubbleChart(Context context) {
        this(context, null);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The bubble chart never zooms, so a double tap does nothing either way. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setmTouchUpClear(boolean clear) {
        this.touchUpClear = clear;
    }

    public void setmIndicesToHightlight(Highlight[] highlights) {
        this.highlighted = highlights;
        invalidate();
    }

    public void setOnBubberTouchListener(OnBubberTouchListener listener) {
        this.touchListener = listener;
    }

    public void setData(BubbleData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Computes the price range and the largest volume again. */
    public void notifyDataSetChanged() {
        // Starting inverted lets the first parsable price set both ends.
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        maxVol = 1;
        if (data != null) {
            // An entry with a bad price is left out of the price range, but its volume still
            // counts toward maxVol.
            for (BubberEntry e : data.getDataSet().getEntries()) {
                float price = price(e);
                if (!Float.isNaN(price)) {
                    yMin = Math.min(yMin, price);
                    yMax = Math.max(yMax, price);
                }
                maxVol = Math.max(maxVol, e.vol);
            }
        }
        // Used when no price parsed or there is no data: the range falls back to 0..1 so the scale
        // has a span.
        if (yMin > yMax) {
            yMin = 0;
            yMax = 1;
        }
    }

    private static float price(BubberEntry e) {
        // A NumberFormatException from bad text and a NullPointerException from a null price both
        // give NaN.
        try {
            return Float.parseFloat(e.price);
        } catch (RuntimeException ex) {
            return Float.NaN;
        }
    }

    /** The area the bubbles are drawn in. */
    public RectF getContentRect() {
        // This is one line of axis text in pixels: the top keeps room for the yMax label, and the
        // bottom keeps room for the x labels.
        float text = axisLeft.textSize * getResources().getDisplayMetrics().scaledDensity;
        return new RectF(getPaddingLeft(), getPaddingTop() + text, getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - text * 1.6f - xAxis.yOffset);
    }

    private float maxRadius(RectF content) {
        // A bubble of the largest volume gets this radius; for example, a 600 by 240 content area
        // gives 20.
        return Math.min(content.width(), content.height()) / 12;
    }

    private float[] position(BubberEntry e, int index, RectF content) {
        // The x value is read at the entry's own index, so getXValues must line up with the
        // entries one to one.
        float xValue = data.getXValues().get(index).xIndex;
        float span = maxX - minX == 0 ? 1 : maxX - minX;
        float ySpan = yMax - yMin == 0 ? 1 : yMax - yMin;
        float r = maxRadius(content);
        // The plot is inset by r on each side, so even the largest bubble stays inside. For
        // example, with minX 0, maxX 100, xValue 50, left 0, width 600 and r 20, x is 20 + 0.5 ×
        // 560 = 300.
        float x = content.left + r + (xValue - minX) / span * (content.width() - 2 * r);
        // Subtracting from bottom puts higher prices higher on screen.
        float y = content.bottom - r - (price(e) - yMin) / ySpan * (content.height() - 2 * r);
        // Area follows volume, so the radius goes with its square root: vol 25 of maxVol 100 with
        // r 20 gives 10. The 2-pixel floor keeps tiny trades visible.
        float radius = Math.max(2, r * (float) Math.sqrt(e.vol / (double) maxVol));
        return new float[]{x, y, radius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = getContentRect();
        float density = getResources().getDisplayMetrics().scaledDensity;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axisLeft.gridColor);
        paint.setStrokeWidth(axisLeft.gridLineWidth);
        paint.setPathEffect(axisLeft.gridDashEffect);
        // Five grid lines mark the quarters of the height, and they are drawn even when there is
        // no data.
        for (int k = 0; k <= 4; k++) {
            float y = content.top + content.height() * k / 4;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setPathEffect(null);
        if (data == null) {
            return;
        }
        BubbleDataSet set = data.getDataSet();
        // The highlight's x index is read as the position in the entry list, which is what
        // onTouchEvent stores there.
        int selected = highlighted != null && highlighted.length > 0 ? highlighted[0].getXIndex() : -1;
        List<BubberEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            BubberEntry e = entries.get(i);
            if (Float.isNaN(price(e))) {
                continue;
            }
            float[] p = position(e, i, content);
            boolean on = i == selected;
            // priceType 1 takes the rise colours, 0 the fall colours, and any other value gray.
            // The selected bubble uses the selected variant at full opacity.
            int color = e.priceType == 1 ? (on ? set.riseSelectedColor : set.riseColor)
                    : e.priceType == 0 ? (on ? set.fallSelectedColor : set.fallColor)
                    : (on ? set.graySelectedColor : set.grayColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setAlpha(on ? 255 : set.getAlpha());
            canvas.drawCircle(p[0], p[1], p[2], paint);
        }
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(axisLeft.textSize * density);
        paint.setColor(axisLeft.textColor);
        canvas.drawText(String.valueOf(yMax), content.left + axisLeft.xOffset, content.top, paint);
        canvas.drawText(String.valueOf(yMin), content.left + axisLeft.xOffset, content.bottom, paint);
        if (set.xLabels != null && set.xPositions != null) {
            paint.setColor(xAxis.textColor);
            paint.setTextSize(xAxis.textSize * density);
            float span = maxX - minX == 0 ? 1 : maxX - minX;
            // Label k uses xPositions[2k], and the loop stops when either array runs out. For
            // example, 3 labels and 4 positions draw only labels 0 and 1.
            for (int k = 0; k < set.xLabels.length && 2 * k < set.xPositions.length; k++) {
                float x = content.left + (set.xPositions[2 * k] - minX) / span * content.width();
                // The first label grows rightward from its position and the last grows leftward,
                // keeping both inside the width.
                paint.setTextAlign(k == 0 ? Paint.Align.LEFT : k == set.xLabels.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(set.xLabels[k], x, content.bottom + paint.getTextSize() * 1.3f + xAxis.yOffset, paint);
            }
            // The paint is shared, and the yMax and yMin labels of the next draw expect left
            // alignment.
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches get the default View handling.
        if (data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Every bubble whose circle contains the finger counts as a hit, and the bubble with the
        // nearest centre is tracked as well.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            RectF content = getContentRect();
            List<BubberEntry> hits = new ArrayList<>();
            List<BubberEntry> entries = data.getDataSet().getEntries();
            int nearest = -1;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < entries.size(); i++) {
                if (Float.isNaN(price(entries.get(i)))) {
                    continue;
                }
                float[] p = position(entries.get(i), i, content);
                float d = (float) Math.hypot(p[0] - event.getX(), p[1] - event.getY());
                if (d <= p[2]) {
                    hits.add(entries.get(i));
                }
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            // If no circle contains the finger, the nearest bubble alone is reported, so any touch
            // reports a bubble whenever one is drawable.
            if (hits.isEmpty() && nearest >= 0) {
                hits.add(entries.get(nearest));
            }
            if (nearest >= 0) {
                highlighted = new Highlight[]{new Highlight(nearest, 0f)};
                if (touchListener != null) {
                    // The second argument is true when the finger is in the left half, so the list
                    // can be shown on the right.
                    touchListener.onBubberTouch(hits, event.getX() < content.centerX());
                }
                invalidate();
            }
            // Down and move are always consumed, even with no bubble, so the rest of the gesture
            // keeps coming here.
            return true;
        }
        // On up or cancel the listener is told first, and the highlight is then cleared only if
        // touchUpClear is set.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchListener != null) {
            touchListener.onTouchEnd();
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchUpClear) {
            highlighted = null;
            invalidate();
        }
        return super.onTouchEvent(event);
    }
}
