/*
 * A TextView drawn in the koudai_light.ttf asset font, with font padding turned off so the text
 * box hugs the glyphs.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LightTextView extends TextView {
    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "koudai_light.ttf");
        setTypeface(typeface);
        setIncludeFontPadding(false);
    }
}
