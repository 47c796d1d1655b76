/*
 * Keeps its state in flags. refreshing and loadingMore mark running work, noMore and showNoData
 * choose the footer's message, and refreshEnabled, loadMoreEnabled and autoLoadMore are the
 * switches. setAdapter gives a CommonRcvAdapter the header, footer, switches and click listener,
 * and observes it so each full data change updates the footer. onTouchEvent resizes the header
 * while the list is at its top. startRefresh and startLoadMore set the flags and call the
 * RefreshListener; the caller ends that work with stopRefresh, stopLoadMore, showNoMore or
 * showLoadMoreFailed.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.R;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.ItemClickListener;

/**
 * RecyclerView with pull-down refresh (a RecycleViewHeader row) and load-more (a RecycleViewFooter
 * row). Header and footer are handed to a CommonRcvAdapter set with setAdapter. Pulling the header
 * past its content height and releasing calls RefreshListener.onRefresh; reaching the footer (with
 * auto load-more) or clicking it calls onLoadMore. stopRefresh/stopLoadMore end those states.
 */
public class PullToRefreshRecycleView extends RecyclerView {

    /**
     * The header grows by half the finger travel, so a 100px drag opens 50px.
     */
    private static final float PULL_RATIO = 2f;

    private final RecycleViewHeader header;
    private final RecycleViewFooter footer;
    /**
     * Pull-to-refresh is on by default; load-more and auto load-more stay off until set.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled;
    private boolean autoLoadMore;
    /**
     * Set only by initHeader; it lets updateFooter show the no-data state.
     */
    private boolean showNoData;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * -1 means no start point yet; a move then takes its own Y as the start and measures 0.
     */
    private float lastY = -1;
    private RefreshListener refreshListener;
    private ItemClickListener itemClickListener;
    private InnerTouchListener innerTouchListener;
    /**
     * The adapter that footerObserver is registered on, kept so the observer can be unregistered
     * when the adapter changes.
     */
    private Adapter observedAdapter;
    /**
     * Only onChanged is overridden, so only notifyDataSetChanged updates the footer; range
     * notifications such as notifyItemInserted do not.
     */
    private final AdapterDataObserver footerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }
    };

    public PullToRefreshRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // A vertical LinearLayoutManager by default; setLayoutManager may replace it.
        setLayoutManager(new LinearLayoutManager(context));
        header = new RecycleViewHeader(context);
        footer = new RecycleViewFooter(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without auto load-more any click loads; with it, a click only retries after an
                // error. startLoadMore still ignores the click while loading, refreshing, disabled
                // or after showNoMore.
                if (!autoLoadMore || footer.getState() == RecycleViewFooter.STATE_ERROR) {
                    startLoadMore();
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only when scrolling toward later rows with the footer attached and shown.
                // While a load runs, startLoadMore's guard ignores the repeated calls from later
                // scroll steps.
                if (autoLoadMore && dy > 0 && isFooterVisible()) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        applyToAdapter();
    }

    private void applyToAdapter() {
        if (observedAdapter != null) {
            // The previous adapter must stop driving this footer.
            observedAdapter.unregisterAdapterDataObserver(footerObserver);
            observedAdapter = null;
        }
        if (getAdapter() instanceof CommonRcvAdapter) {
            CommonRcvAdapter adapter = (CommonRcvAdapter) getAdapter();
            adapter.setHeader(header);
            adapter.setFooter(footer);
            adapter.setHeaderEnabled(refreshEnabled);
            // The switches may have been set before any adapter existed, so they are passed on
            // now.
            adapter.setFooterEnabled(loadMoreEnabled);
            if (itemClickListener != null) {
                adapter.setItemClickListener(itemClickListener);
            }
            adapter.registerAdapterDataObserver(footerObserver);
            observedAdapter = adapter;
            // Called after registering, so the observer also fires and refreshes the footer.
            adapter.notifyDataSetChanged();
        }
        // Also runs for adapters that are not a CommonRcvAdapter; for those, getItemCount decides
        // the no-data case.
        updateFooter();
    }

    /** Enables pull-down refresh. */
    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
        // Without a CommonRcvAdapter only the flag changes; applyToAdapter passes it on when one
        // is set.
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setHeaderEnabled(enabled);
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Enables the load-more footer. */
    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setFooterEnabled(enabled);
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Loads more as soon as the footer scrolls into view, rather than on a footer click. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Prepares the footer to say there is no data while the list has no data rows. */
    public void initHeader() {
        showNoData = true;
        updateFooter();
    }

    public void setLFRecyclerViewListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Each call adds another listener; earlier ones stay registered.
     */
    public void setScrollChangeListener(final ScrollChangeListener listener) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setRecycleItemClickListener(ItemClickListener listener) {
        // Stored so applyToAdapter can hand it to an adapter set later.
        itemClickListener = listener;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setItemClickListener(listener);
        }
    }

    public void setInnerTouchListener(InnerTouchListener listener) {
        innerTouchListener = listener;
    }

    /** A view shown as the first row below the refresh header; null removes it. */
    public void setHeaderView(View view) {
        // Nothing happens without a CommonRcvAdapter, and the view is not kept for an adapter set
        // later.
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setBottomView(view);
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Tip text shown in the refresh header. */
    public void setRefreshTip(String tip) {
        // The header's layout must contain head_lastUpdatedTextView for this call to work.
        TextView tipView = header.findViewById(R.id.head_lastUpdatedTextView);
        tipView.setText(tip);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Scrolls to the top, shows the refreshing header and calls onRefresh. */
    public void autoRefresh() {
        // A call during a refresh is ignored, so onRefresh is not called twice.
        if (refreshing) return;
        scrollToPosition(0);
        // Opens the header at full height at once, as if it had been pulled past the release
        // point.
        header.setVisiableHeight(headerHeight());
        startRefresh();
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /** Ends a refresh: the header closes and onRefreshComplete is called. */
    public void stopRefresh(boolean success) {
        // Read before clearing, so onRefreshComplete follows only a refresh that was running;
        // calling this while idle still resets the header.
        boolean wasRefreshing = refreshing;
        refreshing = false;
        header.setState(RecycleViewHeader.STATE_END);
        header.setState(RecycleViewHeader.STATE_NORMAL);
        header.setVisiableHeight(0);
        if (success) {
            // Only a successful refresh updates the last-updated text.
            header.updateLastUpdatedText();
        }
        if (wasRefreshing && refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    /** All data is loaded: the footer says so and load-more stops. */
    public void showNoMore() {
        loadingMore = false;
        noMore = true;
        updateFooter();
    }

    /** Load-more is possible again after showNoMore. */
    public void resetNoMoreData() {
        noMore = false;
        updateFooter();
    }

    /** The last load-more failed: the footer offers a retry click. */
    public void showLoadMoreFailed() {
        loadingMore = false;
        // Set directly rather than through updateFooter, so the next notifyDataSetChanged or stop
        // call replaces it. While it lasts, a footer click retries even with auto load-more.
        footer.setState(RecycleViewFooter.STATE_ERROR);
    }

    private void startRefresh() {
        refreshing = true;
        header.setState(RecycleViewHeader.STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Disabled, already loading, refreshing or after showNoMore makes this a no-op, so
        // repeated triggers start only one load.
        if (!loadMoreEnabled || loadingMore || refreshing || noMore) return;
        loadingMore = true;
        footer.setState(RecycleViewFooter.STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    private void updateFooter() {
        // The order sets priority: loading, then no data (only after initHeader with zero data
        // rows), then no more, then normal. An empty list after showNoMore therefore shows no
        // data.
        if (loadingMore) {
            footer.setState(RecycleViewFooter.STATE_LOADING);
        } else if (showNoData && dataCount() == 0) {
            footer.setState(RecycleViewFooter.STATE_NO_DATA);
        } else if (noMore) {
            footer.setState(RecycleViewFooter.STATE_NO_MORE);
        } else {
            footer.setState(RecycleViewFooter.STATE_NORMAL);
        }
    }

    private int dataCount() {
        if (getAdapter() instanceof CommonRcvAdapter) {
            CommonRcvAdapter adapter = (CommonRcvAdapter) getAdapter();
            // Counts the adapter's data list, not getItemCount; a null list counts as 0.
            return adapter.getData() == null ? 0 : adapter.getData().size();
        }
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    private boolean isFooterVisible() {
        // A parent of this means the footer is currently laid out as a row of this list; isShown
        // also requires the footer and its ancestors to be visible.
        return footer.getParent() == this && footer.isShown();
    }

    private int headerHeight() {
        int height = header.getHeaderHeight();
        // Fallback when the header reports no height: 60dp, which is 180px at density 3.
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean isAtTop() {
        // True when the list cannot scroll any further toward its start.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (innerTouchListener != null) {
            // Called first for every event, including ones a child later consumes.
            innerTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refresh is off or a refresh is running, touches only scroll the list.
        if (!refreshEnabled || refreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts measuring from here.
                if (lastY < 0) lastY = e.getRawY();
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // At the top, a downward move opens the header, and any move while it is open
                // resizes it, so pushing up closes it: visible 30 with deltaY -20 gives 20.
                if (isAtTop() && (deltaY > 0 || header.getVisiableHeight() > 0)) {
                    int height = (int) (header.getVisiableHeight() + deltaY / PULL_RATIO);
                    header.setVisiableHeight(height);
                    float progress = height / (float) headerHeight();
                    header.setPullProgress(progress);
                    header.setState(progress >= 1f ? RecycleViewHeader.STATE_UP_TO_RELEASE : RecycleViewHeader.STATE_NORMAL);
                    // While the header is open the move is consumed so the list does not scroll
                    // underneath; at 0 or below it falls through and the list scrolls.
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release at or past full height snaps the header to its exact height, starts a
                // refresh and consumes the event; a shorter open header closes.
                if (header.getVisiableHeight() >= headerHeight()) {
                    header.setVisiableHeight(headerHeight());
                    startRefresh();
                    return true;
                } else if (header.getVisiableHeight() > 0) {
                    header.setVisiableHeight(0);
                }
                break;
            default:
        }
        // Downs, unconsumed moves and releases still reach RecyclerView for scrolling and flings.
        return super.onTouchEvent(e);
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();

        /** Called when a refresh ends (stopRefresh). */
        void onRefreshComplete();
    }

    /** A RefreshListener that ignores onRefreshComplete. */
    public abstract static class SimpleRefreshListener implements RefreshListener {
        @Override
        public void onRefreshComplete() {
        }
    }

    public interface ScrollChangeListener {
        void onScrollStateChanged(View view, int newState);

        void onScrolled(View view, int dx, int dy);
    }

    /** Sees every touch event before the list handles it. */
    public interface InnerTouchListener {
        void onTouch(MotionEvent event);
    }
}
