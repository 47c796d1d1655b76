/*
 * Implements the transaction detail binding with a single bindable input, loading, which decides
 * whether the loading layout is gone. setLoading sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the bits under the lock, unboxes the flag and hands it to
 * bindIsGone. No observable fields are registered, so onFieldChange never reports a change.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class FragmentStockTransactionDetailBindingImpl extends FragmentStockTransactionDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts; the title bar, list and failure view are found by id into slots 2
        // to 4, while slots 0 and 1 are tagged views.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.title_bar, 2);
        sViewsWithIds.put(org.veltarel.stock.R.id.refresh_recycle_view, 3);
        sViewsWithIds.put(org.veltarel.stock.R.id.net_status_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentStockTransactionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentStockTransactionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.ellalix.widget.LoadingLayout) bindings[1]
            , (org.ellalix.widget.NetworkFailureLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (org.ellalix.widget.TitleBar) bindings[2]
            );
        this.loadingLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; together with 0x1 it forms mask 0x3, so either bit
                // rebinds the loading view.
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
        if (BR.loading == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // Example: setLoading(true) sets 0x1, and 0x1 & 0x3 is nonzero, so the next pass calls
            // bindIsGone with true.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean loading = mLoading;
        boolean loadingBoolean = false;

        // safeUnbox turns a null Boolean into false, so a loading value of null is handled exactly
        // like false.
        if ((dirtyFlags & 0x3L) != 0) {
                // read loading
                loadingBoolean = ViewDataBinding.safeUnbox(loading);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindIsGone(this.loadingLayout, loadingBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): null
    flag mapping end*/
}
