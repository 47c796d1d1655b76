package com.veltarel.stockresource;

import android.content.Context;
import android.util.AttributeSet;

import org.veltarel.resource.IconFontTextView;

/**
 * The icon-font text view of the stock resources: an {@link IconFontTextView} under this module's name.
 */
public class CommonIconFontTextView extends IconFontTextView {

    public CommonIconFontTextView(Context context) {
        super(context);
    }

    public CommonIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
