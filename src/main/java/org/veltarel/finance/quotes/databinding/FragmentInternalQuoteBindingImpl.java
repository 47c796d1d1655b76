/*
 * Binds the internal quote fragment, which includes a shared status layout. The QuoteState model
 * drives QuoteStatusBindings.bindState on the container and is also passed to the included
 * binding; the failure listener goes only to the included binding. The dirty bits are 0x1 for the
 * listener, 0x2 for the model and 0x4 for invalidateAll. executeBindings clears them, applies only
 * the groups whose bits are set, then runs the included binding's own pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner all reach into the included binding as well.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.finance.quotes.BindingIds;
import org.veltarel.finance.quotes.R;

public class FragmentInternalQuoteBindingImpl extends FragmentInternalQuoteBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at 0, the container at 1, the included status layout at 2, and three
        // id-mapped views at 3 to 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // Declares that the root, slot 0, contains the quote_common_status_layout include, whose
        // binding is stored in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"quote_common_status_layout"},
            new int[] {2},
            new int[] {org.veltarel.finance.quotes.R.layout.quote_common_status_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_type_flag, 3);
        sViewsWithIds.put(R.id.tv_type_name, 4);
        sViewsWithIds.put(R.id.ift_type, 5);
    }
    @NonNull
    private final org.veltarel.finance.quotes.databinding.QuoteCommonStatusLayoutBinding mboundView2;

    public FragmentInternalQuoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentInternalQuoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (org.veltarel.resource.IconFontTextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.flContainer.setTag(null);
        this.mboundView2 = (org.veltarel.finance.quotes.databinding.QuoteCommonStatusLayoutBinding) bindings[2];
        // Registers the included binding as a child of this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child as well makes a full rebind here also refresh every binding in
        // the status layout.
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, even when this binding's own
        // flags are zero.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.failureListener == variableId) {
            setFailureListener((org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener) variable);
        }
        else if (BindingIds.listModel == variableId) {
            setListModel((org.veltarel.finance.quotes.list.module.QuoteState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFailureListener(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener FailureListener) {
        this.mFailureListener = FailureListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.failureListener);
        super.requestRebind();
    }
    @Override
    public void setListModel(@Nullable org.veltarel.finance.quotes.list.module.QuoteState ListModel) {
        this.mListModel = ListModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.listModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner, so its lifecycle-aware bindings
        // observe the same owner as this one.
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener failureListener = mFailureListener;
        org.veltarel.finance.quotes.list.module.QuoteState listModel = mListModel;

        // Mask 0x6 means a model change or a full rebind. Example: after only setListModel the
        // flags are 0x2, so this block runs and the next one, with mask 0x5, is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            org.veltarel.finance.quotes.list.adapter.binding.QuoteStatusBindings.bindState(this.flContainer, listModel);
            this.mboundView2.setListModel(listModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView2.setFailureListener(failureListener);
        }
        // Runs the child's pending bindings on every pass, after its variables were updated above,
        // so the status layout picks up the new model in this same pass.
        executeBindingsOn(mboundView2);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
