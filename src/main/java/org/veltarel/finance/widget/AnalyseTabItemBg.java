/*
 * Draws a rounded background over the whole view and, on top of it, a rounded indicator that moves
 * and resizes between two tab items. setInitItem puts the indicator on one item with no animation.
 * The ValueAnimator moves progress from 0 to 1. onDraw blends the center and width of currentItem
 * and targetItem by that progress. On the last frame, targetItem becomes currentItem, so the next
 * move starts from there. The items' centerX and width are strip coordinates set by
 * AnalyseTimeTabView.computeLayout.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

/**
 *  分析周期标签的背景与选中指示器
 */


public class AnalyseTabItemBg extends View {

    private int bgColor;
    private int indicatorColor;
    private int cornerRadius;
    private int indicatorRadius;
    private int indicatorPadding;
    private long animationDuration = 200;

    private Paint paint;
    private RectF bgRect;
    RectF indicatorRect;
    private int viewHeight, viewWidth;
    private AnalyseTimeTabView.TabItem currentItem, targetItem;
    private float progress;
    private ValueAnimator animator;
    private Context context;

    public AnalyseTabItemBg(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnalyseTabItemBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnalyseTabItemBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initPaints();
        initAnimator();
    }

    private void initPaints() {
        indicatorRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgColor = SkinManager.getInstance().getColor(R.color.sk_dim_text_color20);
        indicatorColor = SkinManager.getInstance().getColor(R.color.sk_tab_color);
        cornerRadius = CommonUtils.dpToPx(context, 4);
        indicatorRadius = CommonUtils.dpToPx(context, 3);
        indicatorPadding = CommonUtils.dpToPx(context, 2);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                // Only the final frame has progress exactly 1.0. Handing targetItem over to
                // currentItem there means a later animation starts from where the indicator
                // stopped, not from the old item.
                if (progress == 1.0f) {
                    currentItem = targetItem;
                }
            }
        });
    }

    public void setInitItem(final AnalyseTimeTabView.TabItem item) {
        currentItem = item;
        targetItem = item;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;
        // The background rectangle is rebuilt on every size change so it always spans the full
        // current width and height.
        bgRect = new RectF(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, paint);

        paint.setColor(indicatorColor);
        // The background is drawn even before any item is set. The indicator appears only after
        // setInitItem gives both items a value.
        if (targetItem == null || currentItem == null) {
            return;
        }
        // Linear blend of the two centers. For example, current centerX 40, target centerX 120 and
        // progress 0.25 give 40 + 80 × 0.25 = 60.
        float centerX = currentItem.centerX + (targetItem.centerX - currentItem.centerX) * progress;
        float indicatorWidth = currentItem.width + (targetItem.width - currentItem.width) * progress;

        // The indicator is inset by indicatorPadding on all four sides. With center 60, width 80
        // and padding 2 px, it spans x 22 to 98 and y 2 to viewHeight − 2.
        indicatorRect.set(centerX - indicatorWidth / 2 + indicatorPadding, indicatorPadding, centerX + indicatorWidth / 2 - indicatorPadding, viewHeight - indicatorPadding);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, paint);
    }
}
