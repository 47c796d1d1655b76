/*
 * Binds one transaction row from a SingleTransactionViewModel. setViewModel sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings takes and clears the bits and, when either is set,
 * reads the top and bottom flags, the texts and the nested model. TransactionBindingAdapter and
 * CommonBindingAdapter then style the container, lines and icons from those values. The flags
 * decide the line visibility and spacing, and the model type picks the gradient and description
 * colour.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;

public class StockItemQuoteTransactionBindingImpl extends StockItemQuoteTransactionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    public StockItemQuoteTransactionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 9 entries: index 0 is the root LinearLayout and 1 to 8 are the views; for example,
        // arrowIcon is index 1 and container is index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StockItemQuoteTransactionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.ellalix.widget.GradientLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (org.veltarel.resource.IconFontTextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (org.veltarel.resource.IconFontTextView) bindings[1]
            );
        this.container.setTag(null);
        this.topLine.setTag(null);
        this.upIcon.setTag(null);
        this.bottomLine.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText.setTag(null);
        this.quantityText.setTag(null);
        this.timeText.setTag(null);
        this.arrowIcon.setTag(null);
        setRootTag(root);
        // Starts from the full-invalidate bit, so the first pass binds every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.transactionViewModel is accepted; other ids return false.
        if (BR.transactionViewModel == variableId) {
            setViewModel((org.veltarel.stock.viewmodles.item.SingleTransactionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Not an override, because the base class declares no setter. It sets bit 0x1 and requests a
     * rebind, as the other item bindings do.
     */
    public void setViewModel(@Nullable org.veltarel.stock.viewmodles.item.SingleTransactionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.transactionViewModel);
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
            // Copies and resets the flags under the lock, so updates made during binding cause
            // another pass.
            mDirtyFlags = 0;
        }
        org.veltarel.stock.viewmodles.item.SingleTransactionViewModel viewModel = mViewModel;
        int modelType = 0;
        // isBottom() is read into two locals: one sets the container spacing and the other
        // controls topLine.
        boolean viewModelIsBottom2 = false;
        java.lang.String viewModelTime = null;
        org.veltarel.stock.model.StockGrailTransactionModel model = null;
        java.lang.String viewModelQuotePriceDesc = null;
        boolean viewModelIsTop = false;
        java.lang.String modelBaseName = null;
        java.lang.String viewModelPullUpDesc = null;
        boolean viewModelIsBottom = false;

        // Mask 0x3 is the view-model bit plus the invalidate bit.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isBottom
                    viewModelIsBottom2 = viewModel.isBottom();
                    // read viewModel.model
                    model = viewModel.getModel();
                    // read viewModel.time
                    viewModelTime = viewModel.getTime();
                    // read viewModel.isTop()
                    viewModelIsTop = viewModel.isTop();
                    // read viewModel.isBottom
                    viewModelIsBottom = viewModel.isBottom();
                    // read viewModel.pullUpDesc
                    viewModelPullUpDesc = viewModel.getPullUpDesc();
                    // read viewModel.QuotePriceDesc
                    viewModelQuotePriceDesc = viewModel.getQuotePriceDesc();
                }


                // A null model leaves modelType at 0 and baseName null, so the gradient and
                // description colour are chosen for type 0.
                if (model != null) {
                    // read viewModel.model.type
                    modelType = model.getType();
                    // read viewModel.model.baseName
                    modelBaseName = model.getBaseName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindBackgroundGradient(this.container, modelType);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindItemDetailSpace(this.container, viewModelIsBottom);
            // topLine's bindIsGone flag is isBottom and bottomLine's is isTop. For example, a row
            // with isTop true and isBottom false passes true only for bottomLine.
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindIsGone(this.topLine, viewModelIsBottom2);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTransactionLineCenterStyle(this.upIcon, viewModelIsTop);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindIsGone(this.bottomLine, viewModelIsTop);
            // priceText shows the model's base name and timeText shows the pull-up description.
            // The time string goes to arrowIcon, whose style also follows isTop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, modelBaseName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, viewModelQuotePriceDesc);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTransactionStockDescColor(this.quantityText, modelType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelPullUpDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arrowIcon, viewModelTime);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTvTimeStyle(this.arrowIcon, viewModelIsTop);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
