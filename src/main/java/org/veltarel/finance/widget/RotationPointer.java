/*
 * Draws a triangular gauge pointer whose base spans 2 * radius along the bottom edge and whose tip
 * touches the top centre, rotated about the base's midpoint by angle degrees. animateTo adjusts
 * its target and animates from the current angle with an ObjectAnimator, which calls setAngle on
 * each frame; setAngle stores the value and invalidates, so onDraw picks it up.
 */
package org.veltarel.finance.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

public class RotationPointer extends View {

    /**
     * Degrees of clockwise canvas rotation: 0 points the tip straight up, -90 to the left.
     */
    private float angle;
    private Paint paint;
    /**
     * Half of 29dp in pixels, using integer division.
     */
    private int radius;
    private int width;
    private int height;
    private Path path;
    private long duration = 250L;
    ObjectAnimator animator = null;

    private Context context;

    public RotationPointer(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        init();
    }

    public RotationPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        init();
    }

    public RotationPointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        init();
    }

    private void init() {
        radius = CommonUtils.dpToPx(context, 29.0F) / 2;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(SkinManager.getInstance().getColor(R.color.sk_analyse_pointer_bg));
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.rotate(angle, width / 2, height);
        path.reset();
        path.moveTo(width / 2 - radius, height);
        path.lineTo(width / 2, 0);
        path.lineTo(width / 2 + radius, height);
        canvas.drawPath(path, paint);
    }

    public void animateAngle(float startAngle, float stopAngle) {
        // The property name "angle" is resolved to setAngle by reflection, so that setter must
        // keep its name and public access.
        animator = ObjectAnimator.ofFloat(this, "angle", startAngle, stopAngle);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration).start();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    /**
     * 旋转到指定角度
     */
    public void animateTo(float angle) {
        // Only exact ±90 targets are pulled in to ±87, so animateTo(90) stops three degrees short
        // of horizontal.
        if (angle == -90.F) {
            angle = -87.F;
        }
        if (angle == 90.F) {
            angle = 87.F;
        }
        // Starts from the angle currently drawn, which may be partway through an earlier
        // animation.
        animateAngle(this.angle, angle);
    }
}
