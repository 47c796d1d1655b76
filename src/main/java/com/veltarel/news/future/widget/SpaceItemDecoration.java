/*
 * Gives every item the same offsets, whatever its position: topSpace pixels above and rightSpace
 * pixels to its right, with no left or bottom space.
 */
package com.veltarel.news.future.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpace;
    private int rightSpace;

    public SpaceItemDecoration(int topSpace, int rightSpace) {
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = rightSpace;
        outRect.top = topSpace;
        outRect.bottom = 0;
    }
}
