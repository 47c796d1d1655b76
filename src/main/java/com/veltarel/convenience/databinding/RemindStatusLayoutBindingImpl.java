/*
 * Applies a UiStatus and a failure-click listener to the status overlay: a root FrameLayout with a
 * LoadingLayout and a NetworkFailureLayout, with no includes and no id table. Each setter records
 * its value, sets a dirty bit and requests a rebind. executeBindings takes the bits under the
 * lock, hands a non-null status to UiStatusBindings to set the loading view's visibility and the
 * failure view's state, and gives the listener to the failure layout. The parent list binding
 * drives this binding and runs its bindings within its own pass.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.BR;
import com.veltarel.convenience.uistate.UiStatus;
import com.veltarel.convenience.uistate.UiStatusBindings;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;

public class RemindStatusLayoutBindingImpl extends RemindStatusLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout mboundView0;

    public RemindStatusLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots and no include or id tables: slot 0 is the root, slot 1 loadingLayout, slot
        // 2 failureLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RemindStatusLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing here is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (NetworkFailureLayout) bindings[2]
                , (LoadingLayout) bindings[1]
        );
        this.failureLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the full-refresh bit, so the first pass applies
        // whatever has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit meanings: 0x1 uiStatus, 0x2 errorClick, 0x4 refresh everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.uiStatus == variableId) {
            setUiStatus((UiStatus) variable);
        } else if (BR.errorClick == variableId) {
            setErrorClick((NetworkFailureLayout.NetworkFailureListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiStatus(@Nullable UiStatus UiStatus) {
        this.mUiStatus = UiStatus;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.uiStatus);
        super.requestRebind();
    }

    @Override
    public void setErrorClick(@Nullable NetworkFailureLayout.NetworkFailureListener ErrorClick) {
        this.mErrorClick = ErrorClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UiStatus uiStatus = mUiStatus;
        NetworkFailureLayout.NetworkFailureListener errorClick = mErrorClick;

        // 0x5 means the status changed or a full refresh is due. A null status skips both calls,
        // so the views keep whatever the last non-null status gave them.
        if ((dirtyFlags & 0x5L) != 0 && uiStatus != null) {
            UiStatusBindings.setLoadingVisibility(this.loadingLayout, uiStatus);
            UiStatusBindings.setErrorStatus(this.failureLayout, uiStatus);
        }
        // 0x6 means the listener changed or a full refresh is due. Unlike the status, a null
        // listener is still passed on.
        if ((dirtyFlags & 0x6L) != 0) {
            this.failureLayout.setErrorClick(errorClick);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
