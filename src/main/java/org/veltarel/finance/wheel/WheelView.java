/*
 * Bare View subclass with only the XML constructor. It adds no drawing or behavior of its own.
 */
package org.veltarel.finance.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择器（OnWheelChangedListener / OnWheelScrollListener 回调的来源）
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
