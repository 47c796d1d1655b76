package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A divider line: a view filled with its background.
 */
public class GKDSolidLine extends View {

    public GKDSolidLine(Context context) {
        super(context);
    }

    public GKDSolidLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
