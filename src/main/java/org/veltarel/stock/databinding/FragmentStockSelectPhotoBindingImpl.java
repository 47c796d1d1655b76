/*
 * Resolves the photo-selection views by id and carries out the binding lifecycle with no variables
 * and no observed fields. The dirty word is used only by invalidateAll, hasPendingBindings and
 * executeBindings, and a pass merely clears it.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentStockSelectPhotoBindingImpl extends FragmentStockSelectPhotoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so the id table alone places views into slots 1 to 10.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.title_bar, 1);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_top_title, 2);
        sViewsWithIds.put(org.veltarel.stock.R.id.iv_1, 3);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_center_title, 4);
        sViewsWithIds.put(org.veltarel.stock.R.id.iv_2, 5);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_bottom_title, 6);
        sViewsWithIds.put(org.veltarel.stock.R.id.v_select_top, 7);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_select, 8);
        sViewsWithIds.put(org.veltarel.stock.R.id.v_select_bottom, 9);
        sViewsWithIds.put(org.veltarel.stock.R.id.loading, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentStockSelectPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: slot 0 is the ScrollView root and slots 1 to 10 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentStockSelectPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no field or included binding is observed.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (org.ellalix.widget.LoadingLayout) bindings[10]
                , (org.ellalix.widget.TitleBar) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (org.ellalix.widget.button.round.RoundButton) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0 so that one empty pass runs and clears it.
        invalidateAll();
    }

    /**
     * Setting bit 0 makes hasPendingBindings true until the next pass; no views change.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True only between an invalidateAll and the executeBindings that follows it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every id and stores nothing, since this class declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No fields are observed, so a change callback never schedules a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags under the lock, since there are no expressions to apply.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
