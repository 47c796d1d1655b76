/*
 * Draws a filled rounded box with an upward triangular arrow behind its child views, like the tip
 * of a speech bubble. Each constructor calls initDrawing, which converts the corner, arrow height
 * and arrow width from dp to pixels and sets up a fill paint using the skin's card color.
 * onSizeChanged records the size that dispatchDraw needs: the box is filled below the arrow's
 * height, the arrow is added, and the children are drawn on top. setArrowPosition and setBg_color
 * change the arrow's place and the fill color.
 */
package org.veltarel.tradeservice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.veltarel.tradeservice.R;

public class TradeStopProfitLossLayout extends LinearLayout {
    public TradeStopProfitLossLayout(Context context) {
        super(context);
        initDrawing(context);
    }

    public TradeStopProfitLossLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing(context);
    }

    public TradeStopProfitLossLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing(context);
    }

    private Paint paint;

    private RectF rect;

    private int cornerRadius;

    private int arrowHeight;

    private int arrowWidth;

    private int bgColor;

    /**
     * Distance in pixels from the left edge, or from the right edge when isRightSide is set, to
     * the near corner of the arrow's base.
     */
    private float arrowOffset;

    int width;
    int height;

    boolean isRightSide;

    void initDrawing(Context context) {
        cornerRadius = ToastUtils.dpToPx(context, 2.0F);
        arrowHeight = ToastUtils.dpToPx(context, 8.0F);
        arrowWidth = ToastUtils.dpToPx(context, 14.0F);

        bgColor = SkinManager.getInstance().getColor(R.color.sk_card_infor_50);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);

        rect = new RectF();

        // Softens the sharp corners of the drawn paths by about 1dp, including the arrow tip.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(ToastUtils.dpToPx(AppContext.getContext(), 1.0F));
        paint.setPathEffect(cornerPathEffect);
    }

    public void setBg_color(int bg_color) {
        bgColor = bg_color;
        paint.setColor(bgColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Before the first layout, width is 0. The early return then skips the background and also
        // super.dispatchDraw, so no children are drawn.
        if (width == 0) {
            return;
        }

        rect.left = 0;
        // The box starts arrowHeight below the top so the arrow fits in the strip above it; e.g.
        // with arrowHeight 16px, the box spans y 16 to height.
        rect.top = arrowHeight;
        rect.right = width;
        rect.bottom = height;

        // Both radii are twice cornerRadius, so the box corners have a radius of about 4dp.
        canvas.drawRoundRect(rect, cornerRadius * 2, cornerRadius * 2, paint);

        // Triangular arrow on top of the rounded box, pointing up
        Path path = new Path();
        // Example with width 300, arrowOffset 20 and arrowWidth 28: on the right side the base
        // runs from x 252 to 280 with the tip at (266, 0); on the left side it runs from x 20 to
        // 48 with the tip at (34, 0).
        if (isRightSide) {
            path.moveTo(width - arrowOffset - arrowWidth, arrowHeight);
            path.lineTo(width - arrowOffset - (arrowWidth / 2f), 0f);
            path.lineTo(width - arrowOffset, arrowHeight);
        } else {
            path.moveTo(arrowOffset, arrowHeight);
            path.lineTo(arrowOffset + (arrowWidth / 2f), 0f);
            path.lineTo(arrowOffset + arrowWidth, arrowHeight);
        }
        canvas.drawPath(path, paint);
        // Children are drawn after the background so they appear on top of it.
        super.dispatchDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;
    }

    /**
     * Only stores the values, which take effect the next time dispatchDraw runs.
     */
    public void setArrowPosition(float arrowOffset, boolean isRightSide) {
        this.arrowOffset = arrowOffset;
        this.isRightSide = isRightSide;
    }
}
