/*
 * Backs one label grid; listType 1 marks the top grid, whose position 0 is hidden and can be
 * neither dragged nor moved onto. Long-pressing an item asks the ItemStartDragListener to start a
 * drag, and the touch helper then calls onItemMove, which reorders the list in place and notifies
 * the grid. The static flags dragEnabled and nightMode are shared by all instances, and nightMode
 * picks the idle item background in ItemViewHolder.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.common.screen.ScreenMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.quotes.R;
import com.veltarel.news.future.widget.CusLabBean;
import com.veltarel.news.future.widget.helper.ItemTouchAdapter;
import com.veltarel.news.future.widget.helper.ItemTouchViewHolder;
import com.veltarel.news.future.widget.helper.ItemStartDragListener;

public class RecyclerListAdapter<T extends CusLabBean> extends RecyclerView.Adapter implements ItemTouchAdapter {

    /**
     * Checked both on long-press and on each move, so clearing it blocks new drags and stops
     * further moves in an ongoing one.
     */
    public static boolean dragEnabled = true;
    /**
     * Set by each constructor from the skin manager's external-skin state and read by the static
     * holder class.
     */
    private static boolean nightMode;
    protected Context context;
    protected List<T> items;

    private int listType;

    private final ItemStartDragListener dragStarter;

    private View dragView;


    private AdapterListener itemListener = null;

    private RecyclerListAdapter partnerAdapter;

    private RecyclerView attachedRecyclerView;

    private int statusBarHeight;
    private int dragHeaderHeight;
    private int dragFooterHeight;
    private int itemSlotHeight;
    private int itemSpacing;
    private int itemWidth;
    private int itemHeight;
    private int[] windowLocation = new int[2];
    private int[] screenLocation = new int[2];
    private int rowSlotHeight;


    public RecyclerListAdapter(Context context, int listType, List<T> data, View dragView,
                               ItemStartDragListener dragStartListener){
        this.context = context;
        this.listType = listType;
        this.dragView = dragView;
        // A null list is replaced with a new empty one that no caller holds.
        this.items = data == null ? new ArrayList<T>() : data;
        this.dragStarter = dragStartListener;

        this.statusBarHeight = CustomLableUtils.getStatusBarHeight(this.context);
        this.dragHeaderHeight = ToastUtils.dpToPx(this.context, 44);
        this.dragFooterHeight = ToastUtils.dpToPx(this.context, 27);
        // Mixes dp and raw pixels: 44dp + 27dp + 5dp plus 2 px, which at density 3 is 132 + 81 +
        // 15 + 2 = 230 px.
        this.itemSlotHeight = dragHeaderHeight + dragFooterHeight + 2 + ToastUtils.dpToPx(this.context, 5);
        // 54dp + 2 px + 2 × 5dp; at density 3 that is 162 + 2 + 30 = 194 px.
        this.rowSlotHeight = ToastUtils.dpToPx(this.context,54) + 2 + ToastUtils.dpToPx(this.context, 5) *2;
        this.itemSpacing = ToastUtils.dpToPx(this.context, 5);
        // Same formula as the fragment's fixed first item, so the pinned label matches the grid
        // cell width.
        this.itemWidth = (ScreenMetrics.screenWidth - itemSpacing * 4 * 2) / 3;
        this.itemHeight = ToastUtils.dpToPx(this.context, 38);
        RecyclerListAdapter.nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
    }

    public void setPartnerAdapter(RecyclerListAdapter partnerAdapter) {
        this.partnerAdapter = partnerAdapter;
    }

    public void setAttachedRecyclerView(RecyclerView attachedRecyclerView) {
        this.attachedRecyclerView = attachedRecyclerView;
    }

    public void setItemListener(AdapterListener listener) {
        this.itemListener = listener;
    }

    /**
     * 创建ItemViewHolder
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cus_lable, parent, false);
        return new ItemViewHolder(v, this.listType);
    }


    public void bindItemHolder(final ItemViewHolder holder, final int position) {

        // Both branches set visibility because holders are recycled; a holder that showed position
        // 0 must become visible again when rebound elsewhere. The check uses the holder's layout
        // position rather than the passed position.
        if (this.listType == 1 && holder.getLayoutPosition() == 0 ) {
            // 不显示 layout
            if (holder.itemLayout.getVisibility() != View.GONE){
                holder.itemLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.itemLayout.getVisibility() != View.VISIBLE){
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
        }

        holder.labelView.setText(items.get(position).lable);

        // The listener is replaced on every bind and reads the holder's layout position when the
        // press happens, not when it was bound.
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (dragEnabled == false) {
                    return false;
                }

                // The pinned first item refuses long-press; returning false leaves the event
                // unconsumed.
                if (RecyclerListAdapter.this.listType == 1 && holder.getLayoutPosition() == 0){
                    return false;
                }else {
                    dragStarter.startDrag(holder);
                    return true;
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItemHolder((ItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return  createItemHolder(parent, viewType);
    }

    @Override
    public void onItemRemove(int position) {
        // Removes from the list passed in, which for the fragment's adapters is a list inside
        // savedConfig.
        items.remove(position);
        notifyItemRemoved(position);
    }

    // 已经在这里移动了数据
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (dragEnabled == false) {
            return false;
        }

        boolean isMoved = false;
        // Position 0 is pinned, so any move from or onto it is rejected and returns false.
        if (toPosition == 0 || fromPosition == 0) {
            isMoved = false;
        } else {
            // Worked example: [A,B,C,D,E] moving 1→4 removes B and inserts it at 4, giving
            // [A,C,D,E,B]. Adjacent moves swap, which gives the same result.
            if (Math.abs(fromPosition - toPosition) > 1) {
                T item = items.get(fromPosition);
                items.remove(fromPosition);
                items.add(toPosition, item);

            } else {
                Collections.swap(items, fromPosition, toPosition);
            }

            // Reported after the data change, so the grid and the list stay in step.
            notifyItemMoved(fromPosition, toPosition);
            isMoved = true;
        }

        return isMoved;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final RelativeLayout itemLayout;
        public final TextView labelView;
        public final int listType;

        public ItemViewHolder(View itemView, int listType) {
            super(itemView);
            this.listType = listType;
            itemLayout = itemView.findViewById(R.id.rlyt_item);
            labelView = itemView.findViewById(R.id.tv_lable);
        }

        @Override
        public void onItemSelected() {
            this.itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item_pass);
        }

        @Override
        public void onItemClear() {
            // Picks the idle background from the static nightMode, which holds the value read by
            // the most recently constructed adapter.
            if (nightMode == true) {
                this.itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item_nht);
            } else {
                this.itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item);
            }
        }
    }

    /**
     * Interface with no methods; the fragment implements it and passes itself to setItemListener.
     */
    public interface AdapterListener {
    }

}
