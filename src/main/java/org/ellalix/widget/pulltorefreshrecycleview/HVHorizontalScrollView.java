/*
 * HorizontalScrollView without a horizontal scroll bar that passes each scroll offset change to
 * every added listener, in the order they were added.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that reports its scroll changes to listeners.
 */
public class HVHorizontalScrollView extends HorizontalScrollView {

    /**
     * Added listeners; a listener added twice is called twice per change.
     */
    private final List<OnScrollListener> listeners = new ArrayList<>();

    public HVHorizontalScrollView(Context context) {
        this(context, null);
    }

    public HVHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A copy is iterated so a listener may add listeners during dispatch without a
        // ConcurrentModificationException; listeners added then are first called on the next
        // change.
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }
}
