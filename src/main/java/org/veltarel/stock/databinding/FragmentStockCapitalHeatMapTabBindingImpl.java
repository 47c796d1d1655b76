/*
 * Generated binding that drives the heat-map tab from three variables and one nested binding. Each
 * setter raises its own bit in mDirtyFlags (retryListener 0x2, viewModel 0x4, heatMapList 0x8) and
 * requests a rebind; invalidateAll sets 0x10, which every mask in executeBindings includes.
 * executeBindings pushes the list into heatMapView, the view model into the container adapter and
 * the status layout, and the listener into the status layout's error click. It then executes the
 * nested binding. The lifecycle owner and invalidation are forwarded to statusLayout, so both
 * bindings stay in step.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.button.round.RoundFrameLayout;
import org.veltarel.stock.R;
import org.veltarel.stock.BR;
import org.veltarel.stock.adapter.binding.CommonBindingAdapter;
import org.veltarel.stock.state.SwitchBase;

public class FragmentStockCapitalHeatMapTabBindingImpl extends FragmentStockCapitalHeatMapTabBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots in total; the layout included under the root (slot 0) with the tag
        // stock_common_card_status_layout is bound into slot 3 as its own binding.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"stock_common_card_status_layout"},
            new int[] {3},
            new int[] {R.layout.stock_common_card_status_layout});
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final RoundFrameLayout mboundView1;

    public FragmentStockCapitalHeatMapTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentStockCapitalHeatMapTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for statusLayout, which onFieldChange watches
        // for statusViewModel changes.
        super(bindingComponent, root, 1
            , (org.veltarel.stock.widget.StockCapitalHeatMapView) bindings[2]
            , (org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) bindings[3]
            );
        this.heatMapView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.ellalix.widget.button.round.RoundFrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the container of statusLayout, so rebind requests from the child go
        // through this binding.
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // The child is invalidated too; otherwise a full invalidation would leave its own bindings
        // stale.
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
        // Pending work in the nested binding counts as pending here, because executeBindingsOn
        // runs it as part of this pass.
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.retryListener == variableId) {
            setRetryListener((NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BR.heatMapViewModel == variableId) {
            setViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else if (BR.heatMapList == variableId) {
            setHeatMapList((java.util.List<org.veltarel.stock.model.StockHeatMapModel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRetryListener(@Nullable NetworkFailureLayout.NetworkFailureListener retryListener) {
        this.retryListener = retryListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.retryListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SwitchBase viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.heatMapViewModel);
        super.requestRebind();
    }
    @Override
    public void setHeatMapList(@Nullable java.util.List<org.veltarel.stock.model.StockHeatMapModel> heatMapList) {
        this.heatMapList = heatMapList;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.heatMapList);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so any LiveData it observes follows the same
        // lifecycle.
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStatusLayoutChanged((org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onStatusLayoutChanged(StockCommonCardStatusLayoutBinding StatusLayout, int fieldId) {
        // Only a statusViewModel change in the child raises bit 0x1 and returns true; other
        // property changes in the child are ignored.
        if (fieldId == BR.statusViewModel) {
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
        NetworkFailureLayout.NetworkFailureListener retryListener = this.retryListener;
        org.veltarel.stock.state.SwitchBase viewModel = this.viewModel;
        java.util.List<org.veltarel.stock.model.StockHeatMapModel> heatMapList = this.heatMapList;

        // Example: a lone setHeatMapList leaves 0x8, which matches 0x18 here but neither 0x14 nor
        // 0x12, so only the heat map is updated.
        if ((dirtyFlags & 0x18L) != 0) {

            this.heatMapView.setMappableItems(heatMapList);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            CommonBindingAdapter.bindUISuccessStatus(mboundView1, viewModel);
            this.statusLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.statusLayout.setErrorClickListener(retryListener);
        }
        // Bit 0x1 is in no mask above, so a statusViewModel change reaches the screen only through
        // this call, which runs the nested binding's own pending work.
        executeBindingsOn(statusLayout);
    }
    /**
     * Every bit starts set; the constructor's invalidateAll replaces the value with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): statusLayout
        flag 1 (0x2L): retryListener
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): heatMapList
        flag 4 (0x10L): null
    flag mapping end*/
}
