/*
 * Drives a TagGroup as a single-select row of contract category tags. addItems replaces the list
 * and redraws, and each bind paints a tag as checked or unchecked from the item's own isCheck
 * flag, recording the checked item's index in selectedPosition. A click clears the flag at
 * selectedPosition, sets it on the clicked item, redraws and then reports the item to the
 * listener. The selection therefore lives on the item objects, and selectedPosition is the index
 * that the bind step last saw checked.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.TagGroup;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.ContractCategoryItem;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 合约标签
 *
 */
public class ContractCategoryTagAdapter extends TagGroup.Adapter {
    private final Context context;
    private List<ContractCategoryItem> items;

    /**
     * -1 means no checked item has been seen yet. Only bindTagView and the reset paths write this
     * field; the click handler reads it but does not update it.
     */
    private int selectedPosition = -1;

    /**
     * Called from a tag's click handler after the check flags have been moved and a redraw has
     * been requested, with the clicked item and its index.
     */
    public interface OnTagCheckedListener {
        void onTagChecked(ContractCategoryItem item, int position);
    }

    private OnTagCheckedListener listener;

    public ContractCategoryTagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Replaces the list instead of appending to it. The old index is reset because it pointed into
     * the previous items, and items passed in already checked are found again on the next bind.
     */
    public void addItems(List<ContractCategoryItem> list) {
        if (items != null) {
            items.clear();
        }
        this.items.addAll(list);
        selectedPosition = -1;
        notifyDataChanged();
    }

    /**
     * Clears the flag on the recorded selection before the list is emptied, so those item objects
     * do not stay marked as checked once they leave the adapter.
     */
    public void clear() {
        if (this.items != null) {
            if (selectedPosition != -1) {
                items.get(selectedPosition).isCheck = false;
                selectedPosition = -1;
            }
            this.items.clear();
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    protected TagGroup.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return this.createTagViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(TagGroup.ViewHolder viewHolder, int position) {
        this.bindTagView((TagViewHolder) viewHolder, position);
    }

    protected TagViewHolder createTagViewHolder(final ViewGroup parent) {
        // Every tag uses the same popup_item_lhb_kind_tag layout, inflated with no parent.
        final View view = View.inflate(context, R.layout.popup_item_lhb_kind_tag, null);
        return new TagViewHolder(view);
    }

    protected void bindTagView(final TagViewHolder viewHolder, final int position) {
        // An empty list binds nothing, so get(position) is only reached when there are items.
        if (viewHolder != null && this.items != null && this.items.size() > 0) {
            final ContractCategoryItem item = this.items.get(position);
            viewHolder.tagText.setText(item.contractName);
            if (item.isCheck) {
                // The selection index is learned here, while painting. A list that arrives with
                // item 3 already checked sets selectedPosition to 3 once that tag is bound.
                this.selectedPosition = position;
                viewHolder.tagText.setTextColor(this.context.getResources().getColor(R.color.public_blue_text_color));
                viewHolder.tagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tagLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.popup_bg_season_kind_check_tag));
            } else {
                viewHolder.tagLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.popup_bg_season_kind_uncheck_tag));
                viewHolder.tagText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.tagText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            }
            // A new listener is set on each bind and captures this position, so a recycled view
            // always reports the index it was last bound to.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final ContractCategoryItem item = ContractCategoryTagAdapter.this.items.get(position);
                    // Example: with selectedPosition 2, a click on tag 5 sets item 2 to false and
                    // item 5 to true. The redraw then binds item 5 as checked and moves
                    // selectedPosition to 5. Clicking the tag that is already selected clears its
                    // flag and sets it again.
                    if (ContractCategoryTagAdapter.this.selectedPosition != -1) {
                        ContractCategoryTagAdapter.this.items.get(ContractCategoryTagAdapter.this.selectedPosition).isCheck = false;
                    }
                    item.isCheck = true;
                    // This redraw is what repaints the old and new tags from their flags. The
                    // listener is called after it.
                    ContractCategoryTagAdapter.this.notifyDataChanged();
                    if (ContractCategoryTagAdapter.this.listener != null) {
                        ContractCategoryTagAdapter.this.listener.onTagChecked(item, position);
                    }
                }
            });
        }
    }

    /**
     * Holds the background layout and the label from the tag layout, so that bind can restyle them
     * without looking them up again.
     */
    public static class TagViewHolder extends TagGroup.ViewHolder {
        public final LinearLayout tagLayout;
        public final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_season_kind_tag);
            this.tagText = (TextView) itemView.findViewById(R.id.tv_season_kind_tag);
        }
    }

    public void setListener(final OnTagCheckedListener listener) {
        this.listener = listener;
    }
}
