package org.ellalix.widget.pulltorefreshrecycleview.impl;

import android.view.View;

/**
 * Click and long click on a data row of a CommonRcvAdapter; the view is the row's item view.
 */
public interface ItemClickListener {

    void onItemClick(View view);

    void onItemLongClick(View view);
}
