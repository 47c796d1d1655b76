/*
 * Binds the exemption layout to ActivityExemptionBinding. A static table gives each view with an
 * id a slot number, and mapBindings fills an array with those views, putting the root at slot 0.
 * The private constructor then hands the slots to the base class. The layout has no variables or
 * observed fields, so a rebind only clears the dirty flag.
 */
package com.veltarel.setting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.setting.R;

public class ActivityExemptionBindingImpl extends ActivityExemptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Uses slots 1 to 6, and with the root at 0 that gives the 7 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.fm_setting_praise, 2);
        sViewsWithIds.put(R.id.v_line_2, 3);
        sViewsWithIds.put(R.id.fm_setting_us, 4);
        sViewsWithIds.put(R.id.v_line_3, 5);
        sViewsWithIds.put(R.id.fm_setting_cancellation, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ActivityExemptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityExemptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. fm_setting_cancellation
        // is slot 6, so bindings[6] comes first.
        super(bindingComponent, root, 0
            , (org.veltarel.resource.GKDFormLayout) bindings[6]
            , (org.veltarel.resource.GKDFormLayout) bindings[2]
            , (org.veltarel.resource.GKDFormLayout) bindings[4]
            , (org.ellalix.widget.TitleBar) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The layout tag used to choose this class is cleared from the root layout, and setRootTag
        // then links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else is tracked. requestRebind later
                // leads to executeBindings, which resets the flag to 0 so hasPendingBindings
                // reports false.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
}
