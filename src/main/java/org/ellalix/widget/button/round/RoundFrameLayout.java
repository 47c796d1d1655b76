/*
 * FrameLayout whose background comes from a RoundDrawableHelper. The XML round attributes seed it,
 * and the setters change the fill, radius or border, or switch to per-state drawables. Any of
 * these setters installs the gradient again after setDrawables.
 */
package org.ellalix.widget.button.round;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import android.widget.FrameLayout;

/**
 * FrameLayout with a rounded background (see RoundDrawableHelper).
 */
public class RoundFrameLayout extends FrameLayout {

    private final RoundDrawableHelper helper;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0, so every constructor ends in the
        // three-argument one.
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper reads only attrs; it is created after super so the view already has its
        // context and resources.
        helper = new RoundDrawableHelper(this, attrs);
    }

    /** Fill colour (a colour value). */
    public void setStaticColor(int color) {
        helper.setColor(color);
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        // The int pixel radius widens to the float the helper takes and applies to all four
        // corners.
        helper.setRadius(radius);
    }

    /** Border colour (a colour resource). */
    public void setBorderColor(int colorRes) {
        // The resource id becomes a colour value through this view's context before it reaches the
        // helper.
        helper.setBorderColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDrawables(Drawable normal, Drawable pressed, Drawable disabled) {
        helper.setDrawables(normal, pressed, disabled);
    }
}
