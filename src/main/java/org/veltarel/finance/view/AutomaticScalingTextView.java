/*
 * Scales the text size down in proportion to how far the text overflows the view width, starting
 * each time from the size the view had at its first draw. setText marks the text for fitting, and
 * onDraw performs the fit once the width is known. The result is clamped to the as_minSize
 * attribute, which is converted from dp.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.ToastUtils;

/**
 * Description: 自适应大小的TextView
 */

public class AutomaticScalingTextView extends TextView {

    /**
     * Captured on the first draw and then kept, so each fit starts from the same base size instead
     * of compounding earlier reductions.
     */
    private float originalSize;
    private Typeface customTypeface;
    protected boolean needsFit;
    private int minSize;


    public AutomaticScalingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutomaticScaling);
        String fontName = a.getString(R.styleable.AutomaticScaling_as_font_name);

        if (!TextUtils.isEmpty(fontName)) {
            // A font named by as_font_name is loaded from assets and applied during construction.
            customTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            this.setTypeface(customTypeface);
        }
        float sts = a.getFloat(R.styleable.AutomaticScaling_as_minSize, 4);

        minSize = ToastUtils.dpToPx(context, sts);
        a.recycle();
    }

    public AutomaticScalingTextView(Context context) {
        super(context);
    }


    public void setCustomTypeFace(Typeface typeFace) {
        this.customTypeface = typeFace;
        this.setTypeface(customTypeface);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        needsFit = true;
        super.setText(text, type);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (originalSize == 0) {
            originalSize = this.getTextSize();
        }
        if (needsFit) {
            fitTextToWidth(getText().toString(), getWidth());
        }

        super.onDraw(canvas);
    }


    private void fitTextToWidth(String text, int max) {
        if (max <= 0) {
            return;
        }


        // Cleared before setTextSize so that the redraw caused by the size change does not run the
        // fit again.
        needsFit = false;

        LogUtil.info("TestSize", "====" + originalSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize);


        float w = max - getPaddingLeft() - getPaddingRight();
        float textWidth = getPaint().measureText(text);
        // Example: originalSize 40 px, content width 180 and text width 240 give d = 0.75 and a
        // size of 30 px. Empty text measures 0, so for a positive width d is not below 1 and the
        // base size stays.
        float d = w / textWidth;
        if (d < 1.0f) {
            float ns = originalSize * d;
            ns = ns < minSize ? minSize : ns;
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, ns);
        }

    }
}
