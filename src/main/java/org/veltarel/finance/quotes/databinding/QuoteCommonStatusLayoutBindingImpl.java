/*
 * The two setters, or setVariable with ids from BindingIds, store a value, mark its dirty bit and
 * request a rebind; executeBindings then pushes into the views only the values whose bits are set.
 * Bit 0x1 is the failure listener, 0x2 is the list model, and 0x4, set by invalidateAll, stands
 * for everything. The failure layout receives both the click listener and the state; the loading
 * layout receives only the state.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.BindingIds;

/**
 * The loading view and the error/empty view of a quote list, shown by the list's QuoteState.
 */
public class QuoteCommonStatusLayoutBindingImpl extends QuoteCommonStatusLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.FrameLayout mboundView0;
    private final org.ellalix.widget.LoadingLayout mboundView1;
    private final org.ellalix.widget.NetworkFailureLayout mboundView2;

    public QuoteCommonStatusLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the FrameLayout root, the LoadingLayout and the
        // NetworkFailureLayout, at bindings indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private QuoteCommonStatusLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.ellalix.widget.LoadingLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (org.ellalix.widget.NetworkFailureLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; the 0x4 bit alone matches both masks in
                // executeBindings, so every view is refreshed.
                mDirtyFlags = 0x4L;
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
        // An id that matches neither variable returns false; a value of the wrong type for a
        // matching id throws ClassCastException at the cast.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a setter that runs while the views
            // are being updated marks a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener failureListener = mFailureListener;
        org.veltarel.finance.quotes.list.module.QuoteState listModel = mListModel;

        // 0x5 is the listener bit or the full-invalidate bit.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView2.setErrorClick(failureListener);
        }
        // 0x6 is the model bit or the full-invalidate bit: after setListModel alone the flags are
        // 0x2, so 0x2 & 0x5 is 0 and the listener is not set again, while 0x2 & 0x6 refreshes both
        // status views.
        if ((dirtyFlags & 0x6L) != 0) {

            org.veltarel.finance.quotes.list.adapter.binding.QuoteStatusBindings.bindLoadingStatus(this.mboundView1, listModel);
            org.veltarel.finance.quotes.list.adapter.binding.QuoteStatusBindings.bindErrorStatus(this.mboundView2, listModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
