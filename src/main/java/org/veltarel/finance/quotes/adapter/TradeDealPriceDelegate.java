/*
 * Binds one trade deal price row for a recycler adapter built from AdapterItem delegates. bindView
 * resolves the rise, fall and flat colors. handleData writes the price, volume and percent texts,
 * passes the row and the constructor's basePrice to the fractional price view, and colors the
 * price against the row's own last_close. handleData depends on bindView having run for the view
 * first, because until then the color fields hold 0.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.widget.FractionalDealPriceView;
import org.veltarel.finance.util.CommonUtils;
import cn.feng.skin.manager.loader.SkinManager;

public class TradeDealPriceDelegate implements AdapterItem<TradePriceBean> {

    private Context context;
    private int riseColor;
    private int fallColor;
    private int flatColor;
    private int itemPaddingPx;
    private double basePrice;

    public TradeDealPriceDelegate(Context context,double basePrice){
        this.context = context;
        this.basePrice = basePrice;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_trade_deal_price;
    }

    @Override
    public void bindView(View view) {
        // An enabled color setting maps rise to red and fall to green; otherwise the mapping is
        // reversed.
        if (SettingData.getInstance(context).isColorEnabled()) {
            riseColor = context.getResources().getColor(R.color.public_red_color);
            fallColor = context.getResources().getColor(R.color.public_green_color);
        } else {
            riseColor = context.getResources().getColor(R.color.public_green_color);
            fallColor = context.getResources().getColor(R.color.public_red_color);
        }

        flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        itemPaddingPx = CommonUtils.dpToPx(context, 32);
    }

    @Override
    public void handleData(Object o, TradePriceBean mTradeBean, int position) {
        // The holder arrives as Object and must be the library's RcvAdapterItem, or the cast
        // throws.
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) o;

        item.setText(R.id.tv_record_price, mTradeBean.price);
        item.setText(R.id.tv_record_count, mTradeBean.allVol);
        item.setText(R.id.tv_record_vol_percent, mTradeBean.percent);

        FractionalDealPriceView priceView = (FractionalDealPriceView) item.getView(R.id.priceView);
        priceView.setData(mTradeBean, basePrice);

        // The price view uses basePrice, but the text color compares against the row's last_close
        // instead; equal values, such as price "3.20" against 3.2, take the flat color.
        if (SafeNumber.parseDoubleSafe(mTradeBean.price) > mTradeBean.last_close) {
            item.setTextColor(R.id.tv_record_price, riseColor);
        } else if (SafeNumber.parseDoubleSafe(mTradeBean.price) < mTradeBean.last_close) {
            item.setTextColor(R.id.tv_record_price, fallColor);
        } else {
            item.setTextColor(R.id.tv_record_price, flatColor);
        }
    }

    @Override
    public void recycle() {

    }
}
