/*
 * Connects ItemTouchHelper gestures to an ItemTouchAdapter: drag moves become onItemMove calls and
 * swipes become onItemRemove calls. Long-press drag is turned off, so a drag has to be started
 * explicitly, and swipe gestures are off whatever flags getMovementFlags returns. Selection and
 * clearing are forwarded to holders that implement ItemTouchViewHolder. A swiped row fades with
 * the distance it has travelled.
 */
package com.veltarel.news.future.widget.helper;

import android.graphics.Canvas;
import android.os.Build;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖拽操作
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {


    private final ItemTouchAdapter listener;

    public SimpleItemTouchHelperCallback(ItemTouchAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // False, so the helper never starts a drag on a long press by itself; a drag only begins
        // when one is started explicitly.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids allow dragging in all four directions and no swipe; linear lists allow vertical
        // drag plus start and end swipe flags.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    //拖动的过程被调用的方法
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never trade places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        //侧滑操作
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with swipe distance: at dX = -150 on a 600-pixel row, alpha
            // is 1 - 150/600 = 0.75, and it reaches 0 at a full row width.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            }
        } else {//非侧滑操作
            // Drags keep the default translation drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //拖动或者侧滑开始
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {//拖动
                ItemTouchViewHolder mViewHolder = (ItemTouchViewHolder) viewHolder;
                mViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖动或者侧滑结束后的收尾操作
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Alpha is reset to 1 after the default clearing, undoing any fade left over from a swipe.
        super.clearView(recyclerView, viewHolder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewHolder.itemView.setAlpha(1);
        }
        if (viewHolder instanceof ItemTouchViewHolder) {//拖动结束后
            ItemTouchViewHolder mViewHolder = (ItemTouchViewHolder) viewHolder;
            mViewHolder.onItemClear();
        }
    }
}
