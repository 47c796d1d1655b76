/*
 * Operations a list adapter performs when a row is swiped away or dragged.
 */
package com.veltarel.news.future.widget.helper;

public interface ItemTouchAdapter {
    /**
     * 删除
     */
    void onItemRemove(int position);

    /**
     * 调整位置
     */
    boolean onItemMove(int oldPosition, int newPosition);

}
