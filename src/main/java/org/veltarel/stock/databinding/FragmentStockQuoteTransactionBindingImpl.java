/*
 * Binds a scrolling transaction panel to a SwitchBase state object and a network-failure listener,
 * and drives an included status card along with it. The constructor puts the inflated views into
 * numbered slots, registers the included binding as observed field 0, then calls invalidateAll so
 * the first pass applies everything. Each setter stores its value, sets one dirty bit and asks for
 * a rebind. executeBindings takes and clears the bits under the instance lock and pushes only the
 * values whose bits were set. The dirty word is shared between setters and the binding pass and is
 * only read or written while holding the instance monitor.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.BR;

public class FragmentStockQuoteTransactionBindingImpl extends FragmentStockQuoteTransactionBinding  {

    /**
     * Slot 1, the FrameLayout, hosts one included status layout whose binding lands in slot 5; the
     * size 11 matches the slot count passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1,
                new String[] {"stock_common_card_status_layout"},
                new int[] {5},
                new int[] {org.veltarel.stock.R.layout.stock_common_card_status_layout});
        // Views without binding expressions are reached only through this id table, filling slots
        // 6 to 10; slots 0 to 4 are found without it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.cl_transaction_title, 6);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_stock_quote_transaction_title, 7);
        sViewsWithIds.put(org.veltarel.stock.R.id.rl_date_selector, 8);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_data, 9);
        sViewsWithIds.put(org.veltarel.stock.R.id.ll_transaction_content, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    // bit 0: status layout, bit 1: network failure listener, bit 2: view model, bit 3: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentStockQuoteTransactionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-element array with the root scroll view at index 0, and the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentStockQuoteTransactionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the included status binding is the single observed
        // field, registered by setContainedBinding below.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (org.ellalix.widget.button.round.RoundLinearLayout) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (StockCommonCardStatusLayoutBinding) bindings[5]
                );
        // Clearing the tags removes the markers mapBindings used to locate these bound views.
        this.chartContainer.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        this.thirdTextView.setTag(null);
        // Links the included binding to this one, so its changes reach onFieldChange with local id
        // 0.
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        // The field starts with every bit set, and invalidateAll narrows it to 0x8. Both checks in
        // executeBindings accept 0x8, so the first pass binds the view model and the listener.
        invalidateAll();
    }

    /**
     * Resets the local state to bit 3 alone and cascades to the included layout, so both rebind
     * fully on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        statusLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any local bit is set, or if the included binding has pending work of
     * its own.
     */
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

    /**
     * The networkState id goes to setNetworkFailure and transactionData to setViewModel, and any
     * other id returns false. The casts are unchecked, so a value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.networkState == variableId) {
            setNetworkFailure((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BR.transactionData == variableId) {
            setViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Views are not touched here: the listener is stored, bit 1 is set, observers of networkState
     * are notified, and a rebind is scheduled.
     */
    @Override
    public void setNetworkFailure(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener NetworkFailure) {
        this.mNetworkFailure = NetworkFailure;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.networkState);
        super.requestRebind();
    }
    /**
     * Follows the same pattern with bit 2. For example, a new model sets 0x4, which matches 0xc
     * but not 0xa, so only the state-driven bindings rerun.
     */
    @Override
    public void setViewModel(@Nullable org.veltarel.stock.state.SwitchBase ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.transactionData);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the included layout, so both observe with the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusLayout((StockCommonCardStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change reported as BR._all sets bit 0 and returns true so that a rebind is scheduled;
     * narrower field ids are ignored.
     */
    private boolean onChangeStatusLayout(StockCommonCardStatusLayoutBinding ViewModel, int fieldId) {
        if (fieldId == BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener networkFailure = mNetworkFailure;
        org.veltarel.stock.state.SwitchBase viewModel = mViewModel;

        // 0xc covers bit 2 or bit 3. A new view model or a full invalidation reapplies the success
        // state to the three content views and hands the model to the status layout.
        if ((dirtyFlags & 0xcL) != 0) {
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.chartContainer, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.recyclerView, viewModel);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.thirdTextView, viewModel);
            this.statusLayout.setViewModel(viewModel);
        }
        // 0xa covers bit 1 or bit 3, so the error click listener is set again only when it changes
        // or on a full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            this.statusLayout.setErrorClickListener(networkFailure);
        }
        // The included binding flushes its own pending work on every pass, whichever local bits
        // were set.
        executeBindingsOn(statusLayout);
    }
}
