/*
 * Vertical LinearLayout that stacks a RecycleViewHeader above a refreshable view made by the
 * subclass. onInterceptTouchEvent claims the gesture once a downward move starts while
 * isReadyForPull holds. onTouchEvent then grows the header by half the finger travel. On release
 * it either holds the header open and calls the listener, or closes it. The refreshing flag blocks
 * new pulls until onRefreshComplete clears it.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;

/**
 * A refreshable view (list or scroll view) under a pull-down RecycleViewHeader. When the refreshable
 * view is at its top, pulling down opens the header; releasing it past the header's height starts a
 * refresh and calls OnRefreshListener.onRefresh until onRefreshComplete. Children declared in XML
 * go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this to get header growth, so a 120px drag opens 60px.
     */
    private static final float PULL_RATIO = 2f;

    private final RecycleViewHeader header;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    /**
     * Set by onInterceptTouchEvent when it claims a pull; onTouchEvent runs pull logic only while
     * it is true.
     */
    private boolean pulling;
    /**
     * Raw screen Y of the last event used. Intercept does not update it on moves, so the first
     * handled move measures from the down event.
     */
    private float lastY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new RecycleViewHeader(context);
        // Created before addHeader runs, because a subclass's addHeader may call
        // getRefreshableView.
        refreshableView = createRefreshableView(context, attrs);
        addHeader(header);
        // super.addView bypasses this class's addView, which would otherwise put the view inside
        // the refreshable view.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the header above the refreshable view; a list carries it as its header row instead. */
    protected void addHeader(RecycleViewHeader header) {
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down opens the header. */
    protected abstract boolean isReadyForPull();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added later, such as those declared in XML, go into the refreshable view when
        // it is a ViewGroup; otherwise they are added beside the header.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh and closes the header. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setState(RecycleViewHeader.STATE_END);
        header.setState(RecycleViewHeader.STATE_NORMAL);
        header.updateLastUpdatedText();
        // The header is hidden at once; no animation runs here.
        header.setVisiableHeight(0);
    }

    private int headerHeight() {
        int height = header.getHeaderHeight();
        // Fallback when the header reports no height: 60dp, which is 180px at density 3.
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new pull begins during a refresh; events stay with the children.
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move from the down position, made while the view is at its top,
                // is claimed; upward moves and moves while scrolled stay with the child.
                if (ev.getRawY() - lastY > 0 && isReadyForPull()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a claimed pull, or during a refresh, the layout's normal touch handling applies.
        if (refreshing || !pulling) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: with the header at 40px, a 30px move adds 15px, giving 55px.
                int height = (int) (header.getVisiableHeight() + (event.getRawY() - lastY) / PULL_RATIO);
                lastY = event.getRawY();
                header.setVisiableHeight(height);
                float progress = height / (float) headerHeight();
                header.setPullProgress(progress);
                // Progress reaches 1 once the header is at full height, for example 60 of 60px,
                // which puts it in the release-to-refresh state.
                header.setState(progress >= 1f ? RecycleViewHeader.STATE_UP_TO_RELEASE : RecycleViewHeader.STATE_NORMAL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A release at or beyond full height snaps the header to exactly its height and
                // starts a refresh; a shorter pull closes it.
                if (header.getVisiableHeight() >= headerHeight()) {
                    header.setVisiableHeight(headerHeight());
                    refreshing = true;
                    header.setState(RecycleViewHeader.STATE_REFRESHING);
                    if (listener != null) {
                        // Called once per release; onRefreshComplete must follow before another
                        // pull can start.
                        listener.onRefresh(this);
                    }
                } else {
                    header.setVisiableHeight(0);
                }
                return true;
            default:
                // Other actions are consumed while a pull is claimed.
                return true;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
