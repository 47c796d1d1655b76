/*
 * Binds one custom-FE list row: a QuotesCustomFeModule supplies a count string that is shown in
 * the feName text view, while five ID-only views are only exposed as fields. Setting the module
 * through setModule or setVariable marks bit 0x1 in mDirtyFlags and requests a rebind, and
 * invalidateAll marks bit 0x2. executeBindings later takes and clears those flags under the lock
 * and, if either bit is set, reads the module and writes the text.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.BindingIds;
import org.veltarel.finance.quotes.R;

public class ItemCustomFeBindingImpl extends ItemCustomFeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID that has no bound expression to its slot in the bindings array; slots 0
     * (the root layout) and 1 (feName) are not listed here, giving seven slots in total.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_container, 2);
        sViewsWithIds.put(R.id.ictv_default_drag, 3);
        sViewsWithIds.put(R.id.ictv_edit_drag, 4);
        sViewsWithIds.put(R.id.ictv_delete_drag, 5);
        sViewsWithIds.put(R.id.v_line, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemCustomFeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCustomFeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (org.veltarel.resource.IconFontTextView) bindings[3]
            , (org.veltarel.resource.IconFontTextView) bindings[5]
            , (org.veltarel.resource.IconFontTextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.feName.setTag(null);
        setRootTag(root);
        // Forces the first full bind: replaces the all-ones initial flag value with 0x2 and
        // schedules executeBindings.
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
        // Only the module variable id is accepted; any other id leaves the binding untouched and
        // returns false, and a value of the wrong type fails the cast with ClassCastException.
        if (BindingIds.module == variableId) {
            setModule((org.veltarel.finance.common.QuotesCustomFeModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModule(org.veltarel.finance.common.QuotesCustomFeModule Module) {
        this.module = Module;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear that module changed before the rebind is requested; the
        // rebind is scheduled here rather than run, so the view updates in a later executeBindings
        // pass.
        notifyPropertyChanged(BindingIds.module);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so only setModule and
        // invalidateAll ever mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setter called during this
            // pass sets fresh bits that trigger a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String moduleFeNameCount = null;
        org.veltarel.finance.common.QuotesCustomFeModule module = this.module;

        // Mask 0x3 covers both the module bit and the invalidateAll bit; with a null module, for
        // example after setModule(null), the string stays null and the text view is given null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (module != null) {
                    // read module.feNameCount
                    moduleFeNameCount = module.getFeNameCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.feName, moduleFeNameCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
