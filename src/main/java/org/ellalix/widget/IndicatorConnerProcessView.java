package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scroll indicator of a horizontal list: a rounded track with a thumb. The thumb takes
 * processRatio of the track and moves as the list scrolls (setOuterScrollX with each scroll delta)
 * over contentWidth minus the list's visible width, taken as this view's width.
 */
public class IndicatorConnerProcessView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint processPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float processRatio = 1f;
    private float contentWidth;
    private int scrollOffset;

    public IndicatorConnerProcessView(Context context) {
        this(context, null);
    }

    public IndicatorConnerProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.LTGRAY);
        processPaint.setColor(0xFF2F7CF6);
    }

    public void setProcessBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setProcessRange(float processRatio, float contentWidth) {
        this.processRatio = processRatio;
        this.contentWidth = contentWidth;
        invalidate();
    }

    /** Adds one scroll step (dx) of the list. */
    public void setOuterScrollX(int dx) {
        scrollOffset += dx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        float thumb = width * processRatio;
        float scrollRange = Math.max(1f, contentWidth - width);
        float fraction = Math.max(0f, Math.min(1f, scrollOffset / scrollRange));
        float left = (width - thumb) * fraction;
        rect.set(left, 0, left + thumb, height);
        canvas.drawRoundRect(rect, radius, radius, processPaint);
    }
}
