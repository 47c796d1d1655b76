/*
 * Binds a FrameLayout-rooted layout to a SwitchBase view model, which drives a network-failure
 * view, a loading view and a recycler wrapper. The constructor maps four views out of the inflated
 * tree, then marks the binding dirty. setViewModel stores the model and sets bit 0 of mDirtyFlags,
 * and invalidateAll sets bit 1; both request a rebind. executeBindings later takes and clears the
 * flags under the object lock and, if either bit was set, hands the same model to three
 * CommonBindingAdapter calls.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.BR;

public class StockFragmentHeatMapConceptsBindingImpl extends StockFragmentHeatMapConceptsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public StockFragmentHeatMapConceptsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the root. Slot 0 is the root, and because no id
        // map is given, slots 1 to 3 come from the views' binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StockFragmentHeatMapConceptsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable is tracked. Slots 2, 3 and 1 are passed
        // in the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (org.ellalix.widget.NetworkFailureLayout) bindings[2]
            , (org.ellalix.widget.LoadingLayout) bindings[3]
            , (org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The tags were only needed so mapBindings could locate the views, so they are cleared
        // once the references are held. setRootTag then links the root view to this binding.
        this.rootLayout.setTag(null);
        this.networkFailureLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first executeBindings runs the adapters even before any view model is
        // set, passing null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, so a pending bit 0 is dropped. Bit 1 alone
                // already makes executeBindings run every adapter.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false and leaves state
        // untouched.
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
        // The field is written before the flag so the rebind that follows reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change made during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        org.veltarel.stock.state.SwitchBase ViewModel = mViewModel;

        // Mask 0x3 covers both bits. After setViewModel the flags are 0x1 and after invalidateAll
        // they are 0x2; either gives a non-zero result, so all three adapters run.
        if ((dirtyFlags & 0x3L) != 0) {

                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindNetworkFailureLayoutStatus(this.networkFailureLayout, ViewModel);
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUILoadingStatus(this.loadingLayout, ViewModel);
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.recyclerView, ViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
