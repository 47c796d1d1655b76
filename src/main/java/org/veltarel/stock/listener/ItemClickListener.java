/*
 * Turns a view click into ItemClickCallback.onItemClick with a position fixed at construction, so
 * the listener keeps reporting that same index; callback must be non-null.
 */
package org.veltarel.stock.listener;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int position;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
