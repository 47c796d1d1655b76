/*
 * Binds a chart fragment layout whose container includes the common status card as a nested
 * binding. Setters for the listener and view model mark their bits and request a rebind.
 * executeBindings shows the change view and chart through bindUISuccessStatus, forwards the view
 * model and listener into the nested binding, and then runs the nested binding's pending work in
 * the same pass. invalidateAll, hasPendingBindings and setLifecycleOwner also reach into the
 * nested binding, so the outer and inner layouts stay in step.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;
import org.veltarel.stock.R;

public class StockFragmentChangeChartBindingImpl extends StockFragmentChangeChartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The status card is included inside the view at slot 1, the container, and its binding is
        // stored at slot 4; 7 matches the bindings array size.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"stock_common_card_status_layout"},
            new int[] {4},
            new int[] { org.veltarel.stock.R.layout.stock_common_card_status_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.view_line, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout containerLayout;

    public StockFragmentChangeChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StockFragmentChangeChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: field 0 is the nested status binding, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (org.veltarel.stock.widget.StockChangeView) bindings[3]
            , (com.kingbi.corechart.charts.CandleStickChart) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.FrameLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.changeView.setTag(null);
        this.candleStickChart.setTag(null);
        // Registers the nested binding with this one so it is treated as part of this layout's
        // binding.
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is invalidate-all; 0x1 is the nested card's status change, 0x2 the
                // listener and 0x4 the view model.
                mDirtyFlags = 0x8L;
        }
        // The nested card is invalidated too; otherwise its views would keep old values after an
        // outer invalidate.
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
        // Pending work in the nested card also counts, because the executeBindings here is what
        // runs it.
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.errorClickListener == variableId) {
            setErrorClickListener((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BR.stockViewModel == variableId) {
            setViewModel((org.veltarel.stock.state.SwitchBase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setErrorClickListener(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener errorClickListener) {
        this.mErrorClickListener = errorClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorClickListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable org.veltarel.stock.state.SwitchBase viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.stockViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the card observes with the same lifecycle owner as this layout.
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the nested card; any other local field id returns false.
                return onStatusChanged((org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onStatusChanged(org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding StatusLayout, int fieldId) {
        // Only a BR.status change sets bit 0x1 and returns true to schedule a pass. Neither mask
        // in executeBindings includes 0x1; the card is reached through executeBindingsOn.
        if (fieldId == BR.status) {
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
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener errorClickListener = mErrorClickListener;
        org.veltarel.stock.state.SwitchBase viewModel = mViewModel;
        // Mask 0xc is the view model bit 0x4 or the all bit 0x8. Example: a view-model-only change
        // gives flags 0x4; 0x4 & 0xc = 0x4 runs both success adapters and updates the card, while
        // 0x4 & 0xa = 0 leaves the listener alone.
        if ((dirtyFlags & 0xcL) != 0) {
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.changeView, viewModel);
                org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.candleStickChart, viewModel);
                this.statusLayout.setViewModel(viewModel);
        }

        // Mask 0xa is the listener bit 0x2 or the all bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            this.statusLayout.setErrorClickListener(errorClickListener);
        }
        // Runs after the forwarding above so the card's own pass sees the values just set in this
        // pass.
        executeBindingsOn(statusLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
