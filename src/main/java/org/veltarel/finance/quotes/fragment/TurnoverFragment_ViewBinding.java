/*
 * Binds the turnover list view from the inflated layout into a TurnoverFragment field and clears
 * that field again on unbind, so the constructor must run before unbind.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.TurnoverPositionListView;

public class TurnoverFragment_ViewBinding implements Unbinder {
    private TurnoverFragment target;

    public TurnoverFragment_ViewBinding(TurnoverFragment target, View source) {
        this.target = target;

        target.llTurnover = Utils.findRequiredViewAsType(source, R.id.ll_turnover, "field 'llTurnover'", TurnoverPositionListView.class);
    }

    @Override
    public void unbind() {
        TurnoverFragment target = this.target;
        // A second unbind call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTurnover = null;
    }
}
