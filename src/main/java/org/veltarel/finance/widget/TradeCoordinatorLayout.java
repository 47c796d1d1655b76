/*
 * Tells a pull container whether a pull-down may start, by tracking the vertical offset of an
 * AppBarLayout placed as the first child. Each canPullDown call registers the shared OffsetTracker
 * on that bar, reads the last offset it recorded and caches the answer in atTop.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.veltarel.finance.view.pullable.Pullable;

public class TradeCoordinatorLayout extends CoordinatorLayout implements Pullable {
    private boolean atTop = true;
    private OffsetTracker offsetListener;
    public TradeCoordinatorLayout(Context context) {
        this(context, null);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }

    @Override
    public boolean canPullDown() {
        //边界监听
        View v = getChildAt(0);
        if (v != null && v instanceof AppBarLayout) {
            if (offsetListener == null) {
                offsetListener = new OffsetTracker();
            }
            ((AppBarLayout) v).addOnOffsetChangedListener(offsetListener);
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
            // anything within 10 px of fully expanded counts as the top. Before the first offset
            // event the tracker holds 0, so this is true.
            atTop = offsetListener.getOffset() >= -10;
        }
        // If the first child is missing or is not an AppBarLayout, the last cached answer is
        // returned, which starts as true.
        return atTop;
    }

    static class OffsetTracker implements AppBarLayout.OnOffsetChangedListener {

        private int offset = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Keeps only the latest offset, overwritten on every event.
            offset = verticalOffset;
        }

        private int getOffset() {
            return offset;
        }

    }
}
