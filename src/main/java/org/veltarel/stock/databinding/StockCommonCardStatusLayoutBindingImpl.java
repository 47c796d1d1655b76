/*
 * Drives the card status layout from a SwitchBase view model and a NetworkFailureListener. Each
 * setter stores its value, sets its own dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and updates only the views whose bits are set;
 * invalidateAll's bit 0x4 forces all three groups. The primary text gets an ItemClickListener
 * whose callback is this object's onItemClick. That method reads the listener field at click time,
 * so a replaced listener is used for clicks even before the next rebind.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;
import org.veltarel.stock.R;

public class StockCommonCardStatusLayoutBindingImpl extends StockCommonCardStatusLayoutBinding implements org.veltarel.stock.listener.ItemClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the guideline is id-only; it takes slot 5, after the root and the four tagged views
        // in slots 0 to 4.
        sViewsWithIds.put(R.id.guide_line, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback9;

    public StockCommonCardStatusLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StockCommonCardStatusLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (org.ellalix.widget.LoadingLayout) bindings[4]
            , (org.ellalix.widget.NetworkFailureLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.loadingLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.networkFailureLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new org.veltarel.stock.listener.ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the invalidate-all bit; bits 0x1 and 0x2 belong to the listener and
                // the view model.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The view model is matched by BR.stockViewModel even though its setter is named
        // setViewModel; unmatched ids return false.
        if (BR.errorClickListener == variableId) {
            setErrorClickListener((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BR.stockViewModel == variableId) {
            setViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setErrorClickListener(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener errorClickListener) {
        this.mErrorClickListener = errorClickListener;
        synchronized(this) {
            // Bit 0x1 marks only the listener, so the next pass pushes it to the failure layout
            // without re-running the status adapters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.errorClickListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable org.veltarel.stock.state.SwitchBase viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 marks only the view model.
            mDirtyFlags |= 0x2L;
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
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener errorClickListener = mErrorClickListener;
        org.veltarel.stock.state.SwitchBase viewModel = mViewModel;
        // Mask 0x6 is the view model bit 0x2 or the all bit 0x4, so a listener-only change (flags
        // 0x1) skips these four adapter calls.
        if ((dirtyFlags & 0x6L) != 0) {
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUILoadingStatus(this.loadingLayout, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUIErrorStatus(this.networkFailureLayout, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUITextErrorStatus(this.primaryText, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUIEmptyStatus(this.secondaryText, viewModel);
        }
        // The click listener object never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            this.primaryText.setOnClickListener(mCallback9);
        }
        // Mask 0x5 is the listener bit or the all bit. Example: after both setters the flags are
        // 0x3; 0x3 & 0x5 = 0x1 pushes the listener, and 0x3 & 0x6 = 0x2 also runs the adapters.
        if ((dirtyFlags & 0x5L) != 0) {
            this.networkFailureLayout.setErrorClick(errorClickListener);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // errorClickListener != null
        boolean errorClickListenerJavaLangObjectNull = false;
        // errorClickListener
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener errorClickListener = mErrorClickListener;

        // The null check and the call both use the one local copy; with no listener set, the click
        // does nothing.
        errorClickListenerJavaLangObjectNull = (errorClickListener) != (null);
        if (errorClickListenerJavaLangObjectNull) {
            // The click position and view are not forwarded; the listener always receives 0.
            errorClickListener.onClick(0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
