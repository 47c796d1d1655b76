/*
 * Shows each TDDistributeItem as a row holding a circle chart of its buy, change and sell shares,
 * together with those three shares as percentages. The raw values arrive as strings, are parsed
 * with SafeNumber.parseDoubleSafe, and are divided by their sum so the three ratios add up to 1
 * whenever the sum is not zero. Each row's width is fixed at one third of an adjusted screen width
 * when its holder is created.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import com.veltarel.common.screen.ScreenMetrics;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.TDDistributeItem;
import org.veltarel.finance.widget.TradeDistributeCircleView;

public class TradeDistributeAdapter extends RecyclerView.Adapter<TradeDistributeAdapter.DistributeViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<TDDistributeItem> items;

    public TradeDistributeAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list and redraws every row.
     */
    public void setItems(final List<TDDistributeItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DistributeViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = this.inflater.inflate(R.layout.item_layout_trade_distribute, parent, false);
        return new DistributeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DistributeViewHolder holder, final int position) {
        // The size check skips positions outside the current list, and null items are not bound.
        if (this.items != null && this.items.size() > position) {
            final TDDistributeItem item = this.items.get(position);
            if (item != null) {
                final double buy = SafeNumber.parseDoubleSafe(item.buy);
                final double change = SafeNumber.parseDoubleSafe(item.change);
                final double sell = SafeNumber.parseDoubleSafe(item.sell);
                // Example: buy 30, change 10 and sell 60 give a total of 100 and ratios of 0.3,
                // 0.1 and 0.6. The texts are those ratios times 100, rounded to 2 places. A total
                // of 0 sets all three ratios to 0 rather than dividing by zero.
                final double all = (buy + change + sell);
                final double buyRatio = all == 0 ? 0 : buy / all;
                final double changeRatio = all == 0 ? 0 : change / all;
                final double sellRatio = all == 0 ? 0 : sell / all;
                holder.distributeView.setRatios((float) buyRatio, (float) changeRatio, (float) sellRatio);
                holder.nameView.setText(item.name);
                holder.buyView.setText(SafeNumber.round(buyRatio * 100, 2) + "%");
                holder.sellView.setText(SafeNumber.round(sellRatio * 100, 2) + "%");
                // The change share is written into the view named turnover.
                holder.turnoverView.setText(SafeNumber.round(changeRatio * 100, 2) + "%");
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    static class DistributeViewHolder extends RecyclerView.ViewHolder {
        private final TradeDistributeCircleView distributeView;
        private final TextView nameView;
        private final TextView buyView;
        private final TextView sellView;
        private final TextView turnoverView;

        public DistributeViewHolder(final View itemView) {
            super(itemView);
            // Row width is ScreenMetrics.screenWidth, minus 40, minus the result of dpToPx for 16,
            // divided by 3 in integers. Example: a width of 1080 and a dpToPx result of 48 give
            // 992 / 3 = 330, with the remainder dropped.
            final LinearLayout parent = itemView.findViewById(R.id.ll_trade_distribute);
            final ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
            int width = ScreenMetrics.screenWidth;
            width -= 40;
            width -= ToastUtils.dpToPx(itemView.getContext(), 16);
            parentLayoutParams.width = width / 3;
            parent.setLayoutParams(parentLayoutParams);
            this.distributeView = itemView.findViewById(R.id.td_distribute_view);
            this.nameView = itemView.findViewById(R.id.tv_quote_name);
            this.buyView = itemView.findViewById(R.id.tv_buy_trade_kind_value);
            this.sellView = itemView.findViewById(R.id.tv_sell_trade_kind_value);
            this.turnoverView = itemView.findViewById(R.id.tv_turnover_trade_kind_value);
        }
    }
}
