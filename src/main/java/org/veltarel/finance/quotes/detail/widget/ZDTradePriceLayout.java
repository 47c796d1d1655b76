/*
 * init, which must run once the two child rows are in the layout, looks them up and makes this
 * layout their click listener; setData and setLastClose return without effect before it. setData
 * keeps the list it received, and setLastClose walks that same list to recolour each row against
 * the previous close. Rows are picked by each price's desc through indexOf.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.trade.modules.TradeTransactionModel.CurFloatPrice;
import org.veltarel.finance.widget.TradePriceView;

/**
 * One-level price panel: a "卖出" row and a "买入" row (the quote's zdboa list), each a TradePriceView.
 */
public class ZDTradePriceLayout extends LinearLayout implements View.OnClickListener {

    private TradePriceView[] tradePriceViews;
    private ArrayList<CurFloatPrice> priceList;
    private PriceClickListener clickListener;

    public ZDTradePriceLayout(Context context) {
        super(context);
    }

    public ZDTradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the two rows; call before the other methods. */
    public void init() {
        tradePriceViews = new TradePriceView[]{findViewById(R.id.zdTradePriceView_sell), findViewById(R.id.zdTradePriceView_buy)};
        for (TradePriceView view : tradePriceViews) {
            view.bindViews();
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a clicked view whose tag is a CurFloatPrice is reported; a view with no tag or a
        // tag of another type is ignored.
        if (clickListener != null && v.getTag() instanceof CurFloatPrice) {
            clickListener.onPriceClick((CurFloatPrice) v.getTag());
        }
    }

    public void setData(ArrayList<CurFloatPrice> dataList, boolean hideExtra) {
        // A null list returns early and keeps the previous list for setLastClose.
        if (tradePriceViews == null || dataList == null) {
            return;
        }
        this.priceList = dataList;
        for (TradePriceView view : tradePriceViews) {
            // Both rows are cleared first, so a row whose desc is absent from the new list stays
            // empty.
            view.resetPriceViews();
        }
        for (CurFloatPrice data : dataList) {
            int index = indexOf(data.desc);
            if (index >= 0) {
                tradePriceViews[index].setViewData(data);
            }
        }
    }

    public void setLastClose(double lastClose) {
        if (priceList == null) {
            return;
        }
        for (CurFloatPrice price : priceList) {
            int index = indexOf(price.desc);
            if (index >= 0) {
                tradePriceViews[index].updatePriceColor(price, lastClose);
            }
        }
    }

    private int indexOf(String desc) {
        // "卖出" gives 0, the sell row, and "买入" gives 1, the buy row; any other desc gives -1, and
        // that entry is skipped.
        return "卖出".equals(desc) ? 0 : "买入".equals(desc) ? 1 : -1;
    }

    public void setPriceClickListener(PriceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PriceClickListener {
        void onPriceClick(CurFloatPrice price);
    }
}
