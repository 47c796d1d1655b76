/*
 * Binds the international quote fragment and its included status layout from a four-slot array:
 * the root FrameLayout at 0, the refresh layout at 1, the recycler view at 2 and the include at 3.
 * No view is looked up by id. Setting the failure listener marks bit 0x1, setting the model marks
 * bit 0x2, and invalidateAll marks bit 0x4. executeBindings forwards the listener to the include
 * and pushes the model both to the include and to QuoteStatusBindings.bindState on the recycler
 * view. It then runs the include's own pass.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.finance.quotes.BindingIds;

public class FragmentInternationalQuoteBindingImpl extends FragmentInternationalQuoteBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"quote_common_status_layout"},
            new int[] {3},
            new int[] {org.veltarel.finance.quotes.R.layout.quote_common_status_layout});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout flRoot;
    @NonNull
    private final org.veltarel.finance.quotes.databinding.QuoteCommonStatusLayoutBinding mboundView3;

    public FragmentInternationalQuoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the array length; the casts in the private constructor rely on this slot
        // arrangement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentInternationalQuoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.veltarel.finance.view.pullable.PullRefreshLayout) bindings[1]
            , (org.veltarel.finance.quotes.list.weidget.InternationalRefreshRecyclerView) bindings[2]
            );
        this.flRoot = (android.widget.FrameLayout) bindings[0];
        this.flRoot.setTag(null);
        this.mboundView3 = (org.veltarel.finance.quotes.databinding.QuoteCommonStatusLayoutBinding) bindings[3];
        // The included binding becomes a child of this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.mboundView3);
        // Clears the tags of the refresh layout and recycler view once they have been mapped.
        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment replaces any pending 0x1 or 0x2 bits; 0x4 alone matches both
                // masks in executeBindings, so every value is bound again.
                mDirtyFlags = 0x4L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include keeps this binding reporting pending too.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.failureListener == variableId) {
            setFailureListener((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BindingIds.listModel == variableId) {
            setListModel((org.veltarel.finance.quotes.list.module.QuoteState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFailureListener(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener FailureListener) {
        this.mFailureListener = FailureListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.failureListener);
        super.requestRebind();
    }
    @Override
    public void setListModel(@Nullable org.veltarel.finance.quotes.list.module.QuoteState ListModel) {
        this.mListModel = ListModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.listModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner as this binding.
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener failureListener = mFailureListener;
        org.veltarel.finance.quotes.list.module.QuoteState listModel = mListModel;
        // Example: setFailureListener alone leaves the flags at 0x1, which matches this 0x5 mask
        // but not 0x6, so the model and recycler state are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView3.setFailureListener(failureListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView3.setListModel(listModel);
            org.veltarel.finance.quotes.list.adapter.binding.QuoteStatusBindings.bindState(this.recyclerView, listModel);
        }
        // Always runs the child's pass after its variables were updated, so the include reflects
        // them in this same pass.
        executeBindingsOn(mboundView3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
