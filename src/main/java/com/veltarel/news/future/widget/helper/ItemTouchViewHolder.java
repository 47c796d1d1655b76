package com.veltarel.news.future.widget.helper;

/*调用onItemSelected 和 onItemClear 来执行操作*/

public interface ItemTouchViewHolder {
    /**
     * 拖动
     */
    void onItemSelected();

    /**
     * 松开
     */
    void onItemClear();
}
