/*
 * RecyclerView that lays out every row at full height, so an outer scroll container scrolls the
 * whole list as one block.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不自己滚动的列表：按全部内容的高度测量，放在外层滚动视图里整体滚动
 */
public class NoScrollRecycleView extends RecyclerView {

    public NoScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec becomes AT_MOST with a huge size. Integer.MAX_VALUE >> 2 fits in the
        // 30-bit size field of a MeasureSpec, so the list measures all its rows instead of
        // limiting itself to the parent's height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
