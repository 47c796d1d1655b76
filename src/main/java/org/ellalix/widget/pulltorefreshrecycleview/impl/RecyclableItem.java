package org.ellalix.widget.pulltorefreshrecycleview.impl;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An AdapterItem that is told when its row is recycled.
 */
public interface RecyclableItem {

    void onRecycled(RecyclerView.ViewHolder holder);
}
