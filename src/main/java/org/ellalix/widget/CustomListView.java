/*
 * Adds load-more paging to the pull-to-refresh list. A footer row on the inner ListView shows the
 * paging state. The scroll listener calls load() when the last row comes into view while the
 * footer is in its normal state. load() refuses while paging is off, a load is running, or a
 * refresh is running. The caller ends each load with onLoadMoreComplete, onLoadMoreError or
 * onNoMoreData; each one clears the loading flag and sets the footer state.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import org.ellalix.widget.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;

/**
 * Pull-to-refresh ListView that also loads more: once setCanLoadMore(true), reaching the last row
 * shows the loading footer and calls OnLoadListener.onLoad, until onLoadMoreComplete,
 * onLoadMoreError (footer click retries) or onNoMoreData.
 */
public class CustomListView extends PullToRefreshListView {

    private final RecycleViewFooter footer;
    private boolean canLoadMore;
    /**
     * True from load() until a completion call; this stops onScroll, which fires many times while
     * the end is visible, from requesting the same page again.
     */
    private boolean loading;
    private OnLoadListener loadListener;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new RecycleViewFooter(context);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footer.getState() == RecycleViewFooter.STATE_ERROR) {
                    load();
                }
            }
        });
        ListView list = getRefreshableView();
        // The footer is not selectable, so clicks on it do not reach the item click listener. It
        // still counts in totalItemCount for the scroll check.
        list.addFooterView(footer, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows plus the footer give totalItemCount 21; with firstVisibleItem
                // 14 and 7 visible, 21 >= 21 triggers a load. The error and no-more states never
                // trigger here.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && footer.getState() == RecycleViewFooter.STATE_NORMAL) {
                    load();
                }
            }
        });
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Wraps the base class's generic refresh callback so callers get the argument-less
        // listener declared below.
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footer.setVisibility(canLoadMore ? VISIBLE : GONE);
        // Setting the footer back to normal, from error or no-more, lets scrolling to the end
        // trigger a load again.
        if (canLoadMore) footer.setState(RecycleViewFooter.STATE_NORMAL);
    }

    public void onLoadMoreComplete() {
        loading = false;
        if (canLoadMore) footer.setState(RecycleViewFooter.STATE_NORMAL);
    }

    public void onLoadMoreError() {
        loading = false;
        footer.setState(RecycleViewFooter.STATE_ERROR);
    }

    public void onNoMoreData() {
        loading = false;
        canLoadMore = false;
        footer.setState(RecycleViewFooter.STATE_NO_MORE);
    }

    private void load() {
        if (!canLoadMore || loading || isRefreshing()) return;
        loading = true;
        // The footer shows loading before onLoad runs, so a completion call made inside onLoad
        // leaves the footer in its final state.
        footer.setState(RecycleViewFooter.STATE_LOADING);
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
