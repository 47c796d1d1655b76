package org.veltarel.finance.quotes.list.weidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The favourites grid of the edit screen: a CategoryFlowLayout whose children all take one column
 * width, so they line up in columns spread over the width.
 */
public class OptionalGridLayout extends CategoryFlowLayout {

    public OptionalGridLayout(Context context) {
        super(context);
    }

    public OptionalGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGfColumnWidth(int width) {
        columnWidth = width;
        requestLayout();
    }
}
