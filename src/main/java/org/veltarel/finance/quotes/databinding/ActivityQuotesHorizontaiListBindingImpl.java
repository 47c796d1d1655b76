/*
 * Builds the horizontal quotes list binding from an inflated root. mapBindings walks the tree once
 * and fills a five-slot array using the id table below, and the private constructor casts each
 * slot into a field. The layout binds no variables, so the dirty flag only records whether a pass
 * is pending, and executeBindings just clears it. The constructor ends with invalidateAll, which
 * schedules the first pass through requestRebind.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.finance.quotes.R;

public class ActivityQuotesHorizontaiListBindingImpl extends ActivityQuotesHorizontaiListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 holds the
        // root, so ids start at 1.
        sViewsWithIds.put(R.id.rv_list, 1);
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.status, 3);
        sViewsWithIds.put(R.id.v_circle, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityQuotesHorizontaiListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityQuotesHorizontaiListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.ellalix.widget.LoadingLayout) bindings[2]
            , (org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper) bindings[1]
            , (org.ellalix.widget.NestedNetworkFailureLayout) bindings[3]
            , (android.view.View) bindings[4]
            );
        // Slot 0 holds the root ConstraintLayout; its tag is cleared once the view has been
        // mapped.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding sets; any non-zero value makes
                // hasPendingBindings report true until executeBindings resets it.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
