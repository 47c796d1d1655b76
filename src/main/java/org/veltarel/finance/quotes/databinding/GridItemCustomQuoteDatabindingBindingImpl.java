/*
 * Binds the grid item layout, whose only mapped view is its root ViewGroup. The dirty flags record
 * just whether a rebind is pending: invalidateAll sets them and requests a rebind, executeBindings
 * clears them, and hasPendingBindings reports them.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The layout binds no variable; only its root is mapped.
 */
public class GridItemCustomQuoteDatabindingBindingImpl extends GridItemCustomQuoteDatabindingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.view.ViewGroup mboundView0;

    public GridItemCustomQuoteDatabindingBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // 1 is the count of views to map (the root alone); the null tables mean no included
        // layouts and no views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private GridItemCustomQuoteDatabindingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // Clears the root's layout tag; setRootTag then stores this binding on the root so it can
        // be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no variables, so binding only clears the flags; the constructor's invalidateAll
     * has already replaced the field's all-ones start value with 0x1.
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
