/*
 * Binds a fragment layout to a SwitchBase view model, switching between content, nested
 * network-failure and loading states. The view model setter sets bit 0x1 and invalidateAll sets
 * 0x2. executeBindings takes and clears the flags under the lock and, if either bit is set, hands
 * the model to four CommonBindingAdapter calls. Sort icons, sort rows and the recycler view are
 * only resolved by id and get no binding here.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;
import org.veltarel.stock.R;

public class StockFragmentComponentBindingImpl extends StockFragmentComponentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven id-only views occupy slots 5 to 11. Slots 0 to 4 hold the root, the secondary
        // layout and the three tagged state views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_price, 5);
        sViewsWithIds.put(R.id.iv_price_sort, 6);
        sViewsWithIds.put(R.id.ll_margin, 7);
        sViewsWithIds.put(R.id.iv_margin_sort, 8);
        sViewsWithIds.put(R.id.ll_market_value, 9);
        sViewsWithIds.put(R.id.iv_market_value_sort, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout secondaryLayout;

    public StockFragmentComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the bindings array size, one past the highest slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private StockFragmentComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so each
        // cast must match its parameter; the 0 means no local fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (org.ellalix.widget.NestedNetworkFailureLayout) bindings[3]
            , (org.ellalix.widget.LoadingLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            );
        this.contentLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // secondaryLayout stays private to this class, yet it is bound alongside contentLayout
        // from the same view model.
        this.secondaryLayout = (android.widget.LinearLayout) bindings[1];
        this.secondaryLayout.setTag(null);
        this.nestedErrorLayout.setTag(null);
        this.loadingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; the mask 0x3 includes it, so a full invalidate
                // always runs the adapters.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.stockViewModel is recognised; any other id returns false.
        if (BR.stockViewModel == variableId) {
            setViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.veltarel.stock.state.SwitchBase viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is the only per-variable bit in this layout.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stockViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.stock.state.SwitchBase viewModel = mViewModel;
        // Example: flags 0x1 after a model change or 0x2 after an invalidate each give a nonzero
        // result with 0x3; flags 0 after an earlier pass skip every adapter.
        if ((dirtyFlags & 0x3L) != 0) {
            // contentLayout and secondaryLayout get the same success binding from the same model.
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.contentLayout, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.secondaryLayout, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindNestedNetworkFailureLayoutStatus(this.nestedErrorLayout, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUILoadingStatus(this.loadingLayout, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
