/*
 * Pull-to-refresh frame for its first child. Interception starts a drag when the child reports it
 * is at the top and the finger moves down. While dragging, the child moves at half the finger
 * distance, and on release it either parks at the threshold and calls the listener, or springs
 * back. The owner must call refreshEnable to clear the refreshing state.
 */
package org.veltarel.finance.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：内容视图（Pullable）在顶部时下拉，松手时超过阈值即刷新；
 * 刷新结束调用 refreshEnable(结果) 收回。
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    /**
     * The pull distance needed to trigger a refresh, in pixels, derived from 60dp.
     */
    private final float threshold;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density converts dp to px. For example, at density 3 the threshold is 180px.
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新结束（0 成功，其他为失败），内容回到原位
     */
    public void refreshEnable(int result) {
        // Clearing refreshing re-enables pulls, since canPull refuses while a refresh is running.
        // The result argument is not used here.
        refreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * Only the first child is treated as content. Any other children are ignored.
     */
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        View content = getContent();
        // Content that does not implement Pullable can never be pulled.
        return !refreshing && content instanceof Pullable && ((Pullable) content).canPullDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > 10 && canPull()) {
            dragging = true;
        }
        // Returning true steals the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        // Without an active drag, the touch is handled by FrameLayout.
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        // Halving gives a resistance effect. Upward movement is clamped to 0. At density 3, a
        // finger must travel 360px to reach the 180px threshold.
        float distance = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A refresh starts only when a listener is set, otherwise even a long pull just
                // springs back.
                if (distance >= threshold && listener != null) {
                    refreshing = true;
                    // The content stays at the threshold offset until refreshEnable animates it
                    // back to 0.
                    content.setTranslationY(threshold);
                    listener.onRefresh();
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                }
                return true;
        }
        return true;
    }
}
