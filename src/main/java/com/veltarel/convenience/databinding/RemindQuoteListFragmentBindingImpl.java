/*
 * Binds the reminder list layout: a root FrameLayout holding an included remind_status_layout,
 * plus the refresh layout and RecyclerView found by id. The uiStatus and errorClick setters store
 * the value, set a bit in mDirtyFlags and ask for a rebind. executeBindings then takes and clears
 * those bits under the lock, pushes only the changed values into the included statusLayout, and
 * runs that child's bindings in the same pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach into statusLayout, so parent and child stay in step.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltarel.convenience.BR;
import com.veltarel.convenience.R;
import com.veltarel.convenience.uistate.UiStatus;

import org.ellalix.widget.NetworkFailureLayout;

public class RemindQuoteListFragmentBindingImpl extends RemindQuoteListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four binding slots. The root view in slot 0 holds one include, remind_status_layout, and
        // its binding goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[]{"remind_status_layout"},
                new int[]{1},
                new int[]{R.layout.remind_status_layout});
        // Views found by id go in slot 2 (refresh layout) and slot 3 (recycler view); the private
        // constructor casts the slots in this same numbering.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    public RemindQuoteListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the four-slot array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RemindQuoteListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local id 0 for statusLayout, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[3]
                , (SmartRefreshLayout) bindings[2]
                , (RemindStatusLayoutBinding) bindings[1]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the marker tag that mapBindings read from this view.
        this.mboundView0.setTag(null);
        // Attaches statusLayout as a child binding of this one, so its rebinds are driven from
        // here.
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        // Replaces the all-ones initial flags with only the full-refresh bit, so the first
        // executeBindings pushes both variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit meanings: 0x1 statusLayout changed, 0x2 uiStatus, 0x4 errorClick, 0x8 refresh
            // everything.
            mDirtyFlags = 0x8L;
        }
        statusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when nothing is dirty here, the binding still counts as pending if the included
        // status layout has work queued.
        return statusLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.uiStatus == variableId) {
            setUiStatus((UiStatus) variable);
        } else if (BR.errorClick == variableId) {
            setErrorClick((NetworkFailureLayout.NetworkFailureListener) variable);
        } else {
            // Unknown ids return false, so a caller that sets variables by id can tell that this
            // layout does not declare the variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiStatus(@Nullable UiStatus UiStatus) {
        this.mUiStatus = UiStatus;
        synchronized (this) {
            // Example: calling setUiStatus alone leaves the flags at 0x2. In executeBindings, 0x2
            // & 0xa is nonzero but 0x2 & 0xc is zero, so only the status is pushed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.uiStatus);
        super.requestRebind();
    }

    @Override
    public void setErrorClick(@Nullable NetworkFailureLayout.NetworkFailureListener ErrorClick) {
        this.mErrorClick = ErrorClick;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.errorClick);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner, so anything it observes follows this screen's
        // lifecycle.
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStatusLayout((RemindStatusLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatusLayout(RemindStatusLayoutBinding StatusLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets 0x1. That bit matches neither mask in
        // executeBindings, so it forces no push of its own, but it keeps hasPendingBindings true
        // until the next pass.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs meanwhile then sets
        // a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UiStatus uiStatus = mUiStatus;
        NetworkFailureLayout.NetworkFailureListener errorClick = mErrorClick;

        if ((dirtyFlags & 0xaL) != 0) {
            // A null status is passed through as null, and RemindStatusLayoutBindingImpl then
            // leaves its views unchanged.
            this.statusLayout.setUiStatus(uiStatus);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.statusLayout.setErrorClick(errorClick);
        }
        // Runs the child's pending bindings now, so the values just pushed are applied in this
        // same pass rather than on a later rebind.
        executeBindingsOn(statusLayout);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
