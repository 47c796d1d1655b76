/*
 * Turns vertical touch drags into nested-scroll dispatches, so an enclosing parent, such as an app
 * bar, can take part of each drag first or take what is left over. The web view scrolls itself
 * only on moves where the parent neither consumed nor moved it. Every nested-scrolling method
 * delegates to one helper. Each scroll change, and each new listener, reports how far the
 * content's bottom still lies below the visible area.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import org.veltarel.finance.common.BaseWebView;

public class NestedScrollWebView extends BaseWebView implements NestedScrollingChild {

    public static final String TAG = "NestedScrollWebView";
    //add for nest
    private NestedScrollingChildHelper childHelper;
    /**
     * Reused for each move to avoid allocation; index 1 holds the vertical part filled in by the
     * parent.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * lastY is the previous touch y, corrected for parent movement; nestedOffsetY sums how far the
     * parent has shifted this view during the current gesture.
     */
    private int lastY;
    private int nestedOffsetY;


    public NestedScrollWebView(Context context) {
        super(context);
        randomId();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        randomId();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        randomId();
    }


    /**
     * Each constructor must call this before any nested-scroll call, since all of them go through
     * childHelper.
     */
    private void randomId() {
        //add for nest
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The copy is the event shifted by parent offsets and fed to the web view on moves; every
        // return path recycles it.
        MotionEvent vtev = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventy = (int) ev.getY();
        // Shifting by the accumulated offset keeps the coordinates passed to the web view steady
        // while the parent moves this view.
        ev.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventy;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                vtev.recycle();
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved up and the content should scroll down: lastY 500
                // and eventy 480 give 20.
                int deltaY = lastY - eventy;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // If the parent took 15 of 20 px, only 5 remain for this view.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                lastY = eventy - scrollOffset[1];
                // Scrolling is clamped only at the top: from oldY 3 with deltaY -10, it scrolls to
                // 0, consumes -3 and offers -7 to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Any parent involvement swallows this move, so the page and the parent never
                // scroll on the same move.
                if (scrollConsumed[1] != 0 || scrollOffset[1] != 0) {
                    vtev.recycle();
                    return false;
                }
                boolean handled = super.onTouchEvent(vtev);
                vtev.recycle();
                return handled;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // A second finger ends the nested scroll just as lifting or cancelling does.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                vtev.recycle();
                return super.onTouchEvent(ev);

        }
        // Any other action is neither forwarded to the web view nor handled.
        vtev.recycle();
        return false;
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {

        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recomputed on every scroll change, so the listener follows the page continuously.
        initWebView();
    }
    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        initWebView();
    }

    public interface OnScrollListener {
        void onScroll(float currY);
    }

    /**
     * 将内容底部距可见区域底部的剩余高度通知给滚动监听.
     */
    public void initWebView() {
        // Content height times the scale gives on-screen pixels. Subtracting the visible bottom
        // (height plus scroll) leaves the distance still below: 3000 - (800 + 1000) = 1200.
        float webNeedHeight = getContentHeight() * getScale();
        float webCurrY = getHeight() + getWebScrollY();
        if (scrollListener != null) {
            scrollListener.onScroll(webNeedHeight - webCurrY);
        }
    }


}
