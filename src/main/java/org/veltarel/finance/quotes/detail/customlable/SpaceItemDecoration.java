/*
 * Adds the same pixel gap on all four sides of every item.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;  // px

        public SpaceItemDecoration(int spacePx){
            spacing = spacePx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Neighbouring items end up two gaps apart: 5dp per side gives 10dp between cells but
            // 5dp at the grid edges.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = spacing; //底部间距
        }

    }
