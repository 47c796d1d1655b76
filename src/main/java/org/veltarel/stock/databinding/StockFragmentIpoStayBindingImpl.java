/*
 * Creates the binding for a FrameLayout-rooted layout holding a recycler wrapper, a loading view
 * and a nested network-failure view, none tied to expressions. The constructor finds them through
 * a static id map and marks one pending rebind. executeBindings just clears that flag.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.R;

public class StockFragmentIpoStayBindingImpl extends StockFragmentIpoStayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The list gets slot 1, loading gets 2 and network failure gets 3, after the root at 0.
        sViewsWithIds.put(R.id.rv_list, 1);
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.net_error, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public StockFragmentIpoStayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StockFragmentIpoStayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameters come as loading, network failure, then list, so the slots are passed as
        // 2, 3, 1.
        super(bindingComponent, root, 0
            , (org.ellalix.widget.LoadingLayout) bindings[2]
            , (org.ellalix.widget.NestedNetworkFailureLayout) bindings[3]
            , (org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x1, keeping hasPendingBindings true until the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Every id returns true; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset, as no view has a bound value.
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
