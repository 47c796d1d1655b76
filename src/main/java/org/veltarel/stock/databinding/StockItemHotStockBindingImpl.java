/*
 * Implements the hot-stock item binding. setViewModel and setTitle record which input changed as
 * separate bits in mDirtyFlags and request a rebind, and executeBindings then pushes only the
 * affected values into the views. Bit 0x1 is the view model, 0x2 the title and 0x4 a full
 * invalidate, so a title change alone leaves the view-model views untouched. The view model and
 * its nested model are read once per pass, and nothing inside them is observed.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class StockItemHotStockBindingImpl extends StockItemHotStockBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public StockItemHotStockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings builds 7 entries: index 0 is the root ConstraintLayout and 1 to 6 are the
        // base-class views. They are passed out of index order; for example, nameText is index 6
        // and divider is index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StockItemHotStockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.veltarel.finance.view.AutomaticScalingTextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (org.veltarel.finance.view.AutomaticScalingTextView) bindings[5]
            , (org.veltarel.finance.view.AutomaticScalingTextView) bindings[4]
            , (org.veltarel.finance.view.AutomaticScalingTextView) bindings[3]
            , (org.veltarel.resource.GKDSolidLine) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankValueText.setTag(null);
        this.nameText.setTag(null);
        this.quoteBaseText.setTag(null);
        this.priceText.setTag(null);
        this.rankText.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and the 0x6 tests, so every view is rebound on the next
                // pass.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Two variable ids are handled, each routed to its typed setter. An unknown id returns
        // false and changes nothing.
        if (BR.hotItemViewModel == variableId) {
            setViewModel((org.veltarel.stock.viewmodles.item.StockHotItemViewModel) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.veltarel.stock.viewmodles.item.StockHotItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hotItemViewModel);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // Only sets bit 0x2. For example, flags 0x2 give 0x2 & 0x6 = 2 but 0x2 & 0x5 = 0, so the
        // next pass updates rankValueText's text and skips every view-model adapter.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together under the lock, so changes made during binding raise new
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.stock.viewmodles.item.StockHotItemViewModel viewModel = mViewModel;
        java.lang.String viewModelHotNewPrice = null;
        java.lang.String title = mTitle;
        java.lang.String viewModelModelQuoteBaseName = null;
        java.lang.String viewModelModelShowCode = null;
        java.lang.String viewModelRankValue = null;
        org.veltarel.stock.model.StockHotItemModel viewModelModel = null;
        boolean viewModelGoneLine = false;

        // Mask 0x5 is the view-model bit plus the invalidate bit.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.rankValue
                    viewModelRankValue = viewModel.getRankValue();
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                    // read viewModel.goneLine
                    viewModelGoneLine = viewModel.getGoneLine();
                    // read viewModel.hotNewPrice
                    viewModelHotNewPrice = viewModel.getHotNewPrice();
                }


                // A null view model leaves the nested model null too, so the code and base name
                // bind as null.
                if (viewModelModel != null) {
                    // read viewModel.model.quoteBaseName
                    viewModelModelQuoteBaseName = viewModelModel.getQuoteBaseName();
                    // read viewModel.model.showCode
                    viewModelModelShowCode = viewModelModel.getShowCode();
                }
        }
        // Mask 0x6 is the title bit plus the invalidate bit.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankValueText, title);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs after the title text is set on the same view. It receives the whole view model,
            // which may be null, rather than one property.
            org.veltarel.stock.adapter.binding.StockRankBindingAdapter.bindTextStyleAndTextColor(this.rankValueText, viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelModelShowCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quoteBaseText, viewModelModelQuoteBaseName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelHotNewPrice);
            // The price colour is chosen from the nested model, which is null whenever the view
            // model is null.
            org.veltarel.stock.adapter.binding.StockRankBindingAdapter.bindRankNewPriceTextColor(this.priceText, viewModelModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankText, viewModelRankValue);
            org.veltarel.stock.adapter.binding.StockRankBindingAdapter.bindRankTypeTextColor(this.rankText, viewModel);
            // The divider follows getGoneLine; with a null view model, goneLine stays false.
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindIsGone(this.divider, viewModelGoneLine);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
