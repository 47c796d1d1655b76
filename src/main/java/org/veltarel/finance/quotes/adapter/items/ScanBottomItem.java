/*
 * Supplies a static list footer that only names the layout item_quotes_scan_bottom. Its bind, data
 * and view hooks do nothing, so the row shows the layout exactly as inflated.
 */
package org.veltarel.finance.quotes.adapter.items;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;

public class ScanBottomItem implements AdapterItem {


    @Override
    public int getLayoutId() {
        return R.layout.item_quotes_scan_bottom;
    }

    @Override
    public void bindView(View rootView) {
    }

    @Override
    public void handleData(Object holder, Object bean, int position) {
    }

    @Override
    public void setViews() {

    }

}
