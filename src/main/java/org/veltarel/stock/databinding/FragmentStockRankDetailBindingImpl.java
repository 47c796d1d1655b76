/*
 * Binds the rank detail screen to a SwitchBase state and a network-state listener. The state
 * drives the stock list's success status and the included status card; the listener becomes the
 * card's error click handler. Slot mapping happens once in the constructor, the included binding
 * is registered as observed field 0, and invalidateAll queues a full first pass. Setters and the
 * binding pass communicate through a dirty word guarded by the instance monitor, and each pass
 * applies only what its bits select.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.stock.BR;

public class FragmentStockRankDetailBindingImpl extends FragmentStockRankDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the FrameLayout, hosts the included status layout, bound into slot 3 of the
        // 13-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1,
                new String[] {"stock_common_card_status_layout"},
                new int[] {3},
                new int[] {org.veltarel.stock.R.layout.stock_common_card_status_layout});
        // Maps ids to slots 4 to 12, covering the title bar, tabs, header texts and refresh
        // container; slots 0 to 3 come from elsewhere in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.title_bar, 4);
        sViewsWithIds.put(org.veltarel.stock.R.id.gkd_tab_hot, 5);
        sViewsWithIds.put(org.veltarel.stock.R.id.rv_rank_tab, 6);
        sViewsWithIds.put(org.veltarel.stock.R.id.cl_list_top, 7);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_industry, 8);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_tab_type, 9);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_new_price, 10);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_name, 11);
        sViewsWithIds.put(org.veltarel.stock.R.id.srl_refresh_stock_rank, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    // bit 0: status layout, bit 1: network state listener, bit 2: transaction data, bit 3: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentStockRankDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 must equal the size passed to IncludedLayouts, since both describe the same slot
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentStockRankDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 is the header row, slot 2 the stock list and slot 12 the refresh container, cast
        // in the order the base constructor expects.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (com.veltarel.stockresource.CommonTabLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[12]
                , (org.ellalix.widget.TitleBar) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (StockCommonCardStatusLayoutBinding) bindings[3]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Only views found through their tags have those tags cleared; the id-mapped views keep
        // theirs.
        this.stockList.setTag(null);
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        // This runs last, after every slot is assigned, so the first pass finds all views in
        // place.
        invalidateAll();
    }

    /**
     * Bit 3 alone selects both update branches; the included card is invalidated as well, so the
     * whole screen rebinds.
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
     * Checks the local bits first and then the included card, returning true as soon as either has
     * work.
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
     * Returns true only for networkState and transactionData; any other id stores nothing and
     * returns false.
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
     * Setting a listener marks bit 1, which selects only the listener branch of the next pass
     * unless bit 3 is also set.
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
     * Setting the state marks bit 2. For example, flags of 0x4 pass the 0xc test and fail the 0xa
     * test, so only the list and card model update.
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
     * Passes the owner down so that the included card's observers follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local id 0 is the included status card; no other local field exists because the field count
     * is 1.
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
     * A field-specific change is ignored and returns false; only BR._all sets bit 0.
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
     * Zeroing the flags inside the lock keeps any setter running concurrently from losing its bit:
     * it will trigger a later pass.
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

        // Reapplies the stock list's success status and the card model when the state changes or
        // on a full invalidation.
        if ((dirtyFlags & 0xcL) != 0) {
            org.veltarel.stock.adapter.binding.StockRankBindingAdapter.bindRankUiSuccessStatus(this.stockList, transactionData);
            this.statusLayout.setViewModel(transactionData);
        }
        // The error click listener is set again when it changes or on invalidation, and may be set
        // to null.
        if ((dirtyFlags & 0xaL) != 0) {
            this.statusLayout.setErrorClickListener(networkState);
        }
        // The included card executes its own pending bindings on every pass.
        executeBindingsOn(statusLayout);
    }
}
