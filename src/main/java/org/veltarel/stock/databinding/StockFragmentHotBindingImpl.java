/*
 * Binds a LinearLayout-rooted layout to a SwitchBase view model, so that a top row, a
 * network-failure view, a loading view and a pull-to-refresh list all follow the model's state.
 * The constructor maps seven views, clears their binding tags and marks the binding dirty.
 * setViewModel sets bit 0 and invalidateAll sets bit 1 of mDirtyFlags. executeBindings snapshots
 * and clears those bits under the lock and, if either was set, passes the model to four
 * CommonBindingAdapter calls.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.BR;
import org.veltarel.stock.R;

public class StockFragmentHotBindingImpl extends StockFragmentHotBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the two views without expressions need an id entry; mapBindings finds slots 1 to 4
        // through their binding tags.
        sViewsWithIds.put(R.id.ll_margin, 5);
        sViewsWithIds.put(R.id.iv_margin_sort, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Held here because the base class exposes no field for it; executeBindings passes it to an
     * adapter.
     */
    @NonNull
    private final android.widget.LinearLayout llTop;

    public StockFragmentHotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the tagged views at 1 to 4 and the id-mapped views at 5 and
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StockFragmentHotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is the sort icon and slot 5 is the margin row; the order matches the base
        // constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (org.ellalix.widget.NetworkFailureLayout) bindings[3]
            , (org.ellalix.widget.LoadingLayout) bindings[4]
            , (org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.llTop = (android.widget.LinearLayout) bindings[1];
        this.llTop.setTag(null);
        this.netError.setTag(null);
        this.loadingLayout.setTag(null);
        this.rvList.setTag(null);
        setRootTag(root);
        // Bit 1 forces the first binding pass, which runs the four adapters with whatever model is
        // set, or null if none is.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits; bit 1 alone is enough for executeBindings to run
                // every adapter.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than viewModel returns false without touching state.
        if (BR.viewModel == variableId) {
            setViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.veltarel.stock.state.SwitchBase ViewModel) {
        // Assigned before the flag is set so the scheduled rebind reads this model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step, so a setViewModel during binding leaves a
        // new bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        org.veltarel.stock.state.SwitchBase ViewModel = mViewModel;

        // Mask 0x3 lets flags of 0x1, 0x2 or 0x3 all pass, so a single setViewModel or a single
        // invalidateAll runs all four adapters.
        if ((dirtyFlags & 0x3L) != 0) {

                // llTop and rvList both go through bindUISuccessStatus, so they follow the same
                // state of the model.
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.llTop, ViewModel);
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindNetworkFailureLayoutStatus(this.netError, ViewModel);
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUILoadingStatus(this.loadingLayout, ViewModel);
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.rvList, ViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
