/*
 * Binds an international quote content row and drives its change animations. setViewModel or
 * setVariable stores an InternationalQuoteItemViewModel, marks bit 0x1 and requests a rebind,
 * while invalidateAll marks bit 0x2. executeBindings reads six values from the model, sets the
 * name, price-update and margin texts, and passes both the previous and the new price update and
 * margin to QuoteAnimationBindings for the trend icon and text colours. It then stores the new
 * numbers in lastPriceUpdate and lastMarginDouble, the only state carried from one pass to the
 * next.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.BindingIds;

public class ItemLayoutInternationalContentBindingImpl extends ItemLayoutInternationalContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All six slots come from mapBindings: 0 is the FrameLayout root, 1 the trend icon, 2 the
     * name, 3 the price-update text, 4 the margin price and 5 the margin percent; the super call
     * passes them in the superclass's parameter order.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.FrameLayout container;

    public ItemLayoutInternationalContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLayoutInternationalContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (org.veltarel.resource.MidBlackTextView) bindings[3]
            , (org.veltarel.finance.view.AutoMaxTextView) bindings[2]
            , (org.veltarel.resource.NormalTextView) bindings[4]
            , (org.veltarel.resource.NormalTextView) bindings[5]
            );
        this.trendIcon.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.priceUpdateText.setTag(null);
        this.quoteName.setTag(null);
        this.marginPrice.setTag(null);
        this.marginPercent.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first pass runs; lastPriceUpdate and lastMarginDouble are
        // still 0.0 then, so that pass compares against zero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the viewModel id is accepted; any other id returns false and changes nothing.
        if (BindingIds.viewModel == variableId) {
            setViewModel((org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only setViewModel and invalidateAll mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock lets a setViewModel call made during this pass
            // mark bits for a further pass.
            mDirtyFlags = 0;
        }
        // Numbers default to 0.0 and strings to null, which is what the views and animation
        // bindings receive when viewModel is null.
        double viewModelMarginDouble = 0.0;
        java.lang.String viewModelQuoteName = null;
        java.lang.String viewModelMarginPrice = null;
        double viewModelPriceUpdate = 0.0;
        java.lang.String viewModelPriceUpdateStr = null;
        org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelMarginPercent = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.quoteName
                    viewModelQuoteName = viewModel.getQuoteName();
                    // read viewModel.marginPrice
                    viewModelMarginPrice = viewModel.getMarginPrice();
                    // read viewModel.priceUpdate
                    viewModelPriceUpdate = viewModel.getPriceUpdate();
                    // read viewModel.priceUpdateStr
                    viewModelPriceUpdateStr = viewModel.getPriceUpdateStr();
                    // read viewModel.marginDouble
                    viewModelMarginDouble = viewModel.getMarginDouble();
                    // read viewModel.marginPercent
                    viewModelMarginPercent = viewModel.getMarginPercent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each animation binding gets the value from the previous pass and the current one;
            // for example, with lastPriceUpdate 12.5 and a new price update of 12.0,
            // bindPriceChange sees (12.5, 12.0). trendIcon is handled twice, by bindPriceChange
            // and then by bindMarginIcon with the margin pair.
            org.veltarel.finance.quotes.list.adapter.binding.QuoteAnimationBindings.bindPriceChange(this.trendIcon, lastPriceUpdate, viewModelPriceUpdate);
            org.veltarel.finance.quotes.list.adapter.binding.QuoteAnimationBindings.bindMarginIcon(this.trendIcon, lastMarginDouble, viewModelMarginDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceUpdateText, viewModelPriceUpdateStr);
            // The same old and new margin pair colours all three text views, price update, margin
            // price and margin percent, each right after its text is set.
            org.veltarel.finance.quotes.list.adapter.binding.QuoteAnimationBindings.bindMarginColor(this.priceUpdateText, lastMarginDouble, viewModelMarginDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quoteName, viewModelQuoteName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marginPrice, viewModelMarginPrice);
            org.veltarel.finance.quotes.list.adapter.binding.QuoteAnimationBindings.bindMarginColor(this.marginPrice, lastMarginDouble, viewModelMarginDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marginPercent, viewModelMarginPercent);
            org.veltarel.finance.quotes.list.adapter.binding.QuoteAnimationBindings.bindMarginColor(this.marginPercent, lastMarginDouble, viewModelMarginDouble);
        }
        // remember the bound values so the next rebind can compare against them
        if ((dirtyFlags & 0x3L) != 0) {
            // Updated only after every adapter has run, so all of them see the same old values;
            // with a null viewModel the stored values become 0.0.
            lastPriceUpdate = viewModelPriceUpdate;
            lastMarginDouble = viewModelMarginDouble;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Price update from the last pass, passed to bindPriceChange as the old value; starts at 0.0.
     */
    private double lastPriceUpdate;
    /**
     * Margin from the last pass, the old value for bindMarginIcon and bindMarginColor; starts at
     * 0.0.
     */
    private double lastMarginDouble;
}
