/*
 * Builds a row with a fixed left FrameLayout and a horizontally scrolling right part. Both parts
 * are filled by inflating the subclass's layout ids into the containers of the shared row layout.
 * ItemBinder carries those layout ids and the per-row binding.
 */
package org.ellalix.widget.pulltorefreshrecycleview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.ellalix.widget.R;
import org.ellalix.widget.pulltorefreshrecycleview.HVHorizontalScrollView;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * <pre>
 *     item由左侧不可滚动的layout和可滚动的HorizontalScrollView两部分组成
 *     两部分都可自定义布局，且兼容左右侧的滚动同步
 * </pre>
 */
public abstract class HVAdapterItem<T> implements AdapterItem<T> {

    protected ItemBinder<T> creator;

    public HVHorizontalScrollView rightScrollView;
    public FrameLayout leftLayout;

    public HVAdapterItem(ItemBinder<T> creator) {
        this.creator = creator;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hv_dapter_item;
    }

    @Override
    public void bindView(View rootView) {
        leftLayout = rootView.findViewById(R.id.hv_left_layout);
        rightScrollView = rootView.findViewById(R.id.hv_right_layout);
        // Passing a container as root attaches the inflated layout to it, so each container ends
        // up holding its part.
        LayoutInflater.from(rootView.getContext()).inflate(getLeftLayoutId(), leftLayout);
        LayoutInflater.from(rootView.getContext()).inflate(getRightLayoutId(), rightScrollView);
    }

    public abstract int getLeftLayoutId();

    protected abstract int getRightLayoutId();

    public void addScrollListener(HVHorizontalScrollView.OnScrollListener listener) {
        // Does nothing before bindView has found the scroll view.
        if (rightScrollView != null)
            rightScrollView.addOnScrollListener(listener);
    }

    public abstract static class ItemBinder<T> {
        public abstract int getLeftLayoutId();

        public abstract int getRightLayoutId();

        public abstract void bindItem(Object holder, T t, int position);
    }
}
