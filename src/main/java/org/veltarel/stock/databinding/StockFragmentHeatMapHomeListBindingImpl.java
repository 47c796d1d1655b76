/*
 * Builds the binding for a LinearLayout-rooted layout with no variables and no expressions. The
 * constructor finds six views through a static id-to-slot map and hands five of them to the base
 * class. Because nothing is bound, the dirty flag only records that a rebind was requested, and
 * executeBindings just clears it.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.R;

public class StockFragmentHeatMapHomeListBindingImpl extends StockFragmentHeatMapHomeListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each entry maps a view id to its slot in the array built by mapBindings. Slot 0 is
        // reserved for the root, so numbering starts at 1.
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.tablayout, 2);
        sViewsWithIds.put(R.id.icon_back, 3);
        sViewsWithIds.put(R.id.view_line, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public StockFragmentHeatMapHomeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 6 is one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StockFragmentHeatMapHomeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 3 is the back icon
        // and slot 1 is the title layout.
        super(bindingComponent, root, 0
            , (org.veltarel.resource.IconFontTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.veltarel.stockresource.CommonTabLayout) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves flag 0x1 set, so hasPendingBindings reports true until the first executeBindings.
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
        // No variable is stored; every id returns true.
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
        // Clearing the flag is the whole job, since no view takes a value from a variable.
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
