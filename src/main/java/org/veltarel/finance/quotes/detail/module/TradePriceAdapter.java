/*
 * Binds rows of a price list: each row shows a price, a volume and a percentage, colors the price
 * against the latest traded price, and hands the row plus a base price to a FractionalPriceView.
 * Callers push the reference prices through setLastPrice and setBasePrice. convert casts each item
 * to TradePriceBean and delegates to bindPriceRecord. The volume cell is shrunk one pixel at a
 * time until its text is narrower than a 32dp column.
 */
package org.veltarel.finance.quotes.detail.module;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.widget.FractionalPriceView;
import org.veltarel.finance.util.CommonUtils;

public class TradePriceAdapter extends ViewHolderAdapter {
    private int upColor;
    private int downColor;
    private int normalColor;
    /**
     * Reference price for coloring the price cell; it starts at 0.0, so until it is set any
     * positive price gets upColor.
     */
    private double lastPrice;
    private double basePrice;
    /**
     * Column limit in pixels derived from 32dp; the volume text is shrunk until it measures below
     * this.
     */
    private int textMaxWidth;
    /**
     * The builder and size span are shared by all rows; setVolumeText clears the builder before
     * refilling it.
     */
    private SpannableStringBuilder spanBuilder;
    private AbsoluteSizeSpan sizeSpan;

    @Override
    public void convert(int pos, ViewHolder vh, Object data) {
        TradePriceBean tlm = (TradePriceBean) data;
        bindPriceRecord(pos, vh, tlm);
    }

    public void setLastPrice(double lastPrice) {
        // Exact double comparison, so only a changed price forces every visible row to rebind;
        // setBasePrice has no such refresh and takes effect on the next bind.
        if (lastPrice !=this.lastPrice){
            notifyDataSetChanged();
        }
        this.lastPrice = lastPrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public TradePriceAdapter(Context mContext, List mData, ItemViewDelegate itemViewDelegate) {
        super(mContext, mData, itemViewDelegate);
        SettingData setting = SettingData.getInstance(mContext);
        // The color setting swaps whether red or green means a rise.
        if (setting.isColorEnabled()) {
            upColor = mContext.getResources().getColor(R.color.quote_red_text_color);//涨
            downColor = mContext.getResources().getColor(R.color.quote_green_text_color);//跌
        } else {
            upColor = mContext.getResources().getColor(R.color.quote_green_text_color);
            downColor = mContext.getResources().getColor(R.color.quote_red_text_color);
        }
        normalColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        textMaxWidth = CommonUtils.dpToPx(mContext , 32);
        spanBuilder = new SpannableStringBuilder();
        // The second argument makes the 8 a dp size, used for the trailing unit character of large
        // volumes.
        sizeSpan = new AbsoluteSizeSpan(8, true);
    }


    public void bindPriceRecord(int pos, ViewHolder vh, TradePriceBean tlm) {
        if (vh.layoutId == R.layout.item_price_record) {
            // The first row shows both spacers and other rows only the bottom one; both branches
            // set both views because recycled holders keep the last state.
            if (pos==0){
                vh.setVisibility(R.id.view_empty_top, View.VISIBLE);
                vh.setVisibility(R.id.view_empty_bottom, View.VISIBLE);
            }else{
                vh.setVisibility(R.id.view_empty_top, View.GONE);
                vh.setVisibility(R.id.view_empty_bottom, View.VISIBLE);
            }

            vh.setText(R.id.tv_record_price, tlm.price);
            setVolumeText((TextView) vh.getView(R.id.tv_record_count) , tlm.allVol);
            vh.setText(R.id.tv_record_vol_percent, tlm.percent);

            // shrink the volume text until it fits the column width
            TextView tvTradeNum = (TextView) vh.getView(R.id.tv_record_count);
            // The layout's own text size is cached in a tag on first bind, so a recycled view
            // restarts from that size instead of from a size an earlier row shrank.
            Object baseTextSize = tvTradeNum.getTag(R.id.tv_record_count);
            if (baseTextSize == null) {
                baseTextSize = tvTradeNum.getTextSize();
                tvTradeNum.setTag(R.id.tv_record_count, baseTextSize);
            }
            tvTradeNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) baseTextSize);
            // Each pass lowers the size by 1px and measures again; empty text measures 0 and skips
            // the loop.
            while (tvTradeNum.getPaint().measureText(tvTradeNum.getText().toString()) >= textMaxWidth) {
                tvTradeNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTradeNum.getTextSize() - 1f);
            }
            ((FractionalPriceView) vh.getView(R.id.priceView)).setData(tlm ,basePrice);

                // A price above lastPrice gets upColor, below it downColor, and an equal one
                // normalColor.
                if (SafeNumber.parseDoubleSafe(tlm.price) > lastPrice) {
                    vh.setTextColor(R.id.tv_record_price, upColor);
                } else if (SafeNumber.parseDoubleSafe(tlm.price) < lastPrice) {
                    vh.setTextColor(R.id.tv_record_price, downColor);
                } else {
                    vh.setTextColor(R.id.tv_record_price, normalColor);
                }

        } else if (vh.layoutId == R.layout.item_price_record_empty) {
            // empty row, nothing to bind
        }
    }

    private void setVolumeText(TextView priceText , String price){
        // For a value containing "W", such as "12.5W", only the last character gets the 8dp span;
        // other values are set as plain text.
        if (!TextUtils.isEmpty(price) && price.contains("W")){
            spanBuilder.clear();
            spanBuilder.append(price);
            spanBuilder.setSpan(sizeSpan, price.length() - 1, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            priceText.setText(spanBuilder);
        }else{
            priceText.setText(price);
        }
    }
}
