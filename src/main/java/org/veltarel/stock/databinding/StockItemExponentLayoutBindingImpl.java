/*
 * Binds one index-quote item view to a StockExponentQuoteViewModel. Four text views take strings
 * from the view model, and the quote bean's margin value drives the background, border and text
 * colours through QuoteBindingAdapter. setViewModel and invalidateAll only set bits in mDirtyFlags
 * under the object lock and request a rebind. executeBindings later takes and clears those bits,
 * reads the view model once and pushes the values into the views. Nothing inside the view model is
 * observed, so a change in it shows only after setViewModel or invalidateAll is called again.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;
import org.veltarel.stock.adapter.binding.QuoteBindingAdapter;

public class StockItemExponentLayoutBindingImpl extends StockItemExponentLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout4;

    /**
     * Price update from the previous executeBindings pass, starting at 0.0. It is passed to
     * bindQuoteAnimation as the old value, so the first bind compares against 0.0.
     */
    private double lastPriceUpdate;
    public StockItemExponentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings collects 7 views: index 0 is the root FrameLayout and indices 1 to 6 are the
        // views handed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StockItemExponentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 means no observable fields are registered, which is why onFieldChange has nothing
        // to handle. The indices do not follow field order; for example, titleView is index 4 and
        // valueView is index 3.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (org.veltarel.resource.MidBlackTextView) bindings[4]
            , (org.veltarel.finance.view.AutoMaxTextView) bindings[3]
            , (org.veltarel.resource.NormalTextView) bindings[5]
            , (org.veltarel.resource.NormalTextView) bindings[6]
            );
        // Clears the view tags once the views have been located, so the layout's lookup markers do
        // not stay on the views.
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout4 = (android.widget.FrameLayout) bindings[0];
        this.rootLayout4.setTag(null);
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.subtitleView.setTag(null);
        this.changeView.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // The all-ones field initializer has already run at this point, and this call replaces it
        // with the single invalidate bit 0x2 to force a first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything. Assigning it rather than OR-ing drops other
                // pending bits, and 0x2 alone already passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that setViewModel, invalidateAll and executeBindings use when
        // they write the flags.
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
        // Only BR.quoteViewModel is accepted; any other id returns false and changes nothing. A
        // value of the wrong type for that id fails the cast with ClassCastException.
        if (BR.quoteViewModel == variableId) {
            setViewModel((org.veltarel.stock.viewmodles.item.StockExponentQuoteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.veltarel.stock.viewmodles.item.StockExponentQuoteViewModel ViewModel) {
        // Null is allowed here; the next pass then binds null texts, a 0.0 margin and position 0.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that the variable changed. requestRebind then schedules
        // executeBindings instead of running it now.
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
        // Copies and zeroes the flags in one locked step, so a setViewModel arriving mid-bind sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults still reach every adapter when the view model or quote bean is null,
        // clearing the texts and colouring for a 0.0 margin.
        java.lang.String viewModelQuoteName = null;
        double viewModelPriceUpdate = 0.0;
        org.veltarel.finance.bean.QuotesBean viewModelQuoteBean = null;
        java.lang.String viewModelMarginPrice = null;
        org.veltarel.stock.viewmodles.item.StockExponentQuoteViewModel viewModel = mViewModel;
        java.lang.String viewModelMarginPercent = null;
        double quoteBeanMarginDouble = 0.0;
        java.lang.String viewModelPriceUpdateStr = null;
        int viewModelPosition = 0;

        // Mask 0x3 covers the view-model bit and the invalidate bit. For example, flags 0x1 after
        // setViewModel give 0x1 & 0x3 = 1, so every value is read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.priceUpdate
                    viewModelPriceUpdate = viewModel.getPriceUpdate();
                    // read viewModel.quoteName
                    viewModelQuoteName = viewModel.getQuoteName();
                    // read viewModel.quoteBean
                    viewModelQuoteBean = viewModel.getQuoteBean();
                    // read viewModel.marginPrice
                    viewModelMarginPrice = viewModel.getMarginPrice();
                    // read viewModel.position
                    viewModelPosition = viewModel.getPosition();
                    // read viewModel.marginPercent
                    viewModelMarginPercent = viewModel.getMarginPercent();
                    // read viewModel.priceUpdateStr
                    viewModelPriceUpdateStr = viewModel.getPriceUpdateStr();
                }


                if (viewModelQuoteBean != null) {
                    // read viewModel.quoteBean.marginDouble
                    quoteBeanMarginDouble = viewModelQuoteBean.getMarginDouble();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            QuoteBindingAdapter.bindExponentStockQuoteBgBord(this.rootLayout, quoteBeanMarginDouble);
            QuoteBindingAdapter.bindExponentStockQuoteBg(this.imageView, quoteBeanMarginDouble);
            // Receives the remembered old value and the new one. This call must stay before the
            // assignment at the end, or both arguments would be equal.
            QuoteBindingAdapter.bindQuoteAnimation(this.imageView, lastPriceUpdate, viewModelPriceUpdate);
            // The root FrameLayout's width and padding are chosen from viewModel.getPosition().
            QuoteBindingAdapter.bindExponentCardWidthAndPadding(this.rootLayout4, viewModelPosition);
            // titleView shows the price-update string and valueView shows the quote name.
            // titleView, subtitleView and changeView are all coloured from the same margin value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelPriceUpdateStr);
            QuoteBindingAdapter.bindExponentQuoteTextColor(this.titleView, quoteBeanMarginDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, viewModelQuoteName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelMarginPrice);
            QuoteBindingAdapter.bindExponentQuoteTextColor(this.subtitleView, quoteBeanMarginDouble);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changeView, viewModelMarginPercent);
            QuoteBindingAdapter.bindExponentQuoteTextColor(this.changeView, quoteBeanMarginDouble);

                // Remembered for the next pass. Binding 10.0 and then 12.5 gives
                // bindQuoteAnimation the pairs (0.0, 10.0) and then (10.0, 12.5).
                this.lastPriceUpdate = viewModelPriceUpdate;

        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
