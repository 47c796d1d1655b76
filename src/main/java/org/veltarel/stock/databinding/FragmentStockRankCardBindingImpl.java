/*
 * Binds a rank card layout to a SwitchBase state and a network-state listener, pushing the state
 * into the rank list and an included status card. Views are first resolved into 13 numbered slots
 * and passed to the base constructor; the included binding is then registered as observed field 0.
 * Setters record values and dirty bits, and executeBindings later applies only what those bits
 * select. The dirty word is shared state guarded by the instance monitor, and invalidateAll is
 * called at construction so the first pass covers every binding.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.BR;

public class FragmentStockRankCardBindingImpl extends FragmentStockRankCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 13 covers slots 0 to 12. Slot 1, the RelativeLayout, holds the included status
        // layout, whose binding goes in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1,
                new String[] {"stock_common_card_status_layout"},
                new int[] {3},
                new int[] {org.veltarel.stock.R.layout.stock_common_card_status_layout});
        // Maps the ids of views without binding expressions to slots 4 to 12. The root in slot 0
        // and the rank list in slot 2 are found without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.view_line, 4);
        sViewsWithIds.put(org.veltarel.stock.R.id.gkd_tab_hot, 5);
        sViewsWithIds.put(org.veltarel.stock.R.id.iv_more, 6);
        sViewsWithIds.put(org.veltarel.stock.R.id.rv_rank_tab, 7);
        sViewsWithIds.put(org.veltarel.stock.R.id.cl_list_top, 8);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_industry, 9);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_tab_type, 10);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_new_price, 11);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_name, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // bit 0: status layout, bit 1: network state listener, bit 2: transaction data, bit 3: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentStockRankCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The returned array is indexed by slot, so any change in slot numbers must match the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentStockRankCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 8 is the header row,
        // slot 5 the tab layout and slot 2 the rank list.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (com.veltarel.stockresource.CommonTabLayout) bindings[5]
                , (org.veltarel.resource.IconFontTextView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.view.View) bindings[4]
                , (StockCommonCardStatusLayoutBinding) bindings[3]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags are cleared only on views not listed in sViewsWithIds, which are the ones located
        // through their tags.
        this.rankList.setTag(null);
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        // Both bindings take effect on the first pass because invalidateAll replaces the all-ones
        // initial value with bit 3.
        invalidateAll();
    }

    /**
     * Sets the flags to bit 3 alone, which satisfies both checks in executeBindings, and
     * invalidates the included card too.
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
     * Stays true while any local bit is set or while the included card still has work queued.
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
     * For example, setVariable(BR.transactionData, state) calls setTransactionData and returns
     * true, while an unknown id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.networkState == variableId) {
            setNetworkState((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BR.transactionData == variableId) {
            setTransactionData((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 1 and requests a rebind; the listener reaches the status card only in the next
     * executeBindings pass.
     */
    @Override
    public void setNetworkState(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener NetworkState) {
        this.mNetworkState = NetworkState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.networkState);
        super.requestRebind();
    }
    /**
     * Sets bit 2, which matches mask 0xc, so the next pass reruns the rank list adapter and
     * updates the status card model.
     */
    @Override
    public void setTransactionData(@Nullable org.veltarel.stock.state.SwitchBase TransactionData) {
        this.mTransactionData = TransactionData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.transactionData);
        super.requestRebind();
    }

    /**
     * Keeps the included card on the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local id 0, the included card, is tracked; every other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusLayout((StockCommonCardStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change, BR._all, sets bit 0 and asks for a rebind.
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

    /**
     * Snapshots and clears the flags under the lock, then reads the two fields once, so both
     * checks below see one consistent set of values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener networkState = mNetworkState;
        org.veltarel.stock.state.SwitchBase transactionData = mTransactionData;

        // A changed state or a full invalidation reapplies the rank list's success status and
        // passes the state, possibly null, to the status card.
        if ((dirtyFlags & 0xcL) != 0) {
            org.veltarel.stock.adapter.binding.StockRankBindingAdapter.bindRankUiSuccessStatus(this.rankList, transactionData);
            this.statusLayout.setViewModel(transactionData);
        }
        // The listener is pushed only when bit 1 or bit 3 is set; setting only the state leaves
        // the card's existing listener in place.
        if ((dirtyFlags & 0xaL) != 0) {
            this.statusLayout.setErrorClickListener(networkState);
        }
        // Runs the included card's own pending bindings on every pass.
        executeBindingsOn(statusLayout);
    }
}
