/*
 * Extends the default RecyclerView item animator to report each finished item animation to an
 * optional listener, after the superclass bookkeeping, with the holder's adapter position.
 */
package org.veltarel.finance.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleItemAnimator extends DefaultItemAnimator {
    private ItemFinishedListener listener;
    public void setListener(ItemFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        if(null != listener) {
            // A removed holder can report RecyclerView.NO_POSITION.
            listener.onItemFinished(viewHolder.getAdapterPosition());
        }
    }

    public interface ItemFinishedListener {
        void onItemFinished(int position);
    }
}
