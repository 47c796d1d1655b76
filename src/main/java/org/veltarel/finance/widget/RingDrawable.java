/*
 * Drawable that strokes a circle centered in its bounds with a 2dp line. Color changes invalidate
 * the host view passed in, not the drawable itself, so the host must be the view this drawable is
 * drawn on.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 圆环：在宿主视图范围内居中画一个描边圆，颜色变化时让宿主重绘
 */
public class RingDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View host;

    public RingDrawable(Context context, View host) {
        this.host = host;
        paint.setStyle(Paint.Style.STROKE);
        // 2dp in pixels, for example 6px at density 3.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setRingColor(int color) {
        paint.setColor(color);
        // Redraws through the host view, since the drawable holds no callback of its own here.
        host.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Subtracting the stroke width keeps the ring inside its bounds. For example, bounds 100
        // by 80 with a 6px stroke give radius 37, and the outer edge lands at 40, touching the
        // short sides.
        float radius = (Math.min(bounds.width(), bounds.height()) - paint.getStrokeWidth()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because most pixels, inside and outside the ring, are left
        // untouched.
        return PixelFormat.TRANSLUCENT;
    }
}
