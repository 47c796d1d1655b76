package org.veltarel.finance.quotes.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The pointer on the greed index bar of the rates header; it shows the index value.
 */
public class HeaderCurRatePositionView extends AppCompatTextView {

    public HeaderCurRatePositionView(Context context) {
        super(context);
    }

    public HeaderCurRatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }
}
