/*
 * Binds an internal quote-type row: the QuoteTypesModel set through setQuoteType or setVariable is
 * stored, bit 0x1 of mDirtyFlags is marked and a rebind is requested. executeBindings then writes
 * the model's tname into nameText and hands the same view and model to
 * InternalTypeBindings.bindQuoteType. invalidateAll uses bit 0x2 to force the same work without a
 * new model.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.BindingIds;

public class ItemLayoutInternalQuoteTypeBindingImpl extends ItemLayoutInternalQuoteTypeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ID-only views: both slots, 0 for the FrameLayout root and 1 for nameText, come from
     * mapBindings with a size of 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.FrameLayout container;
    private final android.widget.TextView nameText;

    public ItemLayoutInternalQuoteTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemLayoutInternalQuoteTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2, so the first pass binds whatever
        // quoteType is set by then, possibly null.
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
        // Only the quoteType id is handled; other ids return false without side effects.
        if (BindingIds.quoteType == variableId) {
            setQuoteType((org.veltarel.finance.quotes.module.QuoteTypesModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuoteType(org.veltarel.finance.quotes.module.QuoteTypesModel QuoteType) {
        this.quoteType = QuoteType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.quoteType);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset together under the lock so that a setter racing with
            // this pass marks bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String quoteTypeTname = null;
        org.veltarel.finance.quotes.module.QuoteTypesModel quoteType = this.quoteType;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null quoteType leaves the name null, and bindQuoteType still receives the null
                // model.
                if (quoteType != null) {
                    // read quoteType.tname
                    quoteTypeTname = quoteType.getTname();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, quoteTypeTname);
            // Runs after setText, so it acts on a view whose text is already the new tname.
            org.veltarel.finance.quotes.list.adapter.binding.InternalTypeBindings.bindQuoteType(this.nameText, quoteType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
