/*
 * Binds one row of the trade-by-trade record list. The constructor fixes the rise, fall and
 * neutral colors from the skin and builds the two alternating backgrounds. setPrevClose supplies
 * the reference price, and handleData fills time, volume, side label and price for each row. For
 * isHttp records the side label and its color come from the record's type; otherwise they come
 * from priceColor, falling back to comparing the price with the buy and sell strings. One row
 * position gets a background that flips on each rebind until clearHighlight resets it.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.drawable.DrawableUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import cn.feng.skin.manager.loader.SkinManager;

public class TradeRecordDelegate implements AdapterItem<TradeRecordModule> {
    private SimpleDateFormat timeFormat;
    private Context context;
    private QuotesBean.QuoteType quoteType;

    public TradeRecordDelegate(Context context, SimpleDateFormat timeFormat, QuotesBean.QuoteType quoteType) {
        this.quoteType = quoteType;
        this.context = context;
        this.timeFormat = timeFormat;

        // Uses the same mapping as the other delegates: an enabled color setting puts rise on red
        // and fall on green, otherwise they are swapped.
        if (SettingData.getInstance(context).isColorEnabled()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_text_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_text_color);
        }
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        // Even rows get a left-to-right two-color gray gradient and odd rows a flat card color,
        // which gives the striped list.
        evenBackground = DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.gray_light_gradient_2_start), SkinManager.getInstance().getColor(R.color.gray_light_gradient_2_end), 0);
        oddBackground = DrawableUtils.createSingleColorGradient(
                GradientDrawable.Orientation.LEFT_RIGHT, SkinManager.getInstance().getColor(R.color.sk_card_color),
                0);
    }

    private int textColor;
    private int riseColor;
    private int fallColor;
    private double prevClose;
    private double basePrice;

    private Drawable highlightBackground = null;
    private Drawable oddBackground;
    private Drawable evenBackground;
    /**
     * Position that receives the toggling highlight background instead of the plain stripe.
     */
    private int highlightIndex = 2;

    /**
     * Sets both prevClose and basePrice. handleData colors the price against basePrice only, so
     * this must be called before rows are bound; otherwise prices are compared with 0.
     */
    public void setPrevClose(double prevClose) {
        this.basePrice = prevClose;
        this.prevClose = prevClose;
    }

    /**
     * Resetting to null makes the next bind of the highlight row start again at evenBackground.
     */
    public void clearHighlight() {
        highlightBackground = null;
    }

    @Override
    public int getLayoutId() {
        // Stock quotes use their own layout; every other quote type uses the generic deal detail
        // layout.
        if (quoteType == QuotesBean.QuoteType.STOCK) {
            return R.layout.item_deal_detail_stock;
        }
        return R.layout.item_deal_detail;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void handleData(Object o, TradeRecordModule tradeRecordModule, int position) {
        CommonRcvAdapter.RcvAdapterItem holder = (CommonRcvAdapter.RcvAdapterItem) o;

        // Each bind of the highlight row flips its background: null or odd becomes even, and even
        // becomes odd. Binding position 2 three times therefore gives even, odd, even. Every other
        // row is striped by parity.
        if ((position == highlightIndex)) {
            if (highlightBackground == evenBackground) {
                highlightBackground = oddBackground;
            } else if (highlightBackground == oddBackground) {
                highlightBackground = evenBackground;
            } else {
                highlightBackground = evenBackground;
            }
            holder.itemView.setBackground(highlightBackground);
        } else {

            if (position % 2 == 0) {
                holder.itemView.setBackground(evenBackground);
            } else {
                holder.itemView.setBackground(oddBackground);
            }
        }
        // time is parsed as milliseconds since the epoch and formatted with the SimpleDateFormat
        // passed in by the caller, which is shared by all rows.
        holder.setText(R.id.tv_time, timeFormat.format(new Date(SafeNumber.parseLongSafe(tradeRecordModule.time))));

        String tempVol = NumberUtils.formatWanYi(tradeRecordModule.nowVol);
        // TextUtils.isEmpty is true for null as well as for an empty string, so either result
        // shows "--".
        String nowVol = TextUtils.isEmpty(tempVol) ? "--" : tempVol;
        holder.setText(R.id.tv_count, nowVol);

        // This local textColor shadows the field; this.textColor is the neutral skin text color.
        int textColor;
        String operat;
        // For isHttp records, type 0 takes the short label with the fall color, type 1 takes the
        // long label with the rise color, and any other type takes the double label in the neutral
        // color.
        if (tradeRecordModule.isHttp) {
            if (tradeRecordModule.type == 0) {//空开
                operat = describeShort(tradeRecordModule.diffVol);
                textColor = fallColor;
                holder.setTextColor(R.id.tv_operate, textColor);
                holder.setTextColor(R.id.tv_count, textColor);
            } else if (tradeRecordModule.type == 1) {//多开
                operat = describeLong(tradeRecordModule.diffVol);
                textColor = riseColor;
                holder.setTextColor(R.id.tv_operate, textColor);
                holder.setTextColor(R.id.tv_count, textColor);
            } else {//换手
                operat = describeDouble(tradeRecordModule.diffVol);
                textColor = this.textColor;
                holder.setTextColor(R.id.tv_operate, textColor);
                holder.setTextColor(R.id.tv_count, textColor);
            }
        } else {
            // priceColor 1 and 2 decide the label directly. For any other value the trade price
            // string is matched exactly against buy and then sell, so "10.5" and "10.50" do not
            // match and fall through to the double label.
            if (tradeRecordModule.priceColor == 1) {
                operat = describeLong(tradeRecordModule.diffVol);
                textColor = riseColor;
                holder.setTextColor(R.id.tv_operate, textColor);
                holder.setTextColor(R.id.tv_count, textColor);
            } else if (tradeRecordModule.priceColor == 2) {
                operat = describeShort(tradeRecordModule.diffVol);
                textColor = fallColor;
                holder.setTextColor(R.id.tv_operate, textColor);
                holder.setTextColor(R.id.tv_count, textColor);
            } else {
                textColor = this.textColor;
                holder.setTextColor(R.id.tv_count, textColor);
                if (TextUtils.equals(tradeRecordModule.price, tradeRecordModule.buy)) {
                    operat = describeShort(tradeRecordModule.diffVol);
                    textColor = fallColor;
                    holder.setTextColor(R.id.tv_operate, textColor);
                    holder.setTextColor(R.id.tv_count, textColor);
                } else if (TextUtils.equals(tradeRecordModule.price, tradeRecordModule.sell)) {
                    operat = describeLong(tradeRecordModule.diffVol);
                    textColor = riseColor;
                    holder.setTextColor(R.id.tv_operate, textColor);
                    holder.setTextColor(R.id.tv_count, textColor);
                } else {
                    operat = describeDouble(tradeRecordModule.diffVol);
                    textColor = this.textColor;
                    holder.setTextColor(R.id.tv_operate, textColor);
                    holder.setTextColor(R.id.tv_count, textColor);
                }
            }
        }
        holder.setText(R.id.tv_price, tradeRecordModule.price);
        // The price color uses basePrice from setPrevClose and is independent of the side label
        // color set above.
        if (SafeNumber.parseDoubleSafe(tradeRecordModule.price) > basePrice) {
            holder.setTextColor(R.id.tv_price, riseColor);
        } else if (SafeNumber.parseDoubleSafe(tradeRecordModule.price) < basePrice) {
            holder.setTextColor(R.id.tv_price, fallColor);
        } else {
            holder.setTextColor(R.id.tv_price, this.textColor);
        }
        // The side label and diffVol text are written only for NORMAL quotes; for other types the
        // computed label is not shown.
        if (quoteType == QuotesBean.QuoteType.NORMAL) {
            holder.setText(R.id.tv_operate, operat);
            holder.setText(R.id.tv_vol, tradeRecordModule.diffVol + "");
        }
    }

    /**
     * Each describe method picks one of three fixed labels by the sign of diffVol: positive,
     * negative or zero.
     */
    private String describeDouble(int diffVol) {
        return diffVol > 0 ? "双开" : diffVol < 0 ? "双平" : "双换";
    }

    private String describeLong(int diffVol) {
        return diffVol > 0 ? "多开" : diffVol < 0 ? "空平" : "多换";
    }

    private String describeShort(int diffVol) {
        return diffVol > 0 ? "空开" : diffVol < 0 ? "多平" : "空换";
    }

    @Override
    public void recycle() {

    }
}
