/*
 * Shrinks a TextView's text size in one-pixel steps until the text fits a width given through
 * setMax, never going below a minimum size. Both bounds come from the tr_maxSize and tr_minSize
 * attributes in dp and are converted to pixels. The fit runs inside setText, so setMax must be
 * called before the text is set for it to have any effect.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import org.ellalix.toast.ToastUtils;

/**
 * Description: 适配文字的TextView
 */

public class AutoMaxTextView extends TextView {

    private int maxSize, minSize;

    public int getMAX_SIZE() {
        return maxSize;
    }

    public void setMAX_SIZE(int MAX_SIZE) {
        this.maxSize = MAX_SIZE;
    }

    public int getMIN_SIZE() {
        return minSize;
    }

    public void setMIN_SIZE(int MIN_SIZE) {
        this.minSize = MIN_SIZE;
    }


    private Typeface customTypeface;
    private boolean sizePending;

    public AutoMaxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        // Defaults are 16 and 6 dp when the attributes are absent; the one-argument constructor
        // skips this and leaves both bounds at 0 until the setters are used.
        float MAX_SIZE = a.getFloat(R.styleable.CustomView_tr_maxSize, 16);
        float MIN_SIZE = a.getFloat(R.styleable.CustomView_tr_minSize, 6);

        maxSize = ToastUtils.dpToPx(context, MAX_SIZE);
        minSize = ToastUtils.dpToPx(context, MIN_SIZE);

        a.recycle();
    }

    public void setCustomTypeFace(Typeface typeFace) {
        this.customTypeface = typeFace;
    }

    private int maxWidth;
    CharSequence text;

    public AutoMaxTextView(Context context) {
        super(context);
    }

    private void fitTextToWidth(String text, int max) {
        if (max <= 0) {
            return;
        }

        Paint paint = new Paint();
        if (customTypeface != null) {
            paint.setTypeface(customTypeface);
        }
        paint.setTextSize(maxSize);

        // Padding is subtracted so that only the content area counts; the first measurement is
        // raw, while later ones add 2 px of slack.
        int w = max - getPaddingLeft() - getPaddingRight();
        float textWidth = paint.measureText(text);
        float size = maxSize;
        // Example: with maxSize 40, minSize 20 and text that first fits at 31, the result is 31;
        // if the text never fits, size steps to 19 and is then clamped back to 20.
        while (textWidth > w) {
            if (size < minSize) {
                size = minSize;
                break;
            }
            size -= 1.0f;
            paint.setTextSize(size);
            textWidth = 2 + paint.measureText(text);
        }
        sizePending = false;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        sizePending = true;
        this.text = text;
        // While maxWidth is 0, which includes the TextView constructor's own setText call, no
        // fitting happens and the current size is kept.
        if (maxWidth != 0 && text != null) {
            fitTextToWidth(text.toString(), maxWidth);
        }
        super.setText(text, type);
    }

    public void setMax(int max) {
        this.maxWidth = max;
    }

    public int getMax() {
        return maxWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
