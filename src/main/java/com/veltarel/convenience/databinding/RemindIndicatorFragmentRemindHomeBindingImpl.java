/*
 * Fills the remind home binding. The static table maps five view ids to slots 1-5 of the array
 * that mapBindings builds from the root, and slot 0 is the root LinearLayout. The private
 * constructor passes the slots to the base class. No variable is kept, so a rebind only clears the
 * dirty flag that invalidateAll set.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.R;

public class RemindIndicatorFragmentRemindHomeBindingImpl extends RemindIndicatorFragmentRemindHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.remind_notify_widget, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.btn_add_remind, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RemindIndicatorFragmentRemindHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RemindIndicatorFragmentRemindHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's order: btn_add_remind (5) first, then the notify
        // widget (2), tab layout (3), title bar (1) and view pager (4).
        super(bindingComponent, root, 0, (android.view.View) bindings[5], (com.veltarel.convenience.widget.RemindOpenNotifyWidget) bindings[2], (org.ellalix.widget.GKDTabLayout) bindings[3], (org.ellalix.widget.TitleBar) bindings[1], (androidx.viewpager.widget.ViewPager) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit marks the binding stale; this replaces the field's all-ones start
                // value during construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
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
