package org.ellalix.widget.adapter;

/**
 * Tells a CommonAdapter with several row layouts each row's view type and each type's layout.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId(int viewType);

    int getItemViewType(int position, T item);
}
