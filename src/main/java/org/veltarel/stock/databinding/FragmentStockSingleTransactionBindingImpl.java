/*
 * Binds a fragment layout that holds a RecyclerView and an included card status layout, and drives
 * both from one SwitchBase state object. The setter records bit 0x2 in mDirtyFlags and requests a
 * rebind. executeBindings later copies and clears the bits under the lock, then passes the state
 * to the recycler's status adapter and to the included binding. The included binding is
 * invalidated, given the lifecycle owner and executed along with this one, and a cardViewModel
 * change inside it sets bit 0x1.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class FragmentStockSingleTransactionBindingImpl extends FragmentStockSingleTransactionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots are used: 0 root, 1 inner ConstraintLayout, 2 recycler, 3 the included
        // status binding (placed inside slot 1's view), and 4 to 6 the id-only views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"stock_common_card_status_layout"},
            new int[] {3},
            new int[] {org.veltarel.stock.R.layout.stock_common_card_status_layout});
        // Views that carry only an id are located by that id and stored at these indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.view_line, 4);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_title, 5);
        sViewsWithIds.put(org.veltarel.stock.R.id.iv_more, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentStockSingleTransactionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills the array, which the private constructor
        // then casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentStockSingleTransactionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, which matches the single observed field: the included
        // status layout, tracked as flag 0x1.
        super(bindingComponent, root, 1
            , (org.veltarel.resource.IconFontTextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[4]
            , (org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recycler.setTag(null);
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        // Starts with a full rebind so the views reflect the initial state before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and falls inside mask 0x6 in executeBindings, so
                // every dependent view is refreshed; it also replaces the initial all-ones value.
                mDirtyFlags = 0x4L;
        }
        statusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The stockViewModel variable id is routed to setTransactionData; any other id returns
        // false so the caller knows nothing was applied.
        if (BR.stockViewModel == variableId) {
            setTransactionData((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTransactionData(@Nullable org.veltarel.stock.state.SwitchBase TransactionData) {
        this.mTransactionData = TransactionData;
        synchronized(this) {
            // Example: this sets 0x2, and 0x2 & 0x6 in executeBindings is nonzero, so the next
            // pass rebinds the recycler status and the status layout.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.stockViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCardStatusLayout((org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardStatusLayout(org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding CardStatusLayout, int fieldId) {
        // Only cardViewModel changes count; 0x1 lies outside mask 0x6, so such a change reruns
        // only the included binding through executeBindingsOn.
        if (fieldId == BR.cardViewModel) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the same lock the setters use, so a bit set during
            // this pass survives for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.stock.state.SwitchBase transactionData = mTransactionData;

        if ((dirtyFlags & 0x6L) != 0) {
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.recycler, transactionData);
                this.statusLayout.setViewModel(transactionData);
        }
        // Runs after setViewModel above so that the included binding binds the value it was just
        // handed.
        executeBindingsOn(statusLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statusLayout
        flag 1 (0x2L): transactionData
        flag 2 (0x4L): null
    flag mapping end*/
}
