/*
 * Binds one view model of the ups-and-downs kind to a scrolling quotes panel that has a bar chart,
 * a ratio view and two count labels. setViewModel or invalidateAll sets a bit in mDirtyFlags and
 * calls requestRebind. The data binding runtime later runs executeBindings, which takes and clears
 * the bits under the object lock, reads four values from the view model once and pushes them to
 * the views through binding adapters. Views with no expression are only located by id and handed
 * to the superclass constructor.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import org.ellalix.widget.CapitalFlowBarChartView;
import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefresh.StateNestedScrollView;
import org.veltarel.stock.BR;
import org.veltarel.stock.R;
import org.veltarel.stock.adapter.binding.StockChartBindingAdapter;
import org.veltarel.stock.model.StockChangeListModel;
import org.veltarel.stock.viewmodles.UpsAndDownsViewModel;
import org.veltarel.stock.widget.StockFundHorizontalView;
import org.veltarel.stock.widget.StockFundVerticalView;
import org.veltarel.stock.widget.StockMainInOutSummaryView;

public class StockFragmentQuotesPlateBindingImpl extends StockFragmentQuotesPlateBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 5 to 18 of the array that mapBindings fills. Slots 0 to 4 are not
     * listed here; they are exactly the five views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_center, 5);
        sViewsWithIds.put(R.id.cl_top, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.tv_update_time, 8);
        sViewsWithIds.put(R.id.cl_summary_view_title, 9);
        sViewsWithIds.put(R.id.tv_summary_label1, 10);
        sViewsWithIds.put(R.id.summary_view, 11);
        sViewsWithIds.put(R.id.fund_distribution_view, 12);
        sViewsWithIds.put(R.id.tv_label1, 13);
        sViewsWithIds.put(R.id.fund_distribution_vertical_view, 14);
        sViewsWithIds.put(R.id.view_space, 15);
        sViewsWithIds.put(R.id.tv_tips, 16);
        sViewsWithIds.put(R.id.loading_layout, 17);
        sViewsWithIds.put(R.id.net_error, 18);
    }
    // views
    private final StateNestedScrollView scrollView;
    // Bit 0x1: view model changed; bit 0x2: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;

    public StockFragmentQuotesPlateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 is the array length, so it must exceed the highest slot used, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Argument order must match the superclass constructor's parameters, and each cast fails with
     * ClassCastException if the layout holds another view type at that slot. The leading 0 is the
     * local field count, so no observables are tracked.
     */
    private StockFragmentQuotesPlateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CapitalFlowBarChartView) bindings[1]
            , (RelativeLayout) bindings[5]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[6]
            , (StockFundVerticalView) bindings[14]
            , (StockFundHorizontalView) bindings[12]
            , (LoadingLayout) bindings[17]
            , (LandscapeRatioView) bindings[2]
            , (NestedNetworkFailureLayout) bindings[18]
            , (StockMainInOutSummaryView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (View) bindings[15]
            );
        // Clears the tags that mapBindings read to find these five expression-bearing views, once
        // they are found.
        this.barChartView.setTag(null);
        this.ratioView.setTag(null);
        this.scrollView = (StateNestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tvDownLimitCount.setTag(null);
        this.tvUpsLimitCount.setTag(null);
        setRootTag(root);
        // Starts the first pass with the full-rebind bit, so every view is bound even before a
        // view model arrives; with none, each adapter gets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones start value is replaced by 0x2, which
                // executeBindings treats like any bit in 0x3.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the upsAndDownsViewModel id is accepted, and the cast throws on another type. Any
        // other id returns false, telling the caller this layout has no such variable.
        if (BR.upsAndDownsViewModel == variableId) {
            setViewModel((UpsAndDownsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(UpsAndDownsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.upsAndDownsViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so returning false requests
        // no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together under the lock means a setViewModel arriving
            // during binding leaves a fresh bit and its own requestRebind, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelStockUpsLimitCountStr = null;
        UpsAndDownsViewModel viewModel = mViewModel;
        String viewModelStockDownLimitCountStr = null;
        List<Float> viewModelRatioList = null;
        List<StockChangeListModel> viewModelUpsAndDownsList = null;

        // Mask 0x3 covers both bits. For example, setViewModel right after construction leaves 0x2
        // | 0x1 = 0x3, which is nonzero, so all four values are read. A pass with flags at 0
        // changes no view.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves all four locals null, and those nulls are still passed
                // to the adapters below.
                if (viewModel != null) {
                    // read viewModel.getStockUpsLimitCountStr()
                    viewModelStockUpsLimitCountStr = viewModel.getStockUpsLimitCountStr();
                    // read viewModel.getStockDownLimitCountStr()
                    viewModelStockDownLimitCountStr = viewModel.getStockDownLimitCountStr();
                    // read viewModel.getRatioList()
                    viewModelRatioList = viewModel.getRatioList();
                    // read viewModel.getUpsAndDownsList()
                    viewModelUpsAndDownsList = viewModel.getUpsAndDownsList();
                }
        }
        // There is no per-property bit, so one changed value rewrites all four views.
        if ((dirtyFlags & 0x3L) != 0) {

            StockChartBindingAdapter.bindUpsAndDownsData(this.barChartView, viewModelUpsAndDownsList);
            StockChartBindingAdapter.bindLandscapeRatio(this.ratioView, viewModelRatioList);
            TextViewBindingAdapter.setText(this.tvDownLimitCount, viewModelStockDownLimitCountStr);
            TextViewBindingAdapter.setText(this.tvUpsLimitCount, viewModelStockUpsLimitCountStr);
        }
    }
}
