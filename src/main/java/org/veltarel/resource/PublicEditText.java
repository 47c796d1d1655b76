/*
 * AppCompatEditText adding no behavior; each constructor forwards its arguments unchanged to the
 * matching superclass constructor, so styling comes from XML and the theme.
 */
package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input.
 */
public class PublicEditText extends AppCompatEditText {

    public PublicEditText(Context context) {
        super(context);
    }

    public PublicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
