/*
 * Paints a ConstraintLayout's background as a left-to-right two-colour gradient built by
 * DrawableUtils.createGradient.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.ellalix.widget.drawable.DrawableUtils;

/**
 * Layout whose background is a left-to-right gradient between two colour resources.
 */
public class GradientLayout extends ConstraintLayout {

    public GradientLayout(Context context) {
        this(context, null);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int startColorRes, int endColorRes) {
        // The arguments are colour resource ids, which ContextCompat.getColor resolves to ARGB
        // ints. Each call replaces the whole background.
        setBackground(DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                ContextCompat.getColor(getContext(), startColorRes),
                ContextCompat.getColor(getContext(), endColorRes), 0));
    }
}
