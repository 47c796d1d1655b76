/*
 * Binds the custom list fragment layout and drives one value, an Integer state, onto the
 * visibility of its content LinearLayout. setCustomFeState, or setVariable with the matching id,
 * stores the value, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead.
 * executeBindings reads and clears the flags under the lock. When either bit is set, it shows or
 * hides the content. Ten further views are mapped by id into the twelve-slot array.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.veltarel.finance.quotes.BindingIds;
import org.veltarel.finance.quotes.R;

public class FragmentCustomFeBindingImpl extends FragmentCustomFeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.tv_default_fe, 3);
        sViewsWithIds.put(R.id.tv_custom_fe, 4);
        sViewsWithIds.put(R.id.v_line_2, 5);
        sViewsWithIds.put(R.id.tv_browsing_fe, 6);
        sViewsWithIds.put(R.id.tv_my_fe, 7);
        sViewsWithIds.put(R.id.rv_list, 8);
        sViewsWithIds.put(R.id.ictv_new_fe, 9);
        sViewsWithIds.put(R.id.tv_new_add, 10);
        sViewsWithIds.put(R.id.nest_empty, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentCustomFeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0, the content layout at 1, and the ten ids listed above at 2
        // to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentCustomFeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.veltarel.resource.IconFontTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (org.ellalix.widget.NestedNetworkFailureLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (org.ellalix.widget.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[5]
            );
        // The content layout has no entry in the id table, so it is reached by its tag; that tag
        // is cleared once the layout is mapped.
        this.llContent.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the customFeState id is handled; any other id leaves the stored state untouched and
        // makes the method return false.
        if (BindingIds.customFeState == variableId) {
            // The cast throws ClassCastException if the value is not an Integer; null passes
            // through and is stored as is.
            setCustomFeState((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomFeState(@Nullable Integer CustomFeState) {
        this.mCustomFeState = CustomFeState;
        synchronized(this) {
            // OR keeps any pending full-rebind bit 0x2 while adding the state bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.customFeState);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read after the flags were cleared; a setter call that lands later sets a
        // new bit and triggers another pass.
        java.lang.Integer customFeState = mCustomFeState;
        int customFeStateViewGONEViewVISIBLE = 0;
        boolean customFeStateIsZero = false;

        // Mask 0x3 covers both a state change and a full rebind, so a freshly built binding also
        // computes the visibility.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read ViewDataBinding.safeUnbox(customFeState) == 0
                    customFeStateIsZero = (androidx.databinding.ViewDataBinding.safeUnbox(customFeState)) == (0);
            // safeUnbox turns a null state into 0, so null and 0 both hide the content: a state of
            // null gives GONE, and a state of 2 gives VISIBLE. Bits 0x8 and 0x4 record which
            // branch was taken, in the local copy only.
            if((dirtyFlags & 0x3L) != 0) {
                if(customFeStateIsZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ViewDataBinding.safeUnbox(customFeState) == 0 ? View.GONE : View.VISIBLE
                customFeStateViewGONEViewVISIBLE = ((customFeStateIsZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Visibility is touched only when one of the two bits was set; a pass with no relevant
            // bit leaves it alone.
            this.llContent.setVisibility(customFeStateViewGONEViewVISIBLE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
