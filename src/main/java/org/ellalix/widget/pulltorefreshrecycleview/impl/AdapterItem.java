package org.ellalix.widget.pulltorefreshrecycleview.impl;

import android.view.View;

/**
 * One row type of a CommonRcvAdapter. The adapter inflates getLayoutId, then calls bindView with
 * the row view and setViews once; handleData runs on every bind with the holder, the row's data
 * and its adapter position.
 */
public interface AdapterItem<T> {

    int getLayoutId();

    void bindView(View rootView);

    /** Called once after bindView; for rows that set up listeners apart from finding views. */
    default void setViews() {
    }

    void handleData(Object holder, T t, int position);

    /**
     * Releases what the row holds. The adapter itself does not call it (it recycles through
     * RecyclableItem); the owner of the item may.
     */
    default void recycle() {
    }
}
