/*
 * Shrinks the text size so the text fits the view's own width, moving the work from setText to the
 * next onDraw, when the width is known. setText only flags that a fit is needed. onDraw then runs
 * a one-pixel step-down fit between the tr_maxSize and tr_minSize bounds once per text change,
 * unless tr_supportAutoSize is false, and afterwards notifies an optional SizeChangedListener.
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
 * Description: 自适应文字大小的 TextView
 */

public class AutoTextView extends TextView {

    private int maxSize;
    private int minSize;
    /**
     * Only the attribute constructor can turn this off; the one-argument constructor keeps auto
     * sizing on but leaves maxSize and minSize at 0.
     */
    private boolean supportAutoSize = true;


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

    protected boolean needsFit;

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        float MAX_SIZE = a.getFloat(R.styleable.CustomView_tr_maxSize, 16);
        float MIN_SIZE = a.getFloat(R.styleable.CustomView_tr_minSize, 6);
        supportAutoSize = a.getBoolean(R.styleable.CustomView_tr_supportAutoSize, true);
        maxSize = ToastUtils.dpToPx(context, MAX_SIZE);
        minSize = ToastUtils.dpToPx(context, MIN_SIZE);

        a.recycle();
    }

    public void setCustomTypeFace(Typeface typeFace) {
        this.customTypeface = typeFace;
    }

    private SizeChangedListener sizeListener;

    public void setOnChangeSizedListener(SizeChangedListener listener) {
        this.sizeListener = listener;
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

        int w = max - getPaddingLeft() - getPaddingRight();
        // The first measurement adds 3 px of slack and later ones add 2 px, so the text is sized
        // slightly narrower than the content width.
        float textWidth = paint.measureText(text) + 3;
        float size = maxSize;
        // Text that is wider than the content area even at minSize ends at minSize, because the
        // loop steps one pixel below it and then clamps back.
        while (textWidth > w) {
            if (size < minSize) {
                size = minSize;
                break;
            }
            size -= 1.0f;
            paint.setTextSize(size);
            textWidth = 2 + paint.measureText(text);
        }
        // The flag must be cleared before setTextSize: the size change redraws the view, and
        // without this onDraw would fit again on every frame.
        needsFit = false;
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // The listener fires after every completed fit, even when the size did not change.
        if (sizeListener != null) {
            sizeListener.onSizeChanged();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        needsFit = true;
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsFit && supportAutoSize) {
            // getWidth is 0 before layout, so fitTextToWidth returns early and the flag stays set
            // until a later draw.
            fitTextToWidth(getText().toString(), getWidth());
        }
        super.onDraw(canvas);
    }

    public interface SizeChangedListener {
        void onSizeChanged();
    }


    /*
     * 得到textView的精确宽度
     */
    public float getRealWidth() {
        // Measures with the current paint, so the result reflects any fitted size but leaves out
        // padding.
        return getPaint().measureText(getText().toString());
    }

}
