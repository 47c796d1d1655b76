/*
 * Binds one bull/bear volume share row. handleData looks up the module by position in the list
 * given to the constructor and sets its title. It then hides the description, passes volType to
 * the percent view and gives that view the bull share of bull plus bear.
 */
package org.veltarel.finance.quotes.adapter;

import android.view.View;

import java.util.ArrayList;

import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.VolPercentModule;
import org.veltarel.finance.widget.QTradeVolPercentView;

public class VolPercentDelegate implements AdapterItem<VolPercentModule> {

    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list are seen on the next bind.
     */
    private ArrayList<VolPercentModule> items = new ArrayList<>();
    public String volType = "";

    public VolPercentDelegate(ArrayList<VolPercentModule> items, String volType) {
        this.items = items;
        this.volType = volType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vol_percent;
    }

    @Override
    public void bindView(View view) {

    }

    private CommonRcvAdapter.RcvAdapterItem currentItem;

    @Override
    public void handleData(Object o, VolPercentModule VolPercentModule, int position) {
        currentItem = (CommonRcvAdapter.RcvAdapterItem) o;
        // The module parameter is ignored. position must be a valid index into items, or get
        // throws IndexOutOfBoundsException.
        VolPercentModule volPercentModule = items.get(position);
        currentItem.setText(R.id.tv_title, volPercentModule.name);
        currentItem.setVisibility(R.id.tv_desc, View.GONE);

        QTradeVolPercentView volPercentView = (QTradeVolPercentView) currentItem.getView(R.id.vol_percent_view);
        volPercentView.setVolType(volType);
        // The dash separator is shown only for isKoudai rows when the list holds more than one
        // entry.
        if (volPercentModule.isKoudai && items.size() > 1) {
            currentItem.setVisibility(R.id.dash, View.VISIBLE);
        } else {
            currentItem.setVisibility(R.id.dash, View.GONE);
        }
        // A zero total would give NaN from 0/0, so the bar is drawn at an even 0.5 split.
        // Otherwise, bull 30 and bear 10 give 30 / 40 = 0.75.
        if (SafeNumber.parseFloatSafe(volPercentModule.bullNum) + SafeNumber.parseFloatSafe(volPercentModule.bearNum) == 0) {
            volPercentView.setPercentWithExtra(0.5f, true, volPercentModule.bullNum, volPercentModule.bearNum);
        } else {
            volPercentView.setPercentWithExtra((SafeNumber.parseFloatSafe(volPercentModule.bullNum) / (SafeNumber.parseFloatSafe(volPercentModule.bullNum) + SafeNumber.parseFloatSafe(volPercentModule.bearNum))), true, volPercentModule.bullNum, volPercentModule.bearNum);
        }
    }

    @Override
    public void recycle() {

    }
}
