/*
 * AppCompatRadioButton subclass with no behavior of its own; each constructor forwards its
 * arguments to the matching superclass constructor, so XML attributes and theme styles apply
 * unchanged.
 */
package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The app's radio button.
 */
public class GkdRadioButton extends AppCompatRadioButton {

    public GkdRadioButton(Context context) {
        super(context);
    }

    public GkdRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GkdRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
