/*
 * Binds an international quote title row: the view model's quote name goes into quoteName and its
 * visibility value is handed to QuoteAnimationBindings.bindVisibility for the divider.
 * setViewModel or setVariable stores the model, marks bit 0x1 and requests a rebind, while
 * invalidateAll marks bit 0x2. executeBindings clears the flags under the lock and does its work
 * when either bit is set.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.BindingIds;

public class ItemLayoutInternationalTitleBindingImpl extends ItemLayoutInternationalTitleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three slots, all from mapBindings: 0 the LinearLayout root, 1 the divider and 2 quoteName,
     * which the super call takes name first, divider second.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.LinearLayout rootLayout;

    public ItemLayoutInternationalTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLayoutInternationalTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.quoteName.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Starts with flags 0x2 so that the first pass always binds, even before any view model is
        // set.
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
        // Other variable ids return false and leave the binding as it was.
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
        // Only setViewModel and invalidateAll mark this binding dirty, since no observable fields
        // are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags while holding the lock means bits set during this pass start
            // another one rather than being dropped.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelQuoteName = null;
        // Stays 0 when viewModel is null; 0 is the value of View.VISIBLE, so bindVisibility
        // receives the visible constant in that case.
        int viewModelVisibility = 0;
        org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.quoteName
                    viewModelQuoteName = viewModel.getQuoteName();
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quoteName, viewModelQuoteName);
            // The divider's state comes only from the view model's visibility; the title text is
            // set without regard to it.
            org.veltarel.finance.quotes.list.adapter.binding.QuoteAnimationBindings.bindVisibility(this.divider, viewModelVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
