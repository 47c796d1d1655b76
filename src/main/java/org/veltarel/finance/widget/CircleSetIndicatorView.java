/*
 * Draws a filled circle as large as the view's smaller side, centered, in the color last passed to
 * setColor.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点标记：用 setColor 的颜色画满视图的实心圆
 */
public class CircleSetIndicatorView extends View {

    /**
     * A new Paint defaults to opaque black, so the dot is black until setColor is called.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleSetIndicatorView(Context context) {
        this(context, null);
    }

    public CircleSetIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so a non-square view shows a circle touching its
        // shorter edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
