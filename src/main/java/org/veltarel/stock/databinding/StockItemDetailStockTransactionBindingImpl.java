/*
 * Binds one transaction view model to a detail row: trade day, time, base name, price, price
 * limit, description and direction icon texts, top and bottom lines, and colours and a background
 * chosen from the transaction type. setViewModel or invalidateAll sets a bit in mDirtyFlags and
 * schedules a rebind. executeBindings then takes and clears the bits under the lock, reads the
 * view model and its inner transaction model once, and pushes each value through text, visibility
 * and transaction adapters. Three views with no expression are only located by id.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.ellalix.widget.CustomButton;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.resource.NormalTextView;
import org.veltarel.stock.BR;
import org.veltarel.stock.R;
import org.veltarel.stock.adapter.binding.CommonBindingAdapter;
import org.veltarel.stock.adapter.binding.TransactionBindingAdapter;
import org.veltarel.stock.model.StockGrailTransactionModel;
import org.veltarel.stock.viewmodles.item.SingleTransactionViewModel;

public class StockItemDetailStockTransactionBindingImpl extends StockItemDetailStockTransactionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13 to 15 are views found by id: the date layout, centre line and main button. They
     * carry no expression, which is why the constructor clears the tags of slots 0 to 12 but
     * leaves these alone.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date_layout, 13);
        sViewsWithIds.put(R.id.line_center, 14);
        sViewsWithIds.put(R.id.tv_main, 15);
    }
    // views
    private final LinearLayout rootLayout;
    // Bit 0x1: view model changed; bit 0x2: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;

    public StockItemDetailStockTransactionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private StockItemDetailStockTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must line up with the superclass parameter list. For example, slot 15
        // becomes mainButton, and slot 0, the root, is kept only in rootLayout.
        super(bindingComponent, root, 0
            , (GradientLayout) bindings[5]
            , (LinearLayout) bindings[13]
            , (IconFontTextView) bindings[11]
            , (View) bindings[4]
            , (View) bindings[14]
            , (View) bindings[3]
            , (RoundLinearLayout) bindings[9]
            , (TextView) bindings[1]
            , (TextView) bindings[10]
            , (CustomButton) bindings[15]
            , (TextView) bindings[6]
            , (IconFontTextView) bindings[7]
            , (IconFontTextView) bindings[8]
            , (NormalTextView) bindings[2]
            , (TextView) bindings[12]
            );
        this.gradientLayout.setTag(null);
        this.directionIcon.setTag(null);
        this.bottomLine.setTag(null);
        this.topLine.setTag(null);
        this.roundLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tradeDayView.setTag(null);
        this.descView.setTag(null);
        this.baseNameView.setTag(null);
        this.priceIcon.setTag(null);
        this.priceLimitIcon.setTag(null);
        this.timeView.setTag(null);
        this.descSubView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x2, so the first pass binds every view
                // even before a view model is set.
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
        // Only BR.transactionViewModel is accepted, and the cast throws ClassCastException on
        // another type. Any other id returns false, telling the caller the variable does not
        // belong to this layout.
        if (BR.transactionViewModel == variableId) {
            setViewModel((SingleTransactionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SingleTransactionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.transactionViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count of 0 means no observable is registered, so returning false
        // requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together under the lock means a setViewModel during
            // binding leaves a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelDirectionFontText = null;
        boolean viewModelIsTop = false;
        String modelCurrentDayEndGetPrice = null;
        boolean modelIsCurrentDayEnd = false;
        String viewModelTradeDayText = null;
        String viewModelPriceLimitText = null;
        StockGrailTransactionModel modelCurrentDayEnd = null;
        int modelType = 0;
        String modelCurrentDayEndBaseName = null;
        SingleTransactionViewModel viewModel = mViewModel;
        String modelCurrentDayEndGetDesc = null;
        String modelCurrentDayEndGetTime = null;
        boolean viewModelIsBottom = false;

        // Either bit runs the full read; with no per-property bit, any change re-reads all six
        // view-model values and all six model values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the locals keep their defaults: null texts, false for
                // isTop and isBottom, and type 0. The model also stays null, which skips the next
                // block.
                if (viewModel != null) {
                    // read viewModel.isTop()
                    viewModelIsTop = viewModel.isTop();
                    // read viewModel.getModel()
                    modelCurrentDayEnd = viewModel.getModel();
                    // read viewModel.getDirectionFontText()
                    viewModelDirectionFontText = viewModel.getDirectionFontText();
                    // read viewModel.isBottom()
                    viewModelIsBottom = viewModel.isBottom();
                    // read viewModel.getTradeDayText()
                    viewModelTradeDayText = viewModel.getTradeDayText();
                    // read viewModel.getPriceLimitText()
                    viewModelPriceLimitText = viewModel.getPriceLimitText();
                }
                // Covers a present view model whose getModel returns null. The view-model texts
                // still bind, but the six model values stay null, false or 0.
                if (modelCurrentDayEnd != null) {
                    // read viewModel.getModel().isCurrentDayEnd()
                    modelIsCurrentDayEnd = modelCurrentDayEnd.isCurrentDayEnd();
                    // read viewModel.getModel().getBaseName()
                    modelCurrentDayEndBaseName = modelCurrentDayEnd.getBaseName();
                    // read viewModel.getModel().getPrice()
                    modelCurrentDayEndGetPrice = modelCurrentDayEnd.getPrice();
                    // read viewModel.getModel().getDesc()
                    modelCurrentDayEndGetDesc = modelCurrentDayEnd.getDesc();
                    // read viewModel.getModel().getType()
                    modelType = modelCurrentDayEnd.getType();
                    // read viewModel.getModel().getTime()
                    modelCurrentDayEndGetTime = modelCurrentDayEnd.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Gets false whenever the model is missing, because modelIsCurrentDayEnd starts false.
            TransactionBindingAdapter.bindItemDetailSpace(this.gradientLayout, modelIsCurrentDayEnd);
            TextViewBindingAdapter.setText(this.directionIcon, viewModelDirectionFontText);
            // The direction, price and price-limit icons and the description share one
            // type-to-colour adapter. The round background uses the type-to-background adapter.
            TransactionBindingAdapter.bindTransactionStockDescColor(this.directionIcon, modelType);
            // Each line has its own flag, isBottom for the bottom line and isTop for the top one;
            // both are false when the view model is null.
            CommonBindingAdapter.bindIsGone(this.bottomLine, viewModelIsBottom);
            CommonBindingAdapter.bindIsGone(this.topLine, viewModelIsTop);
            TransactionBindingAdapter.bindTransactionStockDescBg(this.roundLayout, modelType);
            TextViewBindingAdapter.setText(this.tradeDayView, viewModelTradeDayText);
            // The same getDesc value is later written to descSubView as well, but only descView
            // gets the type colour.
            TextViewBindingAdapter.setText(this.descView, modelCurrentDayEndGetDesc);
            TransactionBindingAdapter.bindTransactionStockDescColor(this.descView, modelType);
            TextViewBindingAdapter.setText(this.baseNameView, modelCurrentDayEndBaseName);
            // priceIcon takes the model's getPrice while priceLimitIcon takes the view model's
            // getPriceLimitText, yet both are coloured from the same modelType.
            TextViewBindingAdapter.setText(this.priceIcon, modelCurrentDayEndGetPrice);
            TransactionBindingAdapter.bindTransactionStockDescColor(this.priceIcon, modelType);
            TextViewBindingAdapter.setText(this.priceLimitIcon, viewModelPriceLimitText);
            TransactionBindingAdapter.bindTransactionStockDescColor(this.priceLimitIcon, modelType);
            TextViewBindingAdapter.setText(this.timeView, modelCurrentDayEndGetTime);
            TextViewBindingAdapter.setText(this.descSubView, modelCurrentDayEndGetDesc);
        }
    }
}
