/*
 * Draws a three-share pie clockwise from twelve o'clock, neutral first, then green, then red, and
 * covers its middle with a card-colored disc so it reads as a ring. Thin card-colored bars are
 * then drawn along the slice boundaries to leave gaps between the shares. setRatios replaces the
 * fractions and invalidates, which brings onDraw round again. Red and green are read from
 * resources once at construction, while neutral and card colors are read on each draw.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.quotes.R;

public class TradeDistributeCircleView extends View {

    private Paint paint;
    /**
     * Shares are fractions of a full turn; the defaults add up to 1, so 0.5, 0.3 and 0.2 give 180,
     * 108 and 72 degrees.
     */
    private float redRatio = 0.5f;
    private float neutralRatio = 0.3f;
    private float greenRatio = 0.2f;
    private float radius;
    private int redColor;
    private int neutralColor;
    private int greenColor;
    /**
     * Built on the first draw from the size at that moment, then kept.
     */
    private RectF arcBounds;
    private int cardColor;

    public TradeDistributeCircleView(Context context) {
        super(context);
        init();
    }

    public TradeDistributeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TradeDistributeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        redColor = ContextCompat.getColor(getContext(), R.color.public_red_color);

        greenColor = ContextCompat.getColor(getContext(), R.color.public_green_color);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        // The inner disc's radius is half of 39dp, about 19.5dp in pixels.
        radius = ToastUtils.dpToPx(getContext(), 39.0F) / 2.0F;
    }

    public void setRatios(float redRatio, float neutralRatio, float greenRatio) {
        this.redRatio = redRatio;
        this.neutralRatio = neutralRatio;
        this.greenRatio = greenRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcBounds == null) {
            arcBounds = new RectF(0, 0, getWidth(), getHeight());
        }

        // Neutral and card colors are resolved on every draw, following whatever SkinManager.getInstance() returns
        // at that moment.
        if (SkinManager.getInstance().isExternalSkin()) {
            neutralColor = Color.parseColor("#AAAFB5");
        } else {
            neutralColor = Color.parseColor("#BBC0C7");
        }

        cardColor = SkinManager.getInstance().getColor(R.color.sk_card_color);

        float neutralAngle = 360 * neutralRatio;
        // A share of zero or less draws no arc.
        if (neutralAngle > 0) {
            paint.setColor(neutralColor);
            canvas.drawArc(arcBounds, -90, neutralAngle, true, paint);
        }

        float greenAngle = 360 * greenRatio;
        // With the defaults, neutral spans -90 to 18, green 18 to 90 and red 90 to 270, closing
        // the circle.
        float greenStartAngle = -90 + neutralAngle;
        if (greenAngle > 0) {
            paint.setColor(greenColor);
            canvas.drawArc(arcBounds, greenStartAngle, greenAngle, true, paint);
        }

        float redAngle = 360 * redRatio;
        float redStartAngle = greenStartAngle + greenAngle;
        if (redAngle > 0) {
            paint.setColor(redColor);
            canvas.drawArc(arcBounds, redStartAngle, redAngle, true, paint);
        }

        paint.setColor(cardColor);
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);

        // halfSpace is half the gap width, so each bar is 1.4dp wide, centred on the vertical
        // centre line, and runs from the top edge to the centre.
        float halfSpace = ToastUtils.dpToPx(getContext(), 0.7F);

        paint.setColor(cardColor);
        paint.setStrokeWidth(halfSpace);
        canvas.drawRect(getWidth() / 2.0F - halfSpace, 0, getWidth() / 2.0F + halfSpace, getHeight() / 2.0F, paint);

        // The canvas is rotated without save or restore, so rotations add up: the first tick lands
        // at the neutral/green boundary and the second at neutralAngle plus greenAngle, 108 and
        // then 180 degrees past the top with the defaults.
        drawTick(canvas, neutralAngle, halfSpace);
        drawTick(canvas, greenAngle, halfSpace);
    }

    private void drawTick(Canvas canvas, float ratio, float halfSpace) {
        paint.setColor(cardColor);
        paint.setStrokeWidth(halfSpace);
        canvas.rotate(ratio, getWidth() / 2.0F, getHeight() / 2.0F);
        canvas.drawRect(getWidth() / 2.0F - halfSpace, 0, getWidth() / 2.0F + halfSpace, getHeight() / 2.0F, paint);
    }
}
