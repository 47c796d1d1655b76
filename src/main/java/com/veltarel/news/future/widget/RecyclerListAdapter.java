/*
 * Shows a list of CusLabBean labels and lets the rows be reordered by drag. A long press on a row
 * calls the supplied ItemStartDragListener, and the touch callback then calls onItemMove or
 * onItemRemove. Those methods edit the same list the rows are bound from and notify the view.
 * Position 0 is fixed: moves to or from it are always refused, and in header mode 1 that row is
 * hidden and cannot start a drag.
 */
package com.veltarel.news.future.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.news.R;
import com.veltarel.news.future.widget.helper.ItemStartDragListener;
import com.veltarel.news.future.widget.helper.ItemTouchAdapter;
import com.veltarel.news.future.widget.helper.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.toast.ToastUtils;

public class RecyclerListAdapter<T extends CusLabBean> extends RecyclerView.Adapter implements ItemTouchAdapter {

    protected Context context;
    protected List<T> items;
    /**
     * Static, so turning it off in one adapter disables dragging in every adapter instance.
     */
    public static boolean dragEnabled = true;
    private final ItemStartDragListener dragListener;

    private static boolean skinActive = false;

    /**
     * Value 1 means position 0 is a hidden header row that cannot be dragged.
     */
    private int headerMode;

    private int itemHeight;
    private int dividerHeight;
    private int leftMargin;
    private int rightMargin;

    private ListChangeListener listener = null;

    public interface ListChangeListener {

    }

    public RecyclerListAdapter(Context context, int headermode, List<T> items, ItemStartDragListener dragListener) {
        this.context = context;
        this.headerMode = headermode;
        // A null list becomes a new empty list; a non-null list is kept as the same object, so the
        // caller and this adapter edit one list.
        this.items = (items == null) ? new ArrayList<T>() : items;
        this.dragListener = dragListener;

        itemHeight = ToastUtils.dpToPx(context, 44);
        dividerHeight = ToastUtils.dpToPx(context, 0);
        leftMargin = ToastUtils.dpToPx(context, 12);
        rightMargin = ToastUtils.dpToPx(context, 16);
        skinActive = SkinManager.getInstance().isExternalSkin();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item_cus_lable, parent, false);
        return new ItemViewHolder(v, headerMode);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, final int position) {
        // The check uses the holder's layout position rather than the bound position, so only the
        // row currently at the top is hidden in header mode 1.
        if (headerMode == 1 && holder.getLayoutPosition() == 0) {
            if (holder.itemLayout.getVisibility() != View.GONE) {
                holder.itemLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.itemLayout.getVisibility() != View.VISIBLE) {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
        }
        // Text comes from the item at the bound position, so the header row still receives its
        // label even while hidden.
        holder.labelView.setText(items.get(position).lable);

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!dragEnabled) {
                    return false;
                }
                // Checked again at press time because the holder may have moved since it was
                // bound.
                if (headerMode == 1 && holder.getLayoutPosition() == 0) {
                    return false;
                }

                dragListener.startDrag(holder);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        bindItemViewHolder((ItemViewHolder) viewHolder, position);
    }

    @Override
    public void onItemRemove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (!dragEnabled) {
            return false;
        }

        if (toPosition == 0 || fromPosition == 0) {
            return false;
        }

        // A jump of more than one slot is done as remove-then-insert so every item in between
        // shifts by one; e.g. moving from 1 to 4 on [A,B,C,D,E] gives [A,C,D,E,B], where a swap
        // would give [A,E,C,D,B].
        if (Math.abs(fromPosition - toPosition) > 1) {
            T mTem = items.get(fromPosition);
            items.remove(fromPosition);
            items.add(toPosition, mTem);
        } else {
            Collections.swap(items, fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Holds the row container and label view found by id in the inflated layout; viewType stores
     * the adapter's header mode, not a RecyclerView view type.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final RelativeLayout itemLayout;
        public final TextView labelView;
        public final int viewType;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlyt_item);
            this.labelView = (TextView) itemView.findViewById(R.id.tv_lable);
        }

        @Override
        public void onItemSelected() {//拖拽
        }

        @Override
        public void onItemClear() {//拖拽结束
            boolean active = skinActive;
        }
    }

}
