/*
 * Makes every data row an HVAdapterItem and keeps the right-hand horizontal scroll offset equal
 * across rows. When a row is first bound, it joins boundItems, and its scroll view gets a listener
 * that scrolls all other bound rows to the same x, notifies the adapter's scrollListeners and
 * records scrollX. Each bind also scrolls the row to scrollX once after its next layout, so new
 * and recycled rows open at the shared offset. boundItems only grows until clearBoundItems empties
 * it.
 */
package org.ellalix.widget.pulltorefreshrecycleview.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.HVHorizontalScrollView;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 高级封装HorizontalScrollList和RecyclerView为一个列表<br/>
 * 左侧部分不支持滚动，右侧部分可横向滚动
 */
public abstract class HVRcvAdapter<T> extends CommonRcvAdapter<T> {

    /**
     * Last horizontal offset reported by any row; starts at 0.
     */
    private int scrollX;
    private final List<HVAdapterItem<T>> boundItems = new ArrayList<>();
    private final List<HVHorizontalScrollView.OnScrollListener> scrollListeners = new ArrayList<>();


    public HVRcvAdapter(List<T> dataList) {
        super(dataList);
    }

    public abstract HVAdapterItem.ItemBinder<T> createItemCreator();

    @Override
    public AdapterItem createItem(Object item) {
        return createHVItem(item);
    }

    public int getScrollX() {
        return scrollX;
    }

    public void addScrollListener(HVHorizontalScrollView.OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void clearBoundItems() {
        boundItems.clear();
    }

    public List<HVAdapterItem<T>> getBoundItems() {
        return boundItems;
    }

    /**
     * 创建左右两部分组成的AdapterItem，右侧的横向滚动位置在各item间同步
     */
    public HVAdapterItem<T> createHVItem(Object item) {
        // Calls createItemCreator for each row, so each row gets its own ItemBinder.
        return new HVAdapterItem<T>(createItemCreator()) {
            @Override
            public void bindView(View rootView) {
                super.bindView(rootView);
            }

            @Override
            public int getLeftLayoutId() {
                return creator.getLeftLayoutId();
            }

            @Override
            protected int getRightLayoutId() {
                return creator.getRightLayoutId();
            }

            @Override
            public void handleData(Object holder, T t, int position) {
                // Registration happens once per item instance; later binds of a recycled row skip
                // it.
                if (!boundItems.contains(this)) {
                    boundItems.add(this);
                    final HVAdapterItem<T> self = this;
                    // Resolves to HVAdapterItem.addScrollListener, so the listener goes on this
                    // row's own scroll view, not into the adapter's scrollListeners.
                    addScrollListener(new HVHorizontalScrollView.OnScrollListener() {
                        @Override
                        public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                            for (HVAdapterItem item : boundItems) {
                                if (item != self)
                                    item.rightScrollView.scrollTo(left, 0);
                            }
                            for (HVHorizontalScrollView.OnScrollListener listener : scrollListeners) {
                                listener.onScrollChanged(left, top, oldLeft, oldTop);
                            }
                            scrollX = left;
                        }
                    });
                }

                // Removes itself on the first callback, so the scroll to scrollX runs once per
                // bind, after the row has been laid out.
                rightScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rightScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        rightScrollView.scrollTo(scrollX, 0);
                    }
                });
                creator.bindItem(holder, t, position);
            }

            @Override
            public void setViews() {

            }

        };
    }
}
