/*
 * Lets a pull-to-refresh container ask, through canPullDown, whether this CoordinatorLayout is at
 * its top. When the first child is an AppBarLayout, an offset listener is created lazily and
 * attached, and the answer is whether the latest reported offset lies within 10 pixels of fully
 * expanded; otherwise the last stored answer is returned, true at start.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.veltarel.finance.view.pullable.Pullable;

/**
 * 配合AppBarLayout 判断是否可以下拉刷新, 通过 AppBarLayout 的偏移量获取
 *
 */
public class RefreshCoordinatorLayout extends CoordinatorLayout implements Pullable {

    private OffsetListener offsetListener;
    private boolean atTop = true;

    public RefreshCoordinatorLayout(Context context) {
        this(context, null);
    }

    public RefreshCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

    }

    @Override
    public boolean canPullDown() {
        View child = getChildAt(0);
        if (child == null || !(child instanceof AppBarLayout)) {
            return atTop;
        }

        if (offsetListener == null) {
            offsetListener = new OffsetListener();
        }

        ((AppBarLayout) child).addOnOffsetChangedListener(offsetListener);

        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses; the
        // listener starts at 0, so a call before any callback reports top.
        atTop = (offsetListener.getOffset() >= -10);
        return atTop;
    }

    static class OffsetListener implements AppBarLayout.OnOffsetChangedListener {

        private int offset = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            offset = verticalOffset;
        }

        private int getOffset() {
            return offset;
        }
    }
}
