/*
 * Fills the hot-plate quote item from a StockHotPlateQuoteViewModel. setViewModel sets dirty bit
 * 0x1 and invalidateAll sets 0x2. executeBindings takes and clears the bits; when either is
 * present, it reads the view model and its nested model, then pushes two plain texts and three
 * values formatted by StockHotPlateBindingAdapter. Values inside the view model are not observed,
 * so the views change only when setViewModel or invalidateAll is called again.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class StockItemHotStockQuoteBindingImpl extends StockItemHotStockQuoteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public StockItemHotStockQuoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 6 entries: index 0 is the root ConstraintLayout and 1 to 5 are the text views; for
        // example, priceText is index 1 and quoteMpText is index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StockItemHotStockQuoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.veltarel.resource.MidBlackTextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (org.veltarel.resource.MidBlackTextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (org.veltarel.resource.MidBlackTextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.quoteNameText.setTag(null);
        this.priceText.setTag(null);
        this.quoteMpText.setTag(null);
        this.varietyNameText.setTag(null);
        this.nowPriceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which alone makes the next pass rebind every
                // view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.quoteViewModel is handled; a value of another type fails the cast.
        if (BR.quoteViewModel == variableId) {
            setViewModel((org.veltarel.stock.viewmodles.item.StockHotPlateQuoteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.veltarel.stock.viewmodles.item.StockHotPlateQuoteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners learn the variable changed now, while the views update later when the
        // scheduled rebind runs.
        notifyPropertyChanged(BR.quoteViewModel);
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
            // Copy and reset happen in one locked step, so a concurrent setViewModel is not lost
            // and triggers another pass instead.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.stock.viewmodles.item.StockHotPlateQuoteViewModel viewModel = mViewModel;
        java.lang.String viewModelModelNowPrice = null;
        java.lang.String viewModelModelMp = null;
        java.lang.String viewModelVarietyName = null;
        java.lang.String viewModelModelQuoteMp = null;
        java.lang.String viewModelBaseName = null;
        org.veltarel.stock.model.StockHotPlateQuoteModel viewModelModel = null;

        // True for a new view model (0x1), an invalidate (0x2) or both.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.varietyName
                    viewModelVarietyName = viewModel.getVarietyName();
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                    // read viewModel.baseName
                    viewModelBaseName = viewModel.getBaseName();
                }


                // With a null view model or nested model, the now-price and mp strings stay null
                // and the adapters receive null.
                if (viewModelModel != null) {
                    // read viewModel.model.nowPrice
                    viewModelModelNowPrice = viewModelModel.getNowPrice();
                    // read viewModel.model.mp
                    viewModelModelMp = viewModelModel.getMp();
                    // read viewModel.model.quoteMp
                    viewModelModelQuoteMp = viewModelModel.getQuoteMp();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // quoteNameText shows model.mp and quoteMpText shows model.quoteMp, both through the
            // same mp formatter. priceText shows the view model's base name as plain text.
            org.veltarel.stock.adapter.binding.StockHotPlateBindingAdapter.bindHotPlateMpText(this.quoteNameText, viewModelModelMp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelBaseName);
            org.veltarel.stock.adapter.binding.StockHotPlateBindingAdapter.bindHotPlateMpText(this.quoteMpText, viewModelModelQuoteMp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.varietyNameText, viewModelVarietyName);
            org.veltarel.stock.adapter.binding.StockHotPlateBindingAdapter.bindHotPlatePriceText(this.nowPriceText, viewModelModelNowPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
