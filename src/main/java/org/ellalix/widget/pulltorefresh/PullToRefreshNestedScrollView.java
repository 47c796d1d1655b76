/*
 * NestedScrollView that PullToRefreshBase places under its header; its XML child is routed into
 * the scroll view, and a pull is allowed only at the top.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Pull-to-refresh NestedScrollView; its XML child goes into the scroll view.
 */
public class PullToRefreshNestedScrollView extends PullToRefreshBase<NestedScrollView> {

    public PullToRefreshNestedScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new NestedScrollView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // Any scroll offset above 0 leaves the gesture to the scroll view.
        return getRefreshableView().getScrollY() == 0;
    }
}
