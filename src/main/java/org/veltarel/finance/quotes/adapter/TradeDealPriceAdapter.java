/*
 * Binds trade deal price rows for a ViewHolderAdapter list. convert casts each item to
 * TradePriceBean and hands it to bindPrice. bindPrice fills the price, volume and percent texts,
 * feeds the fractional price view and colors the price against the row's previous close. The rise,
 * fall and flat colors are resolved once in the constructor, so a change of the color setting or
 * skin only takes effect for a new adapter.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.widget.FractionalDealPriceView;
import cn.feng.skin.manager.loader.SkinManager;

public class TradeDealPriceAdapter extends ViewHolderAdapter {

    private int riseColor;
    private int fallColor;
    private int flatColor;
    private double lastClose;
    private double basePrice;

    public TradeDealPriceAdapter(Context context, List<TradePriceBean> items, ItemViewDelegate itemTypeSupport) {
        super(context, items, itemTypeSupport);

        // When the color setting is enabled, a rise is shown with the red resource and a fall with
        // the green one; otherwise the two are swapped.
        if (SettingData.getInstance(context).isColorEnabled()) {
            riseColor = context.getResources().getColor(R.color.public_red_color);
            fallColor = context.getResources().getColor(R.color.public_green_color);
        } else {
            riseColor = context.getResources().getColor(R.color.public_green_color);
            fallColor = context.getResources().getColor(R.color.public_red_color);
        }
        flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    public void bindPrice(int position, ViewHolder item, TradePriceBean mTradeBean) {
        // Only rows inflated from the deal price layout are filled; rows using the empty record
        // layout are left as inflated.
        if (item.layoutId == R.layout.item_trade_deal_price) {
            item.setText(R.id.tv_record_price, mTradeBean.price);
            item.setText(R.id.tv_record_count, mTradeBean.allVol);
            item.setText(R.id.tv_record_vol_percent, mTradeBean.percent);
            TextView mTvPercent = (TextView) item.getView(R.id.tv_record_count);

            FractionalDealPriceView priceView = (FractionalDealPriceView) item.getView(R.id.priceView);
            priceView.setData(mTradeBean, basePrice);

            // lastClose is overwritten on each bind, so it holds the previous close of the most
            // recently bound row. For example, price "10.5" with last_close 10.2 takes the rise
            // color, while "10.2" takes the flat color.
            lastClose = mTradeBean.last_close;
            if (SafeNumber.parseDoubleSafe(mTradeBean.price) > lastClose) {
                item.setTextColor(R.id.tv_record_price, riseColor);
            } else if (SafeNumber.parseDoubleSafe(mTradeBean.price) < lastClose) {
                item.setTextColor(R.id.tv_record_price, fallColor);
            } else {
                item.setTextColor(R.id.tv_record_price, flatColor);
            }
        } else if (item.layoutId == R.layout.item_price_record_empty) {

        }
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, Object data) {
        // The cast throws ClassCastException if the list holds anything other than TradePriceBean.
        bindPrice(position, viewHolder, (TradePriceBean) data);
    }
}
