package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of a settings form: a horizontal layout holding the row's views.
 */
public class GKDFormLayout extends LinearLayout {

    public GKDFormLayout(Context context) {
        this(context, null);
    }

    public GKDFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
