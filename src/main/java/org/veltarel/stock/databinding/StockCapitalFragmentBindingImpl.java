/*
 * Binds a fragment layout to a SwitchBase view model. The constructor maps the inflated views into
 * a bindings array, hands them to the superclass, and schedules a first rebind. Setting the view
 * model marks a dirty bit and requests a rebind. executeBindings later reads and clears the dirty
 * bits under the lock. When the variable bit or the invalidate-all bit is set, it passes the same
 * model to three CommonBindingAdapter methods for the content, network-failure and loading
 * layouts. The dirty-flag field is shared between the setter and the rebind pass and is guarded by
 * this object's monitor.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;
import org.veltarel.stock.R;

public class StockCapitalFragmentBindingImpl extends StockCapitalFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 4 to 9 in the bindings
        // array. Slots 0 to 3 hold the root scroll view and the three tagged views that do have
        // bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.summary_view, 4);
        sViewsWithIds.put(R.id.capital_distribution_layout, 5);
        sViewsWithIds.put(R.id.fund_horizontal_view, 6);
        sViewsWithIds.put(R.id.tv_label1, 7);
        sViewsWithIds.put(R.id.fund_vertical_view, 8);
        sViewsWithIds.put(R.id.tv_tips, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    public StockCapitalFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 given to mapBindings is the size of the bindings array, covering slots 0 through
        // 9 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StockCapitalFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; nothing is observed, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (org.veltarel.stock.widget.StockCapitalDistributionLayout) bindings[5]
            , (org.veltarel.stock.widget.StockFundHorizontalView) bindings[6]
            , (org.veltarel.stock.widget.StockFundVerticalView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (org.ellalix.widget.NetworkFailureLayout) bindings[2]
            , (org.ellalix.widget.LoadingLayout) bindings[3]
            , (org.veltarel.stock.widget.StockMainInOutSummaryView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Clearing the tags that identified these views during mapping leaves each view's tag free
        // once binding is set up.
        this.contentLayout.setTag(null);
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.networkStatusLayout.setTag(null);
        this.loadingLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pending rebind runs the adapters even if the view
        // model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all bit and is assigned rather than ORed; since
                // executeBindings tests mask 0x3, it always forces the adapters to run once.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from the view model setter or from invalidateAll, means a rebind is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.stockViewModel is accepted; any other id returns false, and a value of the wrong
        // type fails on the cast.
        if (BR.stockViewModel == variableId) {
            setStockViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStockViewModel(@Nullable org.veltarel.stock.state.SwitchBase stockViewModel) {
        // The field is written before the flag is set, so the rebind that follows reads the new
        // value.
        this.mStockViewModel = stockViewModel;
        synchronized(this) {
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
            // Copying then clearing the flags inside the lock means a setter running during this
            // pass sets fresh bits for the next pass instead of having them erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.stock.state.SwitchBase stockViewModel = mStockViewModel;
        // Example: after setStockViewModel alone the flags are 0x1, and after invalidateAll they
        // are 0x2; either intersects 0x3, so all three adapters run.
        if ((dirtyFlags & 0x3L) != 0) {
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.contentLayout, stockViewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindNetworkFailureLayoutStatus(this.networkStatusLayout, stockViewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUILoadingStatus(this.loadingLayout, stockViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
