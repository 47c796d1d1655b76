package org.veltarel.finance.quotes.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of the quotes home favourites list; it holds what its layout puts in it.
 */
public class MainQuotesHeaderView extends FrameLayout {

    public MainQuotesHeaderView(Context context) {
        super(context);
    }

    public MainQuotesHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
