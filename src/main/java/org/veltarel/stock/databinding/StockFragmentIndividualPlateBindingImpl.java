/*
 * Creates the binding for a layout rooted in a StateNestedScrollView, with no variables and no
 * expressions. The constructor resolves five child views through a static id map, keeps the root
 * and flags one pending rebind. executeBindings only clears that flag, since no view takes a bound
 * value.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.R;

public class StockFragmentIndividualPlateBindingImpl extends StockFragmentIndividualPlateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 5 follow the listed ids, starting after the root at slot 0.
        sViewsWithIds.put(R.id.ll_contain, 1);
        sViewsWithIds.put(R.id.rv_stock_plate, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.loading_layout, 4);
        sViewsWithIds.put(R.id.net_error, 5);
    }
    // views
    @NonNull
    private final org.ellalix.widget.pulltorefresh.StateNestedScrollView rootScrollView;

    public StockFragmentIndividualPlateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StockFragmentIndividualPlateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor wants the container, loading, network-failure, list and tips views
        // in that order, which are slots 1, 4, 5, 2 and 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (org.ellalix.widget.LoadingLayout) bindings[4]
            , (org.ellalix.widget.NestedNetworkFailureLayout) bindings[5]
            , (org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootScrollView = (org.ellalix.widget.pulltorefresh.StateNestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag so hasPendingBindings is true until executeBindings runs.
                mDirtyFlags = 0x1L;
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
        // No variable is stored; every id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can request a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
