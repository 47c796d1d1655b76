/*
 * Feeds a ListView with quote rows. setQuotes copies beans into an internal list, and getView
 * fills a recycled row with the name, price, code or stock tip, and a change badge colored by the
 * sign of the bean's margin. Per-name state kept across binds drives the price-change flash and
 * the dominant-contract label: the last shown price, and whether a name was ever flagged as
 * dominant. An optional footer row, switched by setShowFooter, shows an edit bar instead of a
 * quote. Tapping the badge flips the stored show-margin setting and posts a QuoteRefreshEvent so
 * the page redraws in the new format.
 */
package org.veltarel.finance.quotes.list.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.feng.skin.manager.loader.SkinManager;

import de.greenrobot.event.EventBus;

import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.log.LogUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.view.AutoTextView;
import org.veltarel.finance.widget.StockQuotesTipsView;

public class CustomQuoteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holder of the row being bound right now. createHolder and getView overwrite it on every
     * call, so it is only meaningful during one getView.
     */
    private CustomQuoteHolder holder;
    /**
     * Price last shown for each quote name. getView compares it with the new price to decide
     * whether to flash the badge.
     */
    private Map<String, Double> lastPrices = new HashMap<>();
    /**
     * Source of the show-margin choice: getView reads it and the badge click flips it.
     */
    private SharedPrefsCache marginSetting;
    private Context context;

    /**
     * Names ever bound with isDominantContract == 1. Entries are never removed, so a name keeps
     * its dominant label even if later data clears the flag.
     */
    private ArrayMap<String, Boolean> dominantContracts = new ArrayMap<>();

    private ArrayList<QuotesBean> quotes = new ArrayList<>();
    private Typeface typeface;
    private boolean showFooter;

    public ArrayList<QuotesBean> getQuotes() {
        return quotes;
    }

    @Override
    public Object getItem(int position) {
        return getQuote(position);
    }

    public CustomQuoteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        marginSetting = SharedPrefsCache.getInstance(context);
        neutralTextColor = context.getResources().getColor(R.color.sk_main_sub_text);
        neutralCornerBgRes = R.drawable.tr_corner_bg_gray;
        typeface = Typeface.createFromAsset(this.context.getAssets(), "koudai_mid_black.ttf");
        // context is stored before this call because applyColorScheme reads SettingData through
        // this.context.
        applyColorScheme(context);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }


    private int upTextColor; // 文字颜色
    private int upFloatBg; // 闪动框背景
    private int upCornerBg; // 右角背景

    private int downTextColor; // 文字颜色
    private int downFloatBg;
    private int downCornerBg;

    private int neutralTextColor;//文字颜色，适用于涨0和跌0
    private int neutralCornerBgRes;

    /**
     * Sets the up and down text colors and backgrounds. With color enabled, rises are red and
     * falls are green; otherwise the two are swapped. getView only reads these fields when a row
     * binds, so rows already drawn keep their old colors until they are rebound.
     */
    public void applyColorScheme(Context context) {
        if (SettingData.getInstance(this.context).isColorEnabled()) {
            upTextColor = context.getResources().getColor(R.color.public_red_text_color);
            upFloatBg = R.drawable.bg_quotes_list_red_bg;
            downTextColor = context.getResources().getColor(R.color.public_green_text_color);
            downFloatBg = R.drawable.bg_quotes_list_green_bg;
            upCornerBg = R.drawable.public_corner_bg_red;
            downCornerBg = R.drawable.public_corner_bg_green;
        } else {
            downTextColor = context.getResources().getColor(R.color.public_red_text_color);
            upTextColor = context.getResources().getColor(R.color.public_green_text_color);
            upFloatBg = R.drawable.bg_quotes_list_green_bg;
            downFloatBg = R.drawable.bg_quotes_list_red_bg;
            downCornerBg = R.drawable.public_corner_bg_red;
            upCornerBg = R.drawable.public_corner_bg_green;
        }
    }

    /**
     * Copies the beans into the adapter's own list, so later changes to the caller's list do not
     * show. A null argument makes addAll throw, and this method does not notify the list.
     */
    public void setQuotes(ArrayList<QuotesBean> quotes) {
        this.quotes.clear();
        this.quotes.addAll(quotes);
    }

    @Override
    public int getCount() {
        // With the footer on, one extra row is counted past the quotes and getView draws it as the
        // edit bar. Example: 4 quotes give a count of 5, and position 4 is the footer.
        if (showFooter) {
            return quotes != null ? quotes.size() + 1 : 1;
        }

        return quotes != null ? quotes.size() : 0;
    }

    public QuotesBean getQuote(int position) {
        // getItem gets null for the footer position instead of an index exception.
        if (position >= quotes.size()) {
            return null;
        }
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are dropped here instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_custom_quote, null);
            createHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CustomQuoteHolder) view.getTag();
        }

        // Footer row: only the edit bar shows, and the quote content, divider and flash icon are
        // hidden.
        if (position >= quotes.size()) {
            holder.editBar.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.floatIcon.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.editBar.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind, replacing the one set when this view last
            // showed a row.
            holder.marginLayout.setOnClickListener(createMarginToggleListener());
            holder.floatIcon.setVisibility(View.VISIBLE);
            QuotesBean bean = quotes.get(position);
            // remindIsVisible is passed straight through as a View visibility constant.
            holder.rightIcon.setVisibility(bean.remindIsVisible);

            // -1 marks that no price has been seen yet for this name, which stops the flash on the
            // first bind.
            double lastPrice = -1;
            if (lastPrices.containsKey(bean.getName()) && lastPrices.get(bean.getName()) != null) {
                lastPrice = lastPrices.get(bean.getName());
            }

            holder.name.setSelected(true);
            holder.name.setText(bean.name);
            boolean contains;
            if (bean.isDominantContract == 1) {
                contains = true;
                dominantContracts.put(bean.name, true);
            } else {
                // A bean without the flag still shows the label if an earlier bind recorded its
                // name.
                contains = dominantContracts.containsKey(bean.name) && dominantContracts.get(bean.name) != null;
            }

            LogUtil.info("TestMain", "====" + contains);
            // 是否显示主力合约
            if (contains) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mainText.getLayoutParams();
                // The label sits 6 dp to the right of the name's measured text width, so it
                // follows the name whatever its length.
                lp.leftMargin = (int) holder.name.getRealWidth() + ToastUtils.dpToPx(context, 6);
                holder.mainText.setLayoutParams(lp);
                holder.mainText.setVisibility(View.VISIBLE);
            } else {
                holder.mainText.setVisibility(View.GONE);
            }


            double currencyPrice;
            int showPriceType = SettingData.getInstance(context).getShowPriceType();
            currencyPrice = SettingData.getPriceDouble(bean, showPriceType);
            String priceStr = SettingData.getPriceString(bean, showPriceType);
            // The price shows when it is positive or when the quote is a favorite; otherwise "--"
            // is shown.
            if ((currencyPrice > 0 || QuotesUtils.isFavorite(bean.getId(), context))) {
                holder.sellPrice.setText(priceStr);
            } else {
                holder.sellPrice.setText("--");
            }

            // The tip block further down sets the code view's final text and visibility, replacing
            // what this block sets.
            if (!TextUtils.isEmpty(bean.code)) {
                holder.code.setVisibility(View.VISIBLE);
                holder.code.setText(bean.code);
            } else {
                holder.code.setVisibility(View.GONE);
            }

            // The sign of getMarginDouble picks the style: above 0 uses up colors and a "+"
            // prefix, below 0 uses down colors, and exactly 0 uses neutral gray with fixed 0.00
            // text.
            if (bean.getMarginDouble() > 0) {
                holder.floatIcon.setBackground(SkinManager.getInstance().getDrawable(upFloatBg));
                holder.sellPrice.setTextColor(upTextColor);
                holder.margin.setBackground(SkinManager.getInstance().getDrawable(upCornerBg));
                if (marginSetting.isShowMargin()) {
                    holder.margin.setText("+" + bean
                            .marginString);
                } else {
                    // Percent mode strips "%" from getMarginPercent, formats the rest to two
                    // decimals and appends "%" again. For example, "1.5%" is passed on as "1.5".
                    holder.margin.setText("+" + SafeNumber.formatTwoDecimals(
                            bean.getMarginPercent().replace("%", "")) + "%");
                }

                // Flashes only when this name already had a price and it differs now; otherwise
                // the icon is hidden. Example: last 10.2 and now 10.3 flashes, while a first bind
                // (last -1) does not.
                if (currencyPrice != lastPrice && lastPrice != -1) {
                    holder.floatIcon.startAnimation(AnimationUtils.loadAnimation(context, R
                            .anim.alpha_fadeout));
                } else {
                    holder.floatIcon.setVisibility(View.GONE);
                }
            } else if (bean.getMarginDouble() < 0) {
                holder.floatIcon.setBackground(SkinManager.getInstance().getDrawable(downFloatBg));
                holder.sellPrice.setTextColor(downTextColor);
                holder.margin.setBackground(SkinManager.getInstance().getDrawable(downCornerBg));

                if (marginSetting.isShowMargin()) {
                    holder.margin.setText(bean
                            .marginString);
                } else {
                    holder.margin.setText(SafeNumber.formatTwoDecimals(
                            bean.getMarginPercent().replace("%", "")) + "%");
                }
                if (currencyPrice != lastPrice && lastPrice != -1) {
                    holder.floatIcon.startAnimation(AnimationUtils.loadAnimation(context, R
                            .anim.alpha_fadeout));
                } else {
                    holder.floatIcon.setVisibility(View.GONE);
                }
            } else {
                holder.floatIcon.setVisibility(View.GONE);
                holder.sellPrice.setTextColor(neutralTextColor);
                holder.margin.setBackgroundResource(neutralCornerBgRes);
                if (marginSetting.isShowMargin()) {
                    holder.margin.setText("0.00");
                } else {
                    holder.margin.setText("0.00%");
                }
            }

            // Stored after the comparison above, so the next bind compares against this price.
            lastPrices.put(bean.getName(), currencyPrice);

            // 股票涨停、跌停相关
            String resolveStockTips = holder.tipsView.resolveTip(bean.isStock, bean.exchangeId, TextUtils.isEmpty(bean.code) ? "" : bean.code);
            if (!TextUtils.isEmpty(resolveStockTips)) {
                holder.code.setVisibility(View.VISIBLE);
                holder.code.setText(resolveStockTips);
            } else {
                holder.code.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private View.OnClickListener createMarginToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored choice between absolute margin and percent. The event lets the
                // page refresh so every row redraws in the new format.
                boolean showMargin = !marginSetting.isShowMargin();
                marginSetting.setShowMargin(showMargin);
                EventBus.getDefault().post(new QuoteRefreshEvent());
            }
        };
    }

    /**
     * Looks up the row's views once, stores the holder in the holder field and also returns it;
     * getView then keeps it as the view tag for reuse. Price and margin get the typeface loaded
     * from assets in the constructor.
     */
    public CustomQuoteHolder createHolder(View view) {
        holder = new CustomQuoteHolder();
        holder.name = (AutoTextView) view.findViewById(R.id.tv_kind_name);
        holder.mainText = (TextView) view.findViewById(R.id.tv_main);
        holder.sellPrice = (AutoTextView) view.findViewById(R.id.tv_sell_price);
        holder.code = (TextView) view.findViewById(R.id.tv_kind);
        holder.margin = (TextView) view.findViewById(R.id.tv_margin);
        holder.floatIcon = (ImageView) view.findViewById(R.id.iv_float);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.llyt_quotes_item);
        holder.editBar = (LinearLayout) view.findViewById(R.id.list_view_bottom_edit);
        holder.sellPrice.setTypeface(typeface);
        holder.sellPrice.setCustomTypeFace(typeface);
        holder.margin.setTypeface(typeface);
        holder.marginLayout = (LinearLayout) view.findViewById(R.id.ll_margin);
        holder.tipsView = (StockQuotesTipsView) view.findViewById(R.id.qstv_stock);
        holder.divider = view.findViewById(R.id.v_line);
        holder.rightIcon = view.findViewById(R.id.right_icon_font);
        return holder;
    }

    class CustomQuoteHolder {
        AutoTextView name;
        AutoTextView sellPrice;
        TextView code;
        TextView margin;
        TextView mainText;
        ImageView floatIcon;
        LinearLayout marginLayout;
        LinearLayout editBar;
        LinearLayout contentLayout;
        View divider;
        StockQuotesTipsView tipsView;
        View rightIcon;
    }
}
