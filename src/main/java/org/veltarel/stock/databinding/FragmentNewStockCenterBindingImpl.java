/*
 * Generated binding that copies two strings from StockNewStockCenterViewModel into listedTodayText
 * and purchaseTodayText. setViewModel and invalidateAll each raise a bit in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock and,
 * if either is set, reads both getters and writes both texts. No observable fields are registered,
 * so changes inside the view model appear only after setViewModel or invalidateAll is called
 * again.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.veltarel.stock.R;
import org.veltarel.stock.BR;
import org.veltarel.stock.viewmodles.StockNewStockCenterViewModel;

public class FragmentNewStockCenterBindingImpl extends FragmentNewStockCenterBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // Views located by id rather than by binding tag, each with its slot in the bindings
        // array; slots 0–2 are the tagged root and the two bound texts.
        sViewsWithIds.put(R.id.iv_new_stock_flag, 3);
        sViewsWithIds.put(R.id.tv_new_stock_flag, 4);
        sViewsWithIds.put(R.id.view_stock_space, 5);
        sViewsWithIds.put(R.id.tv_today_subscribe_flag, 6);
        sViewsWithIds.put(R.id.tv_today_listed_flag, 7);
        sViewsWithIds.put(R.id.iv_more, 8);
    }

    public FragmentNewStockCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the length of the bindings array, covering slots 0 through 8 used by the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentNewStockCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow slot order, not argument order: purchaseTodayText is slot 1 and
        // listedTodayText is slot 2.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (org.veltarel.resource.IconFontTextView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (org.veltarel.resource.MidBlackTextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (org.veltarel.resource.MidBlackTextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            );
        // The binding tags were needed only to locate these views during mapBindings, so they are
        // cleared once the references are stored.
        this.rootLayout.setTag(null);
        this.listedTodayText.setTag(null);
        this.purchaseTodayText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it passes the 0x3 mask in executeBindings, so
                // both texts are rewritten even when no view model is set, using null values.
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
        if (BR.viewModel == variableId) {
            setViewModel((StockNewStockCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable StockNewStockCenterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (local field count 0), so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared in one locked step, so a setter running during this pass
        // raises its bit again for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelListedTodayText = null;
        java.lang.String viewModelPurchaseTodayText = null;
        org.veltarel.stock.viewmodles.StockNewStockCenterViewModel viewModel = this.viewModel;

        // Example: construction leaves 0x2 and setViewModel adds 0x1, giving 0x3; either bit
        // passes this mask, so both getters are read and the flags are back at 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.listedTodayText
                    viewModelListedTodayText = viewModel.getListedTodayText();
                    // read viewModel.purchaseTodayText
                    viewModelPurchaseTodayText = viewModel.getPurchaseTodayText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listedTodayText, viewModelListedTodayText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseTodayText, viewModelPurchaseTodayText);
        }
    }
    /**
     * Every bit starts set; the constructor's invalidateAll overwrites the value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
