/*
 * ListView inside PullToRefreshBase whose refresh header is the list's first header row, so the
 * header scrolls with the rows. A pull starts only when that row sits fully at the top.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;

/**
 * Pull-to-refresh ListView; its refresh header is the list's header row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    /** The header is the list's row 0, so the adapter's rows start at position 1. */
    @Override
    protected void addHeader(RecycleViewHeader header) {
        // Runs from the base constructor, after the list exists but before this class's
        // constructor body runs. Null attaches no data, and false makes the row not selectable.
        getRefreshableView().addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // An empty list can always be pulled. Otherwise the first child must be row 0 with its top
        // no higher than the top padding; a top of -5 with padding 0 means slightly scrolled, so
        // no pull. The child count is checked first, so getChildAt(0) returns a child.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
