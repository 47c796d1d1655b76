/*
 * Derives a scroll state from touch and scroll callbacks. A move means dragging, and lifting the
 * finger means settling. Idle is posted once 100 ms pass with no scroll change while settling.
 * setState reports only real changes, and onScrollChanged reports every offset change along with a
 * bottom flag.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports its scroll state (dragging, settling, idle as in RecyclerView's
 * SCROLL_STATE_ constants) and each scroll change, with whether the bottom is reached.
 */
public class StateNestedScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Milliseconds without scrolling after which settling becomes idle.
     */
    private static final long IDLE_DELAY = 100;

    private OnScrollListener listener;
    private int state = SCROLL_STATE_IDLE;
    /**
     * One shared runnable, so removeCallbacks can cancel a pending idle.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            setState(SCROLL_STATE_IDLE);
        }
    };

    public StateNestedScrollView(Context context) {
        this(context, null);
    }

    public StateNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // A new drag cancels an idle posted by the previous release.
            removeCallbacks(idleCheck);
            setState(SCROLL_STATE_DRAGGING);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setState(SCROLL_STATE_SETTLING);
            // If no fling follows, idle arrives 100 ms after the finger lifts.
            postDelayed(idleCheck, IDLE_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (state == SCROLL_STATE_SETTLING) {
            removeCallbacks(idleCheck);
            // Each scroll step while settling restarts the 100 ms wait, so idle arrives 100 ms
            // after a fling's last step.
            postDelayed(idleCheck, IDLE_DELAY);
        }
        if (listener != null) {
            // Bottom is reached when offset plus view height reaches the child's height: child
            // 2000, height 800 and offset 1200 give 2000 >= 2000, so true. With no child it is
            // false.
            boolean bottom = getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight();
            listener.onScrollChanged(this, bottom, l, t, oldl, oldt);
        }
    }

    private void setState(int newState) {
        // Repeated states are dropped, so a stream of moves reports dragging only once.
        if (state == newState) return;
        state = newState;
        if (listener != null) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    public interface OnScrollListener {
        void onScrollStateChanged(NestedScrollView view, int state);

        void onScrollChanged(NestedScrollView view, boolean isScrolledBottom, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
