/*
 * AppCompatImageView subclass with no behaviour of its own. Its three constructors pass straight
 * to the superclass, so it can be created from code or inflated from XML with attributes and a
 * default style.
 */
package org.veltarel.finance.loading.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class WelcomeImageView extends AppCompatImageView {
    public WelcomeImageView(Context context) {
        super(context);
    }

    public WelcomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
