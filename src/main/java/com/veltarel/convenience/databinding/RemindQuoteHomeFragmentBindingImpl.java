/*
 * Connects the reminder home layout views to their holder fields and keeps dirty-flag bookkeeping
 * without binding any data. The constructor maps ten slots, passes slots 1 to 9 to the superclass,
 * and keeps slot 0 as the root. No variables are declared, and the binding pass only clears the
 * flags.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.R;

public class RemindQuoteHomeFragmentBindingImpl extends RemindQuoteHomeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every mapped view uses a slot from 1 to 9; slot 0 is left for the root layout.
        sViewsWithIds.put(R.id.btn_add_remind, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tab_container, 3);
        sViewsWithIds.put(R.id.icon_back, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.view_line, 6);
        sViewsWithIds.put(R.id.remind_notify_widget, 7);
        sViewsWithIds.put(R.id.fragment_container, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public RemindQuoteHomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 10 covers slots 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RemindQuoteHomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.view.View) bindings[1], (android.widget.FrameLayout) bindings[8], (org.veltarel.resource.IconFontTextView) bindings[4], (com.veltarel.convenience.widget.RemindOpenNotifyWidget) bindings[7], (android.widget.RelativeLayout) bindings[3], (android.widget.TextView) bindings[5], (org.ellalix.widget.TitleBar) bindings[2], (android.view.View) bindings[6], (androidx.viewpager.widget.ViewPager) bindings[9]);
        // The root LinearLayout comes from slot 0, which is not in sViewsWithIds.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A single bit is enough here because executeBindings does not branch on any flag.
     */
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
                return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true for every id without storing anything, so callers cannot detect an unknown
     * variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags, which makes hasPendingBindings return false; no view is written.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
