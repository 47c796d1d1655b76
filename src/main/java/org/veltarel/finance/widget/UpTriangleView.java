/*
 * Draws the same upward triangle as TriangleView, but sizes it from getWidth and getHeight on each
 * draw. It reads the color as a resource id resolved through SkinManager, defaulting to
 * sk_bg_color_pop_90.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.quotes.R;

public class UpTriangleView extends View {

    private Paint paint;

    public UpTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        int resourceId = t.getResourceId(R.styleable.TriangleView_triangle_bg, R.color.sk_bg_color_pop_90);
        paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(resourceId));
        t.recycle();

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Path path = new Path();
        path.moveTo(0, height);
        // Integer division puts the apex at floor(width / 2). For example, width 7 gives x = 3.
        path.lineTo(width / 2, 0);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
