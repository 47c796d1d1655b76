package org.ellalix.widget.button.round;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button with a rounded background (see RoundDrawableHelper).
 */
public class RoundButton extends AppCompatTextView {

    private final RoundDrawableHelper helper;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RoundDrawableHelper(this, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /** Fill colour (a colour value). */
    public void setNormalColor(int color) {
        helper.setColor(color);
    }

    /** Fades to the given alpha, or jumps there when animated is false. */
    public void setAlphaAnimated(float alpha, boolean animated) {
        animate().cancel();
        if (animated) {
            animate().alpha(alpha).setDuration(200).start();
        } else {
            setAlpha(alpha);
        }
    }
}
