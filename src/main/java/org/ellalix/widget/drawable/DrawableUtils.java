/*
 * Builds GradientDrawables: a two-colour gradient along an orientation with the same radius on
 * every corner, or a flat colour made by passing one colour as both ends.
 */
package org.ellalix.widget.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle gradient backgrounds.
 */
public class DrawableUtils {

    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createSingleColorGradient(GradientDrawable.Orientation orientation, int color, float radius) {
        // With equal end colours the orientation makes no visible difference.
        return createGradient(orientation, color, color, radius);
    }
}
