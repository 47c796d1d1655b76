/*
 * Draws a filled triangle pointing up, with its base along the bottom edge and its apex at the top
 * center. The color comes from the triangle_bg attribute, falling back to the skin color
 * sk_pop_bg. The measured size is stored in fields and reused when drawing.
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

public class TriangleView extends View {


    private Paint paint = new Paint();
    private Path path;
    /**
     * Last measured size. It is fed back into measureDimension as the wanted size and read by
     * drawTriangle.
     */
    private int width;
    private int height;

    public TriangleView(Context context) {
        this(context,null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        paint.setColor(t.getColor(R.styleable.TriangleView_triangle_bg, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_pop_bg)));
        t.recycle();

        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureDimension(widthMeasureSpec,width);
        height = measureDimension(heightMeasureSpec,height);
        setMeasuredDimension(width,height);
    }

    /**
     * EXACTLY takes the parent's size, UNSPECIFIED returns the passed-in width, and AT_MOST
     * returns the smaller of the two. Both fields start at 0, so on the first pass only EXACTLY
     * gives a nonzero size.
     */
    private int measureDimension(int widthMeasureSpec, int width) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = width;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, width);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTriangle(canvas);
    }

    private void drawTriangle(Canvas canvas) {
        // The shared Path is reset on every draw so that earlier outlines do not accumulate.
        path.reset();
        path.moveTo(0,height);
        path.lineTo(width,height);
        path.lineTo(width/2f,0);
        path.close();

        canvas.drawPath(path, paint);
    }
}
