/*
 * Binds quote rows in a RecyclerView, showing name, price, change and change percent, with colours
 * chosen by the sign of the change. The price and its text follow the user's price-type setting.
 * Rise and fall colours come from loadColors, which swaps red and green according to the colour
 * setting. lastPrices remembers the price drawn last for each name, so a later bind with a
 * different price flashes an overlay. A single click listener on the adapter turns a clicked row
 * back into a quote through the attached RecyclerView.
 */
package org.veltarel.finance.quotes.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import cn.feng.skin.manager.loader.SkinManager;

public class TDQuoteAdapter extends RecyclerView.Adapter<TDQuoteAdapter.QuoteViewHolder> implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater inflater;
    private List<QuotesBean> quotes;
    /**
     * Set when the adapter is attached. onClick needs it to map a clicked view to a position.
     */
    private RecyclerView recyclerView;
    private OnQuoteClickListener itemClickListener;
    /**
     * Price shown at the last bind for each quote name. A name with no entry counts as no previous
     * price, and such a row never flashes.
     */
    private final Map<String, Double> lastPrices;

    public interface OnQuoteClickListener {
        void onQuoteClick(QuotesBean quote);
    }

    public TDQuoteAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lastPrices = new HashMap<>();
        this.loadColors();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setQuotes(final List<QuotesBean> quotes) {
        // Keeps the caller's list object itself. updateQuote later writes replacements into this
        // same list.
        this.quotes = quotes;
        this.notifyDataSetChanged();
    }

    /**
     * 更新报价
     *
     * @param bean 报价对象
     */
    public void updateQuote(final QuotesBean bean) {
        // Does nothing until a list has been set.
        if (this.quotes != null) {
            int index = -1;
            int i = -1;
            // Linear search for the first quote whose id matches, compared with TextUtils.equals.
            // Example: if the ids are [A, B, C] and bean.id is B, index becomes 1. If no id
            // matches, index stays -1 and nothing is changed.
            for (final QuotesBean quote : this.quotes) {
                i++;
                if (TextUtils.equals(bean.id, quote.id)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                this.quotes.set(index, bean);
                // Rebinds only the changed row, so that row's bind compares the new price with the
                // one remembered for its name.
                this.notifyItemChanged(index);
            }
        }
    }

    public void setOnQuoteClickListener(final OnQuoteClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public QuoteViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = this.inflater.inflate(R.layout.item_layout_quote, parent, false);
        // Every row shares the adapter as its click listener, and onClick works out which row was
        // clicked.
        view.setOnClickListener(this);
        return new QuoteViewHolder(this.context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuoteViewHolder holder, final int position) {
        final QuotesBean bean = this.quotes.get(position);
        if (bean != null) {
            holder.nameView.setText(bean.name);
            // The number and the text come from the same price type, so the value compared below
            // is the one that is shown.
            final int priceType = SettingData.getInstance(this.context).getShowPriceType();
            final double price = SettingData.getPriceDouble(bean, priceType);
            final String priceText = SettingData.getPriceString(bean, priceType);

            // A price of zero or below is shown as "--".
            if (price > 0.0D) {
                holder.priceView.setText(priceText);
            } else {
                holder.priceView.setText("--");
            }

            // -1 stands for no previous price for this name.
            double lastPrice = -1.0D;
            if (this.lastPrices.containsKey(bean.getName())) {
                final Double value = this.lastPrices.get(bean.getName());
                if (value != null) {
                    lastPrice = value;
                }
            }

            // Positive change: the change and percent get a "+" prefix and the rise colour. mp has
            // its "%" removed before being rounded to 2 places, then the "%" is added back.
            if (bean.getMarginDouble() > 0) {
                holder.animationView.setVisibility(View.VISIBLE);
                holder.marginView.setText("+" + bean.marginString);
                holder.marginView.setTextColor(this.riseColor);
                final String margin = SafeNumber.round(bean.mp.replace("%", ""), 2);
                holder.marginPercentView.setText("+" + margin + "%");
                holder.marginPercentView.setTextColor(this.riseColor);
                holder.priceView.setTextColor(this.riseColor);
                holder.marginBackground.setBackground(this.riseStrokeBackground);

                // Flashes only when a previous price exists and differs from the current one.
                // Example: last bound at 100.5 and now 101.0, so the overlay takes riseBackground
                // and fades. With an unchanged price, or on the first bind, the overlay is hidden.
                if (price != lastPrice && lastPrice != -1.0D) {
                    holder.animationView.setBackground(this.riseBackground);
                    flashView(holder.animationView);
                } else {
                    holder.animationView.setVisibility(View.GONE);
                }
            } else if (bean.getMarginDouble() < 0.0D) {
                holder.animationView.setVisibility(View.VISIBLE);
                holder.marginView.setTextColor(this.fallColor);
                holder.marginView.setText(bean.marginString);

                // If rounding throws, the exception is printed and the percent falls back to mp
                // with only the "%" removed.
                String margin = bean.mp.replace("%", "");
                try {
                    margin = SafeNumber.round(bean.mp.replace("%", ""), 2);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                holder.marginPercentView.setText(margin + "%");
                holder.marginPercentView.setTextColor(this.fallColor);
                holder.priceView.setTextColor(this.fallColor);
                holder.marginBackground.setBackground(this.fallStrokeBackground);

                // Same flash rule as the rising case, using the fall overlay.
                if (price != lastPrice && lastPrice != -1.0D) {
                    holder.animationView.setBackground(this.fallBackground);
                    flashView(holder.animationView);
                } else {
                    holder.animationView.setVisibility(View.GONE);
                }
            } else {
                // Zero change shows fixed "0.00" and "0.00%" in the skin's secondary text colour,
                // with the neutral outline and no flash.
                holder.marginBackground.setBackground(this.neutralBackground);
                holder.animationView.setVisibility(View.GONE);
                holder.marginView.setText("0.00");
                holder.marginView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                holder.marginPercentView.setText("0.00%");
                holder.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                holder.marginView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            }


            // Recorded after drawing, so the next bind of this name compares against the price
            // just shown. Zero and negative prices are stored as well.
            this.lastPrices.put(bean.name, price);
        }
    }

    @Override
    public int getItemCount() {
        return this.quotes == null ? 0 : this.quotes.size();
    }

    /**
     * Each holder loads the two asset fonts once, in its constructor.
     */
    static class QuoteViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private FrameLayout marginBackground;
        private ImageView animationView;
        private TextView marginView;
        private TextView marginPercentView;
        private final Typeface boldTypeface;
        private final Typeface normalTypeface;

        public QuoteViewHolder(final Context context, final View itemView) {
            super(itemView);
            this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
            this.normalTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
            this.bindViews(itemView);
        }

        /**
         * The price uses the heavier font, and the change and percent use the regular one.
         */
        private void bindViews(final View view) {
            this.nameView = view.findViewById(R.id.tv_kind_name);
            this.priceView = view.findViewById(R.id.tv_buy_price);
            this.priceView.setTypeface(this.boldTypeface);
            this.marginBackground = view.findViewById(R.id.fl_change_animation);
            this.animationView = view.findViewById(R.id.iv_change_animation);
            this.marginView = view.findViewById(R.id.tv_margin_price);
            this.marginView.setTypeface(this.normalTypeface);
            this.marginPercentView = view.findViewById(R.id.tv_margin_price_percent);
            this.marginPercentView.setTypeface(this.normalTypeface);
        }
    }

    private Drawable riseBackground;
    private Drawable riseStrokeBackground;
    private Drawable fallBackground;
    private Drawable fallStrokeBackground;
    private Drawable neutralBackground;

    private int riseColor;
    private int fallColor;

    /**
     * With an external skin the overlay fades from alpha 0.4 to 0 over 800 ms. Otherwise it fades
     * in from 0 to 0.3 over 200 ms and then out to 0 over 600 ms, also 800 ms in total. Either way
     * it ends invisible.
     */
    private void flashView(final ImageView view) {
        if (view == null) {
            return;
        }
        if (SkinManager.getInstance().isExternalSkin()) {
            final AnimatorSet set = new AnimatorSet();
            final ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 0f).setDuration(800);
            set.play(anim1);
            set.start();
        } else {
            final AnimatorSet set = new AnimatorSet();
            final ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.30f)
                    .setDuration(200);
            final ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 0.30f, 0f).setDuration(600);
            set.play(anim1).before(anim2);
            set.start();
        }
    }

    /**
     * Called from the constructor and public, so it can be run again after the setting changes.
     * Rows already drawn keep their colours until they are bound again. With colour enabled a rise
     * is red and a fall is green; otherwise the two are swapped. The neutral outline comes from
     * the skin either way.
     */
    public void loadColors() {
        this.neutralBackground = SkinManager.getInstance().getDrawable(R.drawable.bg_corner_quote_grey_stroke);
        if (SettingData.getInstance(this.context.getApplicationContext()).isColorEnabled()) {
            this.riseColor = ContextCompat.getColor(this.context, R.color.public_red_text_color);
            this.riseBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_red);
            this.riseStrokeBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_red_stroke);
            this.fallColor = ContextCompat.getColor(this.context, R.color.public_green_text_color);
            this.fallBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_green);
            this.fallStrokeBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_green_stroke);
        } else {
            this.fallColor = ContextCompat.getColor(this.context, R.color.public_red_text_color);
            this.fallBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_red);
            this.fallStrokeBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_red_stroke);
            this.riseColor = ContextCompat.getColor(this.context, R.color.public_green_text_color);
            this.riseBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_green);
            this.riseStrokeBackground = ContextCompat.getDrawable(this.context, R.drawable.bg_corner_quote_green_stroke);
        }
    }

    @Override
    public void onClick(final View v) {
        if (this.recyclerView != null) {
            // NO_POSITION, a missing listener or an unset list all make the click do nothing.
            final int position = this.recyclerView.getChildLayoutPosition(v);
            if (position != RecyclerView.NO_POSITION && this.itemClickListener != null && this.quotes != null) {
                this.itemClickListener.onQuoteClick(this.quotes.get(position));
            }
        }
    }
}
