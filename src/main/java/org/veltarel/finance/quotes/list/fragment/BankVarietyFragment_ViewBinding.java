/*
 * Looks up the four views BankVarietyFragment needs by id and assigns them to its fields, failing
 * if any is missing or of another type. unbind clears those fields so the fragment no longer holds
 * the views.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.quotes.R;

public class BankVarietyFragment_ViewBinding implements Unbinder {
    private BankVarietyFragment target;

    public BankVarietyFragment_ViewBinding(BankVarietyFragment target, View source) {
        this.target = target;

        target.prBankVariety = Utils.findRequiredViewAsType(source, R.id.pr_bank_variety, "field 'prBankVariety'", PullToRefreshRecycleView.class);
        target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
        target.tvMarketNoneData = Utils.findRequiredViewAsType(source, R.id.tv_market_none_data, "field 'tvMarketNoneData'", TextView.class);
    }

    @Override
    public void unbind() {
        BankVarietyFragment target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prBankVariety = null;
        target.ivLoadingPic = null;
        target.llLoading = null;
        target.tvMarketNoneData = null;
    }
}
