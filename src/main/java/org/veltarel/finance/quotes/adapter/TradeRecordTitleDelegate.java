/*
 * Header row for the trade record list: it supplies the title layout and binds nothing, so the
 * record and position passed to handleData are ignored.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;

public class TradeRecordTitleDelegate implements AdapterItem<TradeRecordModule> {

    private Context context;

    public TradeRecordTitleDelegate(Context context){
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_deal_detail_title;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void handleData(Object o, TradeRecordModule tradeRecordModule, int position) {
    }

    @Override
    public void recycle() {

    }
}
