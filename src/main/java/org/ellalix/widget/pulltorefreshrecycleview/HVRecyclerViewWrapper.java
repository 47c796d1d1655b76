/*
 * Builds a title row from R.layout.hv_dapter_item, with a left FrameLayout and a right
 * HVHorizontalScrollView, and places a PullToRefreshRecycleView below it to take the rest of the
 * height. Scrolling is linked both ways. The title's scroll listener moves the right part of each
 * row the HVRcvAdapter reports as bound. setAdapter adds a listener to the adapter that moves the
 * title when a row scrolls. Other adapter types get no linking.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.R;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVAdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVRcvAdapter;

/**
 * A title row over a PullToRefreshRecycleView. The title, like each row of an HVRcvAdapter, has a
 * fixed left part and a horizontally scrolling right part; the title's right part and all rows
 * scroll together.
 */
public class HVRecyclerViewWrapper extends LinearLayout {

    public final PullToRefreshRecycleView recyclerView;
    public final FrameLayout leftLayout;
    public final HVHorizontalScrollView rightScrollView;

    public HVRecyclerViewWrapper(Context context) {
        this(context, null);
    }

    public HVRecyclerViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root adds the title row as the first child, above the list.
        LayoutInflater.from(context).inflate(R.layout.hv_dapter_item, this);
        leftLayout = findViewById(R.id.hv_left_layout);
        rightScrollView = findViewById(R.id.hv_right_layout);
        recyclerView = new PullToRefreshRecycleView(context);
        // A height of 0 with weight 1 lets the list fill whatever height the title leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rightScrollView.addOnScrollListener(new HVHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                // The adapter is checked on each change, so an adapter set later is picked up;
                // adapters of other types are left alone.
                if (recyclerView.getAdapter() instanceof HVRcvAdapter) {
                    // Only rows the adapter reports as bound are moved, each to the title's left
                    // offset with the top held at 0.
                    for (Object item : ((HVRcvAdapter) recyclerView.getAdapter()).getBoundItems()) {
                        ((HVAdapterItem) item).rightScrollView.scrollTo(left, 0);
                    }
                }
            }
        });
    }

    /** Inflates the title's left and right layouts. */
    public void setTitleLayouts(int leftLayoutId, int rightLayoutId) {
        // Old title views are removed first because a HorizontalScrollView can hold only one
        // direct child, so a second inflate into it would fail.
        leftLayout.removeAllViews();
        rightScrollView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(leftLayoutId, leftLayout);
        LayoutInflater.from(getContext()).inflate(rightLayoutId, rightScrollView);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /** Sets the list's adapter; an HVRcvAdapter's row scrolling also moves the title. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        if (adapter instanceof HVRcvAdapter) {
            ((HVRcvAdapter) adapter).addScrollListener(new HVHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                    // A row scroll moves the title, and the title's listener then moves all bound
                    // rows to the same offset; the check skips the call when the title is already
                    // there.
                    if (rightScrollView.getScrollX() != left) {
                        rightScrollView.scrollTo(left, 0);
                    }
                }
            });
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }
}
