/*
 * Static row for the empty trade list: it only supplies the item_trade_empty layout and binds no
 * data, so whatever is passed to handleData is ignored.
 */
package org.veltarel.finance.quotes.adapter;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;

public class TradeEmptyDelegate implements AdapterItem {
    @Override
    public int getLayoutId() {
        return R.layout.item_trade_empty;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void handleData(Object o, Object o2, int position) {

    }

    @Override
    public void recycle() {

    }

}
