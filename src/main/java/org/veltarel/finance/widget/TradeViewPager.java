/*
 * A ViewPager that never intercepts touch events, so child views always get first claim on drags
 * and paging happens only on touches the children leave unhandled.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TradeViewPager extends ViewPager {

    public TradeViewPager(Context context) {
        super(context);
    }

    public TradeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
