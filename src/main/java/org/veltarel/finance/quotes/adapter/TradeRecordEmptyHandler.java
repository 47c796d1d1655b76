/*
 * Supplies the empty-state row for a list of TradeRecordModule items: it provides the
 * fragment_trade_deal_price_empty layout, binds no views and ignores the data it is handed.
 */
package org.veltarel.finance.quotes.adapter;

import android.view.View;

import org.ellalix.log.LogUtil;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;

public class TradeRecordEmptyHandler implements AdapterItem<TradeRecordModule> {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_deal_price_empty;
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Object o, TradeRecordModule model, int position) {
        // Writes a verbose log line each time a row is handled. The object, model and position are
        // not used.
        LogUtil.verbose("devreleatime", "handleData");
    }
}
