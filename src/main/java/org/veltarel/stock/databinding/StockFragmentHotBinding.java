/*
 * Holds references to five views and to the SwitchBase view model that drives them. The views are
 * a sort icon, a margin row, a network-failure view, a loading view and a pull-to-refresh list.
 * The subclass passes the views once through the constructor. The model is read through
 * getViewModel and written only by the subclass's setViewModel.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.stock.state.SwitchBase;

public abstract class StockFragmentHotBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivMarginSort;

    @NonNull
    public final LinearLayout llMargin;

    @NonNull
    public final NetworkFailureLayout netError;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final PullToRefreshRecycleView rvList;

    @Bindable
    protected SwitchBase mViewModel;

    protected StockFragmentHotBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivMarginSort, LinearLayout llMargin, NetworkFailureLayout netError
        , LoadingLayout loadingLayout, PullToRefreshRecycleView rvList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMarginSort = ivMarginSort;
        this.llMargin = llMargin;
        this.netError = netError;
        this.loadingLayout = loadingLayout;
        this.rvList = rvList;
    }
    /**
     * Implemented by the subclass, which also marks the binding dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable SwitchBase viewModel);

    @Nullable
    public SwitchBase getViewModel() {
        return mViewModel;
    }
}
