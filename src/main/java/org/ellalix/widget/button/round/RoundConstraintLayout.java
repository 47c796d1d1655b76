/*
 * ConstraintLayout whose background comes from a RoundDrawableHelper. The XML round attributes set
 * it up when no other background is given. The setters change the fill or border, or switch to
 * per-state drawables.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout with a rounded background (see RoundDrawableHelper).
 */
public class RoundConstraintLayout extends ConstraintLayout {

    private final RoundDrawableHelper helper;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper reads the attributes and may install the background, so it is created right
        // after super.
        helper = new RoundDrawableHelper(this, attrs);
    }

    /** Fill colour (a colour value). */
    public void setStaticColor(int color) {
        helper.setColor(color);
    }

    /** Border colour (a colour resource). */
    public void setBorderColor(int colorRes) {
        // ContextCompat resolves the resource id against this view's context before the helper
        // draws the border with it.
        helper.setBorderColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDrawables(Drawable normal, Drawable pressed, Drawable disabled) {
        helper.setDrawables(normal, pressed, disabled);
    }
}
