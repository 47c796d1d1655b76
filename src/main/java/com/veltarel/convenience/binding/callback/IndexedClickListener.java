/*
 * Adapts View.OnClickListener so one ClickCallback can serve several views: each listener keeps a
 * fixed index and passes it, with the clicked view, to handleClick.
 */
package com.veltarel.convenience.binding.callback;

import android.view.View;

/**
 * 为传递了index的事件定制的Click监听器
 */
public final class IndexedClickListener implements View.OnClickListener {
    final ClickCallback target;
    final int index;

    public IndexedClickListener(ClickCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        target.handleClick(index, v);
    }

    /**
     * 实现该回调的才能添加为监听器
     */
    public interface ClickCallback {
        void handleClick(int viewId, View v);
    }
}
