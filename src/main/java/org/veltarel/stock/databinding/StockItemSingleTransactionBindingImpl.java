/*
 * Fills a single-transaction row from a SingleTransactionViewModel. Setting the view model,
 * through setVariable with the transactionViewModel id or through setViewModel, raises dirty bit
 * 0x1 and requests a rebind; invalidateAll uses bit 0x2. executeBindings swaps out the bits under
 * the lock and reads the top and bottom flags plus the transaction model's time, type, base name
 * and description. It sends these to the text setters and to the shared binding adapters that
 * style the gradient, spacing, dividers, arrow and time.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.stock.BR;
import org.veltarel.stock.viewmodles.item.SingleTransactionViewModel;

public class StockItemSingleTransactionBindingImpl extends StockItemSingleTransactionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Dirty bits are guarded by this object's lock; all bits start set so the first
     * executeBindings call binds every view.
     */
    private long mDirtyFlags = -1L;

    public StockItemSingleTransactionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private StockItemSingleTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings collects nine views; indexes 1 to 8 map onto the typed fields passed to the
        // base constructor, and index 0 is the LinearLayout root.
        super(bindingComponent, root, 0
            , (org.ellalix.widget.GradientLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (org.veltarel.resource.IconFontTextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (org.veltarel.resource.IconFontTextView) bindings[1]
            );
        this.gradientLayout.setTag(null);
        this.topDivider.setTag(null);
        this.arrowIcon.setTag(null);
        this.bottomDivider.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.descText.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the bits to just 0x2; because the bind mask is 0x3, one pending
                // invalidation refreshes every view.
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
        // The accepted variable id is transactionViewModel, not viewModel; other ids return false.
        if (BR.transactionViewModel == variableId) {
            setViewModel((SingleTransactionViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable SingleTransactionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.transactionViewModel);
        // Requests a rebind after announcing the property change; the views change only when
        // executeBindings runs.
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen in one locked block, so a concurrent setViewModel marks
            // a new pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SingleTransactionViewModel viewModel = this.viewModel;
        // These are the defaults used when the view model or its model is null: type 0, both flags
        // false and null texts, which are still pushed to the views below.
        int modelType = 0;
        java.lang.String modelTime = null;
        boolean viewModelTop = false;
        java.lang.String modelBaseName = null;
        boolean viewModelIsBottom = false;
        org.veltarel.stock.model.StockGrailTransactionModel model = null;
        java.lang.String modelDesc = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isBottom
                    viewModelIsBottom = viewModel.isBottom();
                    // read viewModel.model
                    model = viewModel.getModel();
                    // read viewModel.top
                    viewModelTop = viewModel.isTop();
                    // read viewModel.isBottom()
                    viewModelIsBottom = viewModel.isBottom();
                }


                // The transaction model comes from the view model; if either is null the defaults
                // above stand.
                if (model != null) {
                    // read model.time
                    modelTime = model.getTime();
                    // read model.type
                    modelType = model.getType();
                    // read model.baseName
                    modelBaseName = model.getBaseName();
                    // read model.desc
                    modelDesc = model.getDesc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both bits share the 0x3 mask, so every view is rewritten on any change. The
            // transaction type drives the gradient and the colour of descText and typeText,
            // isBottom drives item spacing and topDivider, and top drives the arrow style,
            // bottomDivider and time style.
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindBackgroundGradient(this.gradientLayout, modelType);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindItemSpace(this.gradientLayout, viewModelIsBottom);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindIsGone(this.topDivider, viewModelIsBottom);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTransactionLineCenterStyle(this.arrowIcon, viewModelTop);
            org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindIsGone(this.bottomDivider, viewModelTop);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, modelDesc);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTransactionStockDescColor(this.descText, modelType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelBaseName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, modelDesc);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTransactionStockDescColor(this.typeText, modelType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, modelTime);
            org.veltarel.stock.adapter.binding.TransactionBindingAdapter.bindTvTimeStyle(this.timeText, viewModelTop);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
