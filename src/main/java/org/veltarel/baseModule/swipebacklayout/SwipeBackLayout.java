/*
 * Frame container that lets the user drag an activity's content right from the left edge to close
 * it. attachToActivity moves the decor view's first child into this layout and places the layout
 * in the decor, so the drag moves the whole content. A ViewDragHelper handles touches; its
 * callback stores the offset in contentLeft, which onLayout reuses, notifies listeners in
 * registration order, and finishes the activity when the view settles at full width.
 */
package org.veltarel.baseModule.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧边缘右滑关闭Activity的容器
 */
public class SwipeBackLayout extends FrameLayout {

    /** 超过内容宽度的这个比例松手即关闭 */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * True while the drag is at or past SCROLL_THRESHOLD, so onSwipeOverThreshold fires once per
     * crossing.
     */
    private boolean overThreshold;
    /**
     * Current left offset of the content: 0 is fully shown, its width is fully slid out.
     */
    private int contentLeft;

    public interface SwipeListener {
        /** 拖动状态改变(ViewDragHelper.STATE_*),开始滑动时为 STATE_DRAGGING */
        void onSwipeStarted(int state);

        /** 第一次滑过关闭的阈值 */
        void onSwipeOverThreshold();

        void onSwipeScrolled(int edgeFlag, float scrollPercent);
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** 把Activity的内容移入本容器,本容器放到DecorView下 */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** 内容向右滑出后关闭Activity */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        // Starts an animated slide to the layout's right edge; computeScroll advances it each
        // frame, and the idle callback finishes the activity once the offset reaches the content
        // width.
        dragHelper.smoothSlideViewTo(contentView, getWidth(), contentView.getTop());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        try {
            // An ArrayIndexOutOfBoundsException from the helper is treated as not intercepting, so
            // the event goes on to the children.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Laying out at contentLeft rather than 0 keeps a partly dragged content in place if a
            // relayout happens mid-drag.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only when the touch began at the left
            // edge.
            return enableGesture && child == contentView
                    && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps to 0..child width, so the content moves only right and never beyond fully off
            // screen.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onSwipeStarted(state);
            }
            // Finishing only on idle at full width means a drag settled back to 0 does nothing;
            // the isFinishing test keeps finish from running twice, and
            // overridePendingTransition(0, 0) removes the exit animation after the slide.
            if (state == ViewDragHelper.STATE_IDLE && contentView != null
                    && contentLeft >= contentView.getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // A zero width gives 0 instead of dividing by zero; left 300 on a 1000-wide view gives
            // 0.3, which reaches SCROLL_THRESHOLD.
            float percent = changedView.getWidth() == 0 ? 0 : (float) left / changedView.getWidth();
            for (SwipeListener listener : listeners) {
                listener.onSwipeScrolled(ViewDragHelper.EDGE_LEFT, percent);
            }
            if (percent < SCROLL_THRESHOLD) {
                overThreshold = false;
            } else if (!overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onSwipeOverThreshold();
                }
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling closes and any leftward fling snaps back; with no horizontal
            // speed it closes only past 30% of the width, e.g. contentLeft 301 of 1000.
            boolean close = xvel > 0 || (xvel == 0 && contentLeft > width * SCROLL_THRESHOLD);
            dragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }
    }
}
