/*
 * ImageView that draws a thin circular outline over its image. The border starts transparent, so
 * nothing shows until setBorderColor is called, and each color change triggers a redraw.
 */
package org.veltarel.finance.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片由加载方裁成圆形，这里在外圈画 1px 边框
 */
public class RoundedImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        // A transparent starting color means no visible border by default.
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 0.5 inset keeps the 1px stroke, which is centered on the circle, fully inside the
        // view's smaller dimension.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 0.5f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
    }
}
