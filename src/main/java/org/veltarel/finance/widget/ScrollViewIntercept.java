/*
 * NestedScrollView whose interception of touch events can be switched off, letting children
 * receive the whole gesture. Scrolling by other means is unaffected.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可开关拦截的滚动视图：setInterceptTouchEvent(false) 时不拦截触摸，交给子视图处理
 */
public class ScrollViewIntercept extends NestedScrollView {

    private boolean interceptTouchEvent = true;

    public ScrollViewIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When switched off, the scroll view never claims the gesture. When on, it behaves as a
        // normal NestedScrollView.
        return interceptTouchEvent && super.onInterceptTouchEvent(ev);
    }
}
