/*
 * Callback for starting a drag of the given row by hand.
 */
package com.veltarel.news.future.widget.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 手动触发长按事件的回调
 */
public interface ItemStartDragListener {

    void startDrag(RecyclerView.ViewHolder viewHolder);

}
