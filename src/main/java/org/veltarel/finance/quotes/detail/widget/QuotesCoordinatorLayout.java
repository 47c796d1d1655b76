/*
 * isIntercept is the one switch between the inner list and this layout: the list sets it, and
 * onInterceptTouchEvent reads it on every event. A nested-scroll start reports state 1 to the held
 * listener before the default handling runs, and a stop reports 0 after it.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The detail screen's coordinator. While an inner list says it may (setIsIntercept(true): the list is at its
 * top or end), the coordinator takes over the gesture; it reports scroll starts and ends (0 = idle).
 */
public class QuotesCoordinatorLayout extends CoordinatorLayout {

    private boolean isIntercept;
    private ScrollListener scrollListener;

    public QuotesCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public QuotesCoordinatorLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the switch is on, the default interception is skipped and every event is taken, a
        // fresh down included, until setIsIntercept(false) is called.
        return isIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        if (scrollListener != null) {
            // Reported on every nested scroll start, whether or not the default handling accepts
            // that scroll.
            scrollListener.onScrollStateChanged(this, 1);
        }
        return super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, 0);
        }
    }

    public interface ScrollListener {
        void onScrollStateChanged(CoordinatorLayout parent, int newState);
    }
}
