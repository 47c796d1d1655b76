/*
 * AppCompatTextView whose constructors all end in the three-argument one, which applies
 * Typeface.DEFAULT_BOLD after the superclass reads its attributes.
 */
package org.veltarel.resource;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view in a bold weight.
 */
public class MidBoldTextView extends AppCompatTextView {

    public MidBoldTextView(Context context) {
        this(context, null);
    }

    public MidBoldTextView(Context context, AttributeSet attrs) {
        // android.R.attr.textViewStyle keeps the theme's default text view style when no explicit
        // style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MidBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
