package org.ellalix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * Menu icon that morphs between three bars (burger) and a cross (X). Each start() animates to the
 * other shape.
 */
public class BurgerXView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;
    private boolean crossed;

    public BurgerXView(Context context) {
        this(context, null);
    }

    public BurgerXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        refreshSkin();
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                progress = crossed ? value : 1f - value;
                invalidate();
            }
        });
    }

    /** Animates to the other shape. */
    public void start() {
        if (animator.isRunning()) return;
        crossed = !crossed;
        animator.start();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    /** Takes the line colour of the current skin. */
    public void refreshSkin() {
        paint.setColor(SkinManager.getInstance().getColor(R.color.widget_main_text));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float left = w * 0.2f, right = w * 0.8f;
        float top = h * 0.3f, middle = h * 0.5f, bottom = h * 0.7f;
        // The outer bars turn about the centre into the two strokes of the X; the middle one fades.
        canvas.save();
        canvas.rotate(45 * progress, w / 2f, h / 2f);
        canvas.drawLine(left, top + (middle - top) * progress, right, top + (middle - top) * progress, paint);
        canvas.restore();
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawLine(left, middle, right, middle, paint);
        paint.setAlpha(255);
        canvas.save();
        canvas.rotate(-45 * progress, w / 2f, h / 2f);
        canvas.drawLine(left, bottom - (bottom - middle) * progress, right, bottom - (bottom - middle) * progress, paint);
        canvas.restore();
    }
}
