/*
 * Binds one capital item card from a StockHuShenCapitalViewModel. It writes the flow title, net
 * inflow text and connect name, and sets colors and backgrounds derived from the net inflow value.
 * setItemViewModel sets bit 0x1 and requests a rebind; executeBindings then reads all four values
 * together and passes them to text setters and adapter calls. It also keeps the previous net
 * inflow value so the quote animation receives both the old and the new number.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class ItemLayoutStockHushenCapitalBindingImpl extends ItemLayoutStockHushenCapitalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views: all six slots are tagged views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;
    // values
    private double mOldItemViewModelCurrencyValue;

    public ItemLayoutStockHushenCapitalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLayoutStockHushenCapitalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (org.ellalix.widget.button.round.RoundConstraintLayout) bindings[0]
            , (org.veltarel.resource.MidBoldTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.roundLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; together with 0x1 it forms mask 0x3, so any change
                // re-reads all four values.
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
        if (BR.itemViewModel == variableId) {
            setItemViewModel((org.veltarel.stock.viewmodles.item.StockHuShenCapitalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemViewModel(@Nullable org.veltarel.stock.viewmodles.item.StockHuShenCapitalViewModel ItemViewModel) {
        this.mItemViewModel = ItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemViewModel);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.stock.viewmodles.item.StockHuShenCapitalViewModel itemViewModel = mItemViewModel;
        double itemViewModelCurrencyValue = 0;
        java.lang.String itemViewModelGetFlowTitle = null;
        java.lang.String itemViewModelGetNetInflowText = null;
        java.lang.String itemViewModelConnectName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the texts stay null and the value stays 0, so every
                // adapter sees a zero inflow.
                if (itemViewModel != null) {
                    // read itemViewModel.connectName
                    itemViewModelConnectName = itemViewModel.getConnectName();
                    // read itemViewModel.netInflowText
                    itemViewModelGetNetInflowText = itemViewModel.getNetInflowText();
                    // read itemViewModel.netInflowValue
                    itemViewModelCurrencyValue = itemViewModel.getNetInflowValue();
                    // read itemViewModel.flowTitle
                    itemViewModelGetFlowTitle = itemViewModel.getFlowTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Receives the old and the new value; for example, a prior 1.5 followed by -2.0 passes
            // (1.5, -2.0).
            org.veltarel.stock.adapter.binding.QuoteBindingAdapter.bindQuoteAnimation(this.iconView, mOldItemViewModelCurrencyValue, itemViewModelCurrencyValue);
            org.veltarel.stock.adapter.binding.HuShenBindingAdapter.bindHuShenCardBgColor(this.iconView, itemViewModelCurrencyValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemViewModelGetFlowTitle);
            org.veltarel.stock.adapter.binding.HuShenBindingAdapter.bindHuShenTextColor(this.mboundView5, itemViewModelCurrencyValue);
            org.veltarel.stock.adapter.binding.QuoteBindingAdapter.bindExponentStockQuoteBgBord(this.roundLayout, itemViewModelCurrencyValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemViewModelGetNetInflowText);
            org.veltarel.stock.adapter.binding.HuShenBindingAdapter.bindHuShenTextColor(this.titleText, itemViewModelCurrencyValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemViewModelConnectName);
        }
        // Saved after the views are updated so the next pass compares against this value; saving
        // it earlier would hand the animation two equal numbers.
        if ((dirtyFlags & 0x3L) != 0) {

                mOldItemViewModelCurrencyValue = itemViewModelCurrencyValue;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
