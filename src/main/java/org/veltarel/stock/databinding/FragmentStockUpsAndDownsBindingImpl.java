/*
 * Binds the ups-and-downs card: a FrameLayout wraps an included status card and a ConstraintLayout
 * holding the bar chart, the ratio bar and the description text. Each of the three setters sets
 * its own dirty bit (0x2, 0x4 or 0x8) and requests a rebind. executeBindings copies the bits and
 * updates only the views whose inputs changed, then runs the included binding. Invalidation,
 * pending checks and the lifecycle owner are passed on to the included card binding.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class FragmentStockUpsAndDownsBindingImpl extends FragmentStockUpsAndDownsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots are used: 0 to 5 are tagged views, 6 is the included status card inside slot
        // 1, and 7 and 8 are id-only views.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"stock_common_card_status_layout"},
            new int[] {6},
            new int[] {org.veltarel.stock.R.layout.stock_common_card_status_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.veltarel.stock.R.id.view_line, 7);
        sViewsWithIds.put(org.veltarel.stock.R.id.tv_title, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public FragmentStockUpsAndDownsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentStockUpsAndDownsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the included card binding, tracked as field 0 and flag
        // 0x1.
        super(bindingComponent, root, 1
            , (org.ellalix.widget.CapitalFlowBarChartView) bindings[3]
            , (org.ellalix.widget.LandscapeRatioView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (org.veltarel.stock.widget.UpsBottomDescTextView) bindings[5]
            , (android.view.View) bindings[7]
            , (org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) bindings[6]
            );
        this.capitalFlowChart.setTag(null);
        this.ratioView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.upsBottomDescView.setTag(null);
        setContainedBinding(this.cardStatusBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit and is part of all three masks below (0x14, 0x18,
                // 0x12), so it refreshes every group of views.
                mDirtyFlags = 0x10L;
        }
        cardStatusBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cardStatusBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id; unknown ids return false and leave all state untouched.
        if (BR.networkStatus == variableId) {
            setNetworkStatus((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((org.veltarel.stock.viewmodles.UpsAndDownsViewModel) variable);
        }
        else if (BR.stockViewModel == variableId) {
            setStockViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNetworkStatus(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener NetworkStatus) {
        this.mNetworkStatus = NetworkStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.networkStatus);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable org.veltarel.stock.viewmodles.UpsAndDownsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setStockViewModel(@Nullable org.veltarel.stock.state.SwitchBase StockViewModel) {
        this.mStockViewModel = StockViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.stockViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Makes the included card observe with the same lifecycle owner as this binding.
        this.cardStatusBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCardStatusBinding((org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardStatusBinding(org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding CardStatusBinding, int fieldId) {
        // A cardViewModel change sets 0x1, which none of the masks in executeBindings include, so
        // only executeBindingsOn reruns the card.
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
            // Read and cleared under the setters' lock so that a bit set mid-pass is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener networkStatus = mNetworkStatus;
        java.util.List<java.lang.Float> viewModelRatioList = null;
        java.lang.String viewModelStockUpsAndDownCountStr = null;
        org.veltarel.stock.viewmodles.UpsAndDownsViewModel viewModel = mViewModel;
        org.veltarel.stock.state.SwitchBase stockViewModel = mStockViewModel;
        java.util.List<org.veltarel.stock.model.StockChangeListModel> viewModelUpsAndDownsList = null;

        // Mask 0x14 means viewModel or full rebind; the three values stay null when the view model
        // is null, and the chart, ratio and text calls then receive nulls.
        if ((dirtyFlags & 0x14L) != 0) {


                if (viewModel != null) {
                    // read viewModel.ratioList
                    viewModelRatioList = viewModel.getRatioList();
                    // read viewModel.stockUpsAndDownCountStr
                    viewModelStockUpsAndDownCountStr = viewModel.getStockUpsAndDownCountStr();
                    // read viewModel.upsAndDownsList
                    viewModelUpsAndDownsList = viewModel.getUpsAndDownsList();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            org.veltarel.stock.adapter.binding.StockChartBindingAdapter.bindUpsAndDownsData(this.capitalFlowChart, viewModelUpsAndDownsList);
            org.veltarel.stock.adapter.binding.StockChartBindingAdapter.bindLandscapeRatio(this.ratioView, viewModelRatioList);
            this.upsBottomDescView.setUpsAndDownString(viewModelStockUpsAndDownCountStr);
        }
        // Mask 0x18: for example, setStockViewModel alone gives 0x8, and 0x8 & 0x14 is 0, so the
        // charts are not recomputed and only the status views update.
        if ((dirtyFlags & 0x18L) != 0) {
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.mboundView2, stockViewModel);
            this.cardStatusBinding.setViewModel(stockViewModel);
        }
        // Mask 0x12: the card's error click listener is replaced only on a listener change or a
        // full rebind.
        if ((dirtyFlags & 0x12L) != 0) {
            this.cardStatusBinding.setErrorClickListener(networkStatus);
        }
        // Runs last so that the card binds with the state and listener set in this pass.
        executeBindingsOn(cardStatusBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardStatusBinding
        flag 1 (0x2L): networkStatus
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): stockViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
