/*
 * Draws a rounded rectangle filled with a skin-dependent colour and surrounded by a blurred drop
 * shadow, used as a label background. init sets up the paint and fill colour once, while
 * updateShadow, run from init and again on every attach to a window, picks the shadow colour for
 * the current skin and applies it only when it changed. onDraw insets the rectangle from the
 * measured size to leave room for the blur.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;

import com.gkoudai.middleware.R;

import org.ellalix.toast.ToastUtils;

/**
 * 带阴影的圆角标签背景视图
 *
 */
public class QuoteLabelShadowView extends View {

    private int height;
    private int width;
    private float shadowRadius;
    private float cornerRadius;

    private Paint shadowPaint;
    private Rect rect;
    private RectF rectF;
    /**
     * Last shadow colour applied; updateShadow compares against it to skip redundant updates.
     */
    private int shadowColor;


    public QuoteLabelShadowView(Context context) {
        this(context, null);
    }

    public QuoteLabelShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteLabelShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Paint shadow layers on shapes need software rendering on hardware-accelerated canvases
        // of older API levels, so the whole view draws through a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        shadowRadius = ToastUtils.dpToPx(context, 10);
        cornerRadius = ToastUtils.dpToPx(context, 3);

        rect = new Rect();
        rectF = new RectF();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The fill colour is chosen only here, so later attach calls do not refresh it, unlike the
        // shadow.
        if (SkinManager.getInstance().isExternalSkin()) {
            shadowPaint.setColor(getResources().getColor(R.color.quote_label_shadow_bg_night));
        } else {
            shadowPaint.setColor(getResources().getColor(R.color.public_white_color));
        }

        updateShadow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets by the shadow radius on three sides and by 10/6 of it at the bottom, where the
        // shadow is also shifted 2px down; a 30px radius gives a 50px bottom inset.
        rect.set((int) shadowRadius, (int) shadowRadius, (int) (width - shadowRadius),
                (int) (height - shadowRadius * 10 / 6));
        rectF.set(rect);

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateShadow();
    }

    private void updateShadow() {
        // This local hides the field of the same name, hence the qualified access below.
        int shadowColor;
        if (SkinManager.getInstance().isExternalSkin()) {
            shadowColor = getResources().getColor(R.color.quote_label_shadow_bg_night);
        } else {
            shadowColor = getResources().getColor(R.color.quote_label_shadow_bg);
        }

        // The shadow layer is replaced and the view redrawn only when the skin's colour differs
        // from the last applied one; radius and 2px offsets stay fixed.
        if (shadowPaint != null && QuoteLabelShadowView.this.shadowColor != shadowColor) {
            QuoteLabelShadowView.this.shadowColor = shadowColor;
            shadowPaint.setShadowLayer(shadowRadius, 2, 2, shadowColor);
            invalidate();
        }
    }
}
