/*
 * Keeps one GradientDrawable per view, seeded from the RoundView attributes, and installs it as
 * the view's background. Each setter edits that drawable and installs it again. setDrawables
 * instead swaps in a StateListDrawable built from the given drawables.
 */
package org.ellalix.widget.button.round;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.widget.R;

/**
 * The rounded background shared by the button.round views: fill colour, corner radius and border
 * (attributes of R.styleable.RoundView).
 */
class RoundDrawableHelper {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Kept so that a later setBorderColor draws with the width read from XML.
     */
    private int borderWidth;

    RoundDrawableHelper(View view, AttributeSet attrs) {
        this.view = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.RoundView);
        background.setCornerRadius(a.getDimension(R.styleable.RoundView_round_radius, 0));
        background.setColor(a.getColor(R.styleable.RoundView_round_color, Color.TRANSPARENT));
        // The default width is half the density in pixels, at least 1: density 3 gives (int) 1.5 =
        // 1, and density 4 gives 2.
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundView_round_borderWidth,
                (int) Math.max(1, view.getResources().getDisplayMetrics().density / 2));
        // A stroke is drawn here only when XML gives a border colour; otherwise the width is just
        // stored.
        if (a.hasValue(R.styleable.RoundView_round_borderColor)) {
            background.setStroke(borderWidth, a.getColor(R.styleable.RoundView_round_borderColor, Color.TRANSPARENT));
        }
        // A TypedArray must be recycled once its values are read.
        a.recycle();
        // A background set another way, such as android:background, is left in place.
        if (view.getBackground() == null) {
            view.setBackground(background);
        }
    }

    void setColor(int color) {
        background.setColor(color);
        // Setting the background again also replaces a state list installed by setDrawables with
        // the gradient.
        view.setBackground(background);
    }

    void setRadius(float radius) {
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    void setBorderColor(int color) {
        background.setStroke(borderWidth, color);
        view.setBackground(background);
    }

    /** Normal, pressed and disabled backgrounds; a null state falls back to the normal one. */
    void setDrawables(Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The minus sign means the state is absent, so this entry matches when the view is not
        // enabled.
        if (disabled != null) states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        // A StateListDrawable uses the first entry that matches, so the empty state set, which
        // matches any state, goes last as the fallback.
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }
}
