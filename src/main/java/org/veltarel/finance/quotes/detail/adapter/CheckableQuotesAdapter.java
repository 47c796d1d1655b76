/*
 * Adapter for a list of quotes in which each row shows name, price, change and a checkbox for
 * whether the quote is among the selected ids. convert hands each row to bindItem. bindItem colors
 * the change by sign and size and compares it with the change recorded at the last bind of the
 * same name to decide whether to flash a highlight. It also syncs the checkbox with the shared
 * selectedIds map. selectedIds is only read here, and syncCheckedQuotes and getQuoteIds walk the
 * same dataList the rows are built from.
 */
package org.veltarel.finance.quotes.detail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;

public class CheckableQuotesAdapter extends ViewHolderAdapter<QuotesBean> {

    private Context context;
    /**
     * Keyed by quote id; only the keys are checked here, and the Boolean values are never read.
     */
    private LinkedHashMap<String, Boolean> selectedIds;
    private int grayColor;

    private OnItemCheckedListener checkListener;
    /**
     * There are three strengths per direction, the full upColor or downColor plus the 85 and 70
     * variants; bindItem picks one by how large the percentage change is.
     */
    private int upColor85;
    private int upColor70;
    private int downColor85;
    private int downColor70;
    private int preDayColor;
    private int preNightColor;
    private int headerDayTextColor;
    private int headerNightTextColor;
    private int headerDayBgColor;
    private int headerNightBgColor;
    private int nameDayColor;
    private int nameNightColor;
    private int priceDayColor;
    private int priceNightColor;
    private int upColor;
    private int downColor;
    Typeface typeface;

    // 记录上一次的涨跌值
    private HashMap<String, Double> priceMarginMap = new HashMap<>();


    /**
     * Fixed day, night, header and gray colors are resolved once here; the up and down colors come
     * from applySkinColors, which can be called again later to refresh them.
     */
    public CheckableQuotesAdapter(Context context, LinkedHashMap<String, Boolean> selectedIds,
                                  List<QuotesBean> mDatas, ItemViewDelegate<QuotesBean> itemViewDelegate) {
        super(context, mDatas, itemViewDelegate);
        this.context = context;
        this.selectedIds = selectedIds;
        grayColor = this.context.getResources().getColor(R.color.tr_main_color_gray);
        applySkinColors(context);
        // Loaded from the app's assets each time an adapter is constructed.
        typeface = Typeface.createFromAsset(this.context.getAssets(), "koudai_mid_black.ttf");
        preDayColor = this.context.getResources().getColor(R.color.quotes_griditem_pre_day);
        preNightColor = this.context.getResources().getColor(R.color.quotes_griditem_pre_night);
        headerDayTextColor = this.context.getResources().getColor(R.color.quotes_header_day_text_color);
        headerNightTextColor = this.context.getResources().getColor(R.color.quotes_header_night_text_color);
        headerDayBgColor = this.context.getResources().getColor(R.color.listview_header_bg_day);
        headerNightBgColor = this.context.getResources().getColor(R.color.listview_header_bg_night);
        nameDayColor = this.context.getResources().getColor(R.color.quotes_grideitem_name_day);
        nameNightColor = this.context.getResources().getColor(R.color.quotes_grideitem_name_night);
        priceDayColor = this.context.getResources().getColor(R.color.quotes_listitem_quote_price_day);
        priceNightColor = this.context.getResources().getColor(R.color.quotes_listitem_quote_price_night);
    }

    /**
     * With the color setting enabled, rises use the red resources and falls the green ones;
     * otherwise the mapping is swapped. Only the fields change, so rows already bound keep their
     * old colors until they are bound again.
     */
    public void applySkinColors(Context context) {
        if (SettingData.getInstance(context).isColorEnabled()) {
            upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            upColor85 = SkinManager.getInstance().getColor(R.color.quote_red_color85);
            upColor70 = SkinManager.getInstance().getColor(R.color.quote_red_color70);
            downColor85 = SkinManager.getInstance().getColor(R.color.quote_green_color85);
            downColor70 = SkinManager.getInstance().getColor(R.color.quote_green_color70);
        } else {
            downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            downColor85 = SkinManager.getInstance().getColor(R.color.quote_red_color85);
            downColor70 = SkinManager.getInstance().getColor(R.color.quote_red_color70);
            upColor85 = SkinManager.getInstance().getColor(R.color.quote_green_color85);
            upColor70 = SkinManager.getInstance().getColor(R.color.quote_green_color70);
        }
    }

    public interface OnItemCheckedListener {
        public void onItemChecked(CompoundButton buttonView,
                                  boolean isChecked, int position);
    }


    @Override
    public void convert(int position, ViewHolder holder, QuotesBean quotesBean) {
        bindItem(position, holder, quotesBean);
    }

    public void bindItem(final int position, ViewHolder holder, QuotesBean quotesBean) {
        Double previous;
        // Stays 0.0 when this name has never been bound, so the first nonzero change for a name
        // always counts as new.
        double preValue = 0.0;
        if (priceMarginMap.containsKey(quotesBean.getName()) && (previous = priceMarginMap.get(quotesBean.getName())) != null) {
            preValue = previous;
        }
        ((TextView) holder.getView(R.id.tv_kind_name)).setText(quotesBean.getName());
        ((TextView) holder.getView(R.id.tv_sell_price)).setText(SettingData.getPriceString(quotesBean, SettingData.getInstance(context).getShowPriceType()));

        // The percentage with its % sign removed; it decides below how strong the color bar is.
        String percentMargin = quotesBean.getMarginPercent().replace("%", "");

        final ImageView iv_float = (ImageView) holder.getView(R.id.iv_float);
        final TextView tv_margin = (TextView) holder.getView(R.id.tv_margin);

        // For a rise, both the amount and the percentage get a leading '+', and the percentage is
        // reformatted and has its % sign put back.
        if (quotesBean.getMarginDouble() > 0) {
            iv_float.setVisibility(View.VISIBLE);
            iv_float.setBackgroundColor(upColor);
            tv_margin.setTextColor(upColor);
            tv_margin.setText("+" + quotesBean.marginString
                    + "（" + "+" + SafeNumber.formatTwoDecimals(quotesBean.getMarginPercent().replace("%", "")) + "%" + "）");
            // A changed value attaches a fade-out animation to the highlight. An unchanged one
            // hides it, so rebinding without new data does not flash.
            if (quotesBean.getMarginDouble() != preValue) {
                Animation alpha = AnimationUtils.loadAnimation(context, R.anim.alpha_fadeout);
                iv_float.setAnimation(alpha);
            } else {
                iv_float.setVisibility(View.GONE);
            }
            try {
                // Buckets by the parsed percent: below 0.5 gives upColor70, 0.5 up to under 1.0
                // gives upColor85, and 1.0 and up gives upColor. For example, 0.73 lands in the
                // middle bucket. Any exception is swallowed, leaving the bar's previous color.
                if (SafeNumber.parseDoubleSafe(percentMargin) < .5) {
                    holder.setBackgroundColor(R.id.iv_price_color, upColor70);
                } else if (SafeNumber.parseDoubleSafe(percentMargin)>=.5 && SafeNumber.parseDoubleSafe(percentMargin)<1.0){
                    holder.setBackgroundColor(R.id.iv_price_color, upColor85);
                }else if(SafeNumber.parseDoubleSafe(percentMargin) >=1.0){
                    holder.setBackgroundColor(R.id.iv_price_color, upColor);
                }
            } catch (Exception e) {
            }
        } else if (quotesBean.getMarginDouble() < 0) {
            iv_float.setVisibility(View.VISIBLE);
            iv_float.setBackgroundColor(downColor);
            tv_margin.setTextColor(downColor);
            tv_margin.setText(quotesBean.marginString
                    + "（" + SafeNumber.formatTwoDecimals(quotesBean.getMarginPercent().replace("%", "")) + "%" + "）");
            if (quotesBean.getMarginDouble() != preValue) {
                Animation alpha = AnimationUtils.loadAnimation(context, R.anim.alpha_fadeout);
                iv_float.setAnimation(alpha);
            } else {
                iv_float.setVisibility(View.GONE);
            }
            try {
                // Mirrors the rising case: above -0.5 gives downColor70, from -0.5 down to above
                // -1.0 gives downColor85, and -1.0 or below gives downColor. For example, -1.2
                // takes the full downColor.
                if (SafeNumber.parseDoubleSafe(percentMargin) >-.5) {
                    holder.setBackgroundColor(R.id.iv_price_color, downColor70);
                } else if (SafeNumber.parseDoubleSafe(percentMargin)<=-.5 && SafeNumber.parseDoubleSafe(percentMargin)>-1.0){
                    holder.setBackgroundColor(R.id.iv_price_color,  downColor85);
                }else if(SafeNumber.parseDoubleSafe(percentMargin) <=-1.0){
                    holder.setBackgroundColor(R.id.iv_price_color, downColor);
                }

            } catch (Exception e) {
            }
        } else {
            // An exactly zero change gets no highlight, gray text and bar, and a fixed zero string
            // instead of the bean's own values.
            iv_float.setVisibility(View.GONE);
            tv_margin.setTextColor(grayColor);
            tv_margin.setText("0.00（0.00%）");

            holder.setBackgroundColor(R.id.iv_price_color, grayColor);

        }
        // Stored after coloring so the next bind of this name compares against the value just
        // shown; entries are keyed by name and never removed.
        priceMarginMap.put(quotesBean.getName(), quotesBean.getMarginDouble());

        // The code label is hidden when empty, so a recycled row does not keep the text of another
        // quote.
        if (!TextUtils.isEmpty(quotesBean.code)) {
            holder.setVisibility(R.id.tv_kind, View.VISIBLE);
            holder.setText(R.id.tv_kind, quotesBean.code);
        } else {
            holder.setVisibility(R.id.tv_kind, View.GONE);
        }
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_choose);
        //如果选中的自选id包含该品种，则选中该品种
        if (selectedIds != null && selectedIds.containsKey(quotesBean.id)) {
            checkBox.setChecked(true);
            quotesBean.checked = true;
        } else {
            checkBox.setChecked(false);
            quotesBean.checked = false;
        }
        // The listener is replaced on every bind so the reported position is this row's. Toggles
        // are reported only while checkListener is set.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkListener != null)
                    checkListener.onItemChecked(buttonView, isChecked, position);
            }

        });

    }

    /**
     * @自己的数据和外面传进来的选中的list对比，如果几个品种选中了自选中的哪个品种，则选中该品种为true
     */
    public List<QuotesBean> syncCheckedQuotes() {
        // Only sets flags to true; a bean whose id is no longer in selectedIds keeps whatever flag
        // it had.
        for (QuotesBean qb : dataList) {
            if (selectedIds.containsKey(qb.id)) {
                qb.checked = true;
            }
        }
        return dataList;
    }

    /**
     * @return 返回所有数据的id
     */
    public ArrayList<String> getQuoteIds() {
        // Ids come in list order, one per bean, with duplicates and nulls kept. The result is
        // empty when dataList is null.
        ArrayList<String> ids;
        if (dataList != null) {
            ids = new ArrayList<>(dataList.size());
            for (QuotesBean qb : dataList) {
                ids.add(qb.id);
            }
        } else {
            ids = new ArrayList<>();
        }
        return ids;
    }
}
