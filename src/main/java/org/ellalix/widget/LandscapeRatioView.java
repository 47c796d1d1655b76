/*
 * Draws three adjacent rectangles whose widths are the view width times each part's share of the
 * sum of the ratios. setRatio and setReverseQuoteRedGreen only store state and invalidate, and
 * onDraw works out the split again on every draw.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar split into rise, flat and fall parts by their ratios: rise red on the left, flat
 * grey, fall green on the right (red and green swap with setReverseQuoteRedGreen(true)).
 */
public class LandscapeRatioView extends View {

    private static final int RED = 0xFFF23030;
    private static final int GREEN = 0xFF1DA864;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rise;
    private float flat;
    private float fall;
    private boolean reverse;

    public LandscapeRatioView(Context context) {
        this(context, null);
    }

    public LandscapeRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float rise, float flat, float fall) {
        // Negative ratios count as 0, so no part gets a negative width.
        this.rise = Math.max(0, rise);
        this.flat = Math.max(0, flat);
        this.fall = Math.max(0, fall);
        invalidate();
    }

    public void setReverseQuoteRedGreen(boolean reverse) {
        this.reverse = reverse;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = rise + flat + fall;
        // When all ratios are zero nothing is drawn, which also avoids dividing by zero.
        if (total <= 0) return;
        float width = getWidth();
        // Example: width 300 with ratios 2, 1 and 3 gives a total of 6, riseEnd 100 and flatEnd
        // 150, and the fall part covers 150 to 300.
        float riseEnd = width * rise / total;
        float flatEnd = riseEnd + width * flat / total;
        paint.setColor(reverse ? GREEN : RED);
        canvas.drawRect(0, 0, riseEnd, getHeight(), paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(riseEnd, 0, flatEnd, getHeight(), paint);
        paint.setColor(reverse ? RED : GREEN);
        // The last part runs to width rather than to a computed end, so float rounding leaves no
        // gap at the right edge.
        canvas.drawRect(flatEnd, 0, width, getHeight(), paint);
    }
}
