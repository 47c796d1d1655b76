/*
 * Binds the position fragment's list, loading layout and parent container by id, failing at bind
 * time if any of them is absent or has another type. unbind clears these fields and may run only
 * once.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.tradeservice.R;

public class BaseTradePositionFragment_ViewBinding implements Unbinder {
    private BaseTradePositionFragment target;

    public BaseTradePositionFragment_ViewBinding(BaseTradePositionFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mParentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BaseTradePositionFragment target = this.target;
        // The target reference serves as the guard, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the fragment from holding views of a destroyed layout.
        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mParentLayout = null;
    }
}
