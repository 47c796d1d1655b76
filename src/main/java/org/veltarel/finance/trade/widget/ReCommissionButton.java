/*
 * A LinearLayout whose children come from layout_button_recommission, inflated in the
 * three-argument constructor.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.gkoudai.middleware.R;

/**
 * 功能：重新委托按钮
 */

public class ReCommissionButton extends LinearLayout {

    /**
     * The shorter constructors chain to the three-argument one, so each path inflates the layout
     * once, attached under this view.
     */
    public ReCommissionButton(Context context) {
        this(context, null);
    }

    public ReCommissionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReCommissionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_button_recommission, this);
    }


}
