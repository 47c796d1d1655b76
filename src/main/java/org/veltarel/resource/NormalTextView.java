/*
 * AppCompatTextView adding no behavior; the shorter constructors chain to the three-argument one
 * with android.R.attr.textViewStyle, so the theme's default text view style applies as for a plain
 * TextView.
 */
package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view in the normal weight.
 */
public class NormalTextView extends AppCompatTextView {

    public NormalTextView(Context context) {
        this(context, null);
    }

    public NormalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
