/*
 * Binds BuyAndSellRatioModel rows, each showing an instrument name, buy and sell position counts,
 * a buy-to-sell ratio and a two-part bar, colored red when buy exceeds sell, grey when equal and
 * green otherwise. This adapter is the click listener for every row: it finds the row's position
 * through the RecyclerView captured in onAttachedToRecyclerView, forwards the model to the
 * registered listener and logs an analytics event with the product name.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.LandscapeRatioView;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.BuyAndSellRatioModel;

public class BuyAndSellRatioAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    /**
     * Null until setModels is first called; getItemCount then reports 0.
     */
    private List<BuyAndSellRatioModel> models;
    private BuyAndSellRatioClickListener itemClickListener;
    private RecyclerView recyclerView;

    public BuyAndSellRatioAdapter(Context context) {
        this.context = context;
    }

    public void setModels(List<BuyAndSellRatioModel> models) {
        if (this.models != null) {
            this.models.clear();
        }
        this.models = models;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BuyAndSellRatioClickListener item) {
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
        View root = LayoutInflater.from(context).inflate(R.layout.item_layout_buy_and_sell_ratio, parent, false);
        // Every row shares this adapter as its click listener; onClick maps the view back to a
        // position.
        root.setOnClickListener(this);
        return new BuyAndSellViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BuyAndSellViewHolder holder = (BuyAndSellViewHolder) viewHolder;
        BuyAndSellRatioModel model = models.get(position);
        if (model == null) return;
        holder.nameView.setText(model.baseName);
        holder.buyCountView.setText(model.buyPositionNumber);
        holder.sellCountView.setText(model.sellPositionNumber);
        // Counts arrive as strings and are shown as given; parseDoubleSafe turns them into numbers
        // for the comparison and the ratios.
        double buyCount = SafeNumber.parseDoubleSafe(model.buyPositionNumber);
        double sellCount = SafeNumber.parseDoubleSafe(model.sellPositionNumber);
        double total = buyCount + sellCount;
        // The bar gets buy and sell each divided against their sum, the ratio text gets buy
        // divided by sell; e.g. counts 300 and 100 give sum 400, bar shares from 300/400 and
        // 100/400, and ratio text from 300/100 formatted to two decimals.
        float ratioBuy = (float) SafeNumber.divide(buyCount, total, 2);
        float ratioSell = (float) SafeNumber.divide(sellCount, total, 2);
        // 300 versus 100 takes the red branch, equal counts take grey using the skin manager's
        // text color rather than a fixed color, and any case where sell is larger takes green.
        if (buyCount > sellCount) {
            holder.ratioLayout.setBackgroundResource(R.drawable.bg_item_red_buy_and_sell_ratio);
            holder.ratioValueView.setTextColor(ContextCompat.getColor(context, R.color.public_red_color));
            holder.ratioView.setTextColor(ContextCompat.getColor(context, R.color.public_red_color));
        } else if (buyCount == sellCount) {
            holder.ratioLayout.setBackgroundResource(R.drawable.bg_item_grey_buy_and_sell_ratio);
            holder.ratioValueView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_many_text));
            holder.ratioView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_many_text));
        } else {
            holder.ratioLayout.setBackgroundResource(R.drawable.bg_item_green_buy_and_sell_ratio);
            holder.ratioValueView.setTextColor(ContextCompat.getColor(context, R.color.public_green_color));
            holder.ratioView.setTextColor(ContextCompat.getColor(context, R.color.public_green_color));
        }
        double d = SafeNumber.divide(buyCount, sellCount, 2);
        String ratioText = NumberUtils.formatFixed(d, 2);
        holder.ratioValueView.setText(ratioText);
        // The middle segment of the bar is passed as 0.
        holder.ratioBar.setRatio(ratioBuy, 0.0F, ratioSell);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public void onClick(View v) {
        // recyclerView is set only in onAttachedToRecyclerView, so clicks rely on the adapter
        // being attached; getChildLayoutPosition gives -1 for a view not yet laid out, which the
        // check below filters.
        int position = recyclerView.getChildLayoutPosition(v);
        if (position >= 0 && itemClickListener != null) {
            itemClickListener.onItemClick(models.get(position), position);
            // Sent only when a listener is registered, after that listener has run.
            AnalyticsHelper.trackEvent("mainfutures_mainforces_hold", new HashMap<String, String>() {
                {
                    put("prod_name", models.get(position).baseName);
                }
            });
        }
    }

    /**
     * Receives the clicked row's model and adapter position.
     */
    public interface BuyAndSellRatioClickListener {
        void onItemClick(BuyAndSellRatioModel model, int position);
    }

    /**
     * Holds the seven views of one row, looked up once when the holder is created.
     */
    public static class BuyAndSellViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView buyCountView;
        public LinearLayout ratioLayout;
        public TextView sellCountView;
        public TextView ratioValueView;
        public TextView ratioView;
        public LandscapeRatioView ratioBar;

        public BuyAndSellViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameView = itemView.findViewById(R.id.tv_quote_name);
            buyCountView = itemView.findViewById(R.id.tv_buy_count);
            ratioLayout = itemView.findViewById(R.id.ll_buy_and_sell_ratio);
            ratioView = itemView.findViewById(R.id.tv_buy_and_sell_ratio);
            ratioValueView = itemView.findViewById(R.id.tv_buy_and_sell_ratio_value);
            sellCountView = itemView.findViewById(R.id.tv_sell_count);
            ratioBar = itemView.findViewById(R.id.lrv_view);
        }
    }
}
