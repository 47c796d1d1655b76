/*
 * Drives a selectable list of QuoteSubTypeItem tabs, each a quarter of the screen wide, with one
 * selected position highlighted. A tap, or selectById once data is present, moves the selection,
 * calls the click listener, redraws and scrolls to the chosen tab. If selectById arrives before
 * setSubTypes, the id waits in pendingId and is applied, then cleared, when the list is set.
 * Scrolling and position lookups go through the RecyclerView captured in onAttachedToRecyclerView,
 * so the adapter must be attached before a selection can be applied.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.AppContext;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.QuoteSubTypeItem;
import com.veltarel.common.screen.ScreenMetrics;

public class QuoteTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private List<QuoteSubTypeItem> subTypes;
    private QuoteTypeClickListener itemClickListener;
    private RecyclerView recyclerView;
    /**
     * Index into subTypes; starts at 0, so the first tab is highlighted until another is chosen,
     * and it is not reset when a new list is set.
     */
    private int selectedPosition;
    /**
     * An id requested before subTypes existed; non-null only between such a selectById and the
     * next non-null setSubTypes.
     */
    private String pendingId;

    public QuoteTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSubTypes(List<QuoteSubTypeItem> subTypes) {
        this.subTypes = subTypes;
        // A null list only drops the data; notifyDataSetChanged is not called and pendingId is
        // kept.
        if (subTypes == null) {
            return;
        }
        if (TextUtils.isEmpty(pendingId)) {
            notifyDataSetChanged();
        } else {
            // If no tab matches pendingId, selectedPosition stays as it was and pendingId is still
            // cleared; unlike selectById, a match here does not call the click listener.
            for (int i = 0; i < this.subTypes.size(); i++) {
                if (TextUtils.equals(pendingId, this.subTypes.get(i).id)) {
                    selectedPosition = i;
                    // The scroll is posted so it runs after the change notification below has been
                    // handled.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(selectedPosition);
                        }
                    });
                    break;
                }
            }
            notifyDataSetChanged();
            pendingId = null;
        }
    }

    /**
     * Before data arrives, a later call replaces any earlier pending id. With data present, a
     * matching id selects, notifies the listener, redraws and scrolls, while an id with no match
     * changes nothing; itemClickListener is called without a null check, so it must be set before
     * this path runs.
     */
    public void selectById(String id) {
        if (subTypes == null) {
            pendingId = id;
        } else {
            for (int i = 0; i < subTypes.size(); i++) {
                if (TextUtils.equals(id, subTypes.get(i).id)) {
                    selectedPosition = i;
                    itemClickListener.onItemClick(subTypes.get(selectedPosition), selectedPosition);
                    notifyDataSetChanged();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(selectedPosition);
                        }
                    });
                    break;
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItemClickListener(QuoteTypeClickListener item) {
        this.itemClickListener = item;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_quote_forword, parent, false);
        root.setOnClickListener(this);
        return new QuoteTypeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuoteTypeViewHolder type = (QuoteTypeViewHolder) holder;
        QuoteSubTypeItem subTypeItem = subTypes.get(position);
        if (subTypeItem != null) {
            type.nameView.setText(subTypeItem.name);
            // The selected tab's background depends on its place: with 5 tabs, position 0 and
            // position 4 use the first and last corner drawables, positions 1 to 3 the middle one.
            // Every branch sets background, typeface and color, so recycled holders never keep an
            // old highlight.
            if (selectedPosition == position) {
                if (position == 0) {
                    type.nameView.setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_first_conner);
                } else if (position == getItemCount() - 1) {
                    type.nameView.setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_last_conner);
                } else {
                    type.nameView.setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_conner);
                }
                type.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                type.nameView.setTextColor(ContextCompat.getColor(context, R.color.public_white_color));
            } else {
                type.nameView.setBackground(null);
                type.nameView.setTypeface(Typeface.DEFAULT);
                type.nameView.setTextColor(ContextCompat.getColor(context, R.color.public_blue_color_80));
            }
        }
    }

    @Override
    public int getItemCount() {
        return subTypes == null ? 0 : subTypes.size();
    }

    @Override
    public void onClick(View v) {
        // A -1 position means the view isn't laid out and the tap is ignored, as is any tap while
        // no listener is set.
        int position = recyclerView.getChildLayoutPosition(v);
        if (position > -1 && itemClickListener != null) {
            selectedPosition = position;
            itemClickListener.onItemClick(subTypes.get(position), position);
            notifyDataSetChanged();
            // Posted so the scroll runs after the redraw requested above.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(selectedPosition);
                }
            });
        }
    }

    public interface QuoteTypeClickListener {
        void onItemClick(QuoteSubTypeItem item, int position);
    }

    /**
     * Widens the tab to a quarter of ScreenMetrics.screenWidth, so four tabs span the screen; the
     * 36dp height is used only when the inflated view has no layout params.
     */
    static class QuoteTypeViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public QuoteTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_quote);
            ViewGroup.LayoutParams layoutParams = nameView.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new ViewGroup.LayoutParams(ScreenMetrics.screenWidth / 4, ToastUtils.dpToPx(AppContext.getContext(), 36.0F));
            layoutParams.width = ScreenMetrics.screenWidth / 4;
            nameView.setLayoutParams(layoutParams);
        }
    }
}
