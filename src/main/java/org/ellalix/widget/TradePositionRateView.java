package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the position-rate block on the trade home page (only looked up by its binding).
 */
public class TradePositionRateView extends FrameLayout {

    public TradePositionRateView(Context context) {
        this(context, null);
    }

    public TradePositionRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
