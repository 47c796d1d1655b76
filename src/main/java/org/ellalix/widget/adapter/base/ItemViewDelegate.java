package org.ellalix.widget.adapter.base;

/**
 * Tells a ViewHolderAdapter with several row layouts which layout and view type a row has.
 */
public interface ItemViewDelegate<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutId(int position, T item);
}
