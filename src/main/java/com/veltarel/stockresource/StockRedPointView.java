package com.veltarel.stockresource;

import android.content.Context;
import android.util.AttributeSet;

import org.ellalix.widget.RedPointView;

/**
 * The red point of a stock tab: a {@link RedPointView} under this module's name.
 */
public class StockRedPointView extends RedPointView {

    public StockRedPointView(Context context) {
        super(context);
    }

    public StockRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
