/*
 * The concrete binding that wires mine_fragment_layout's views and pushes loginVisibility onto
 * them. setLoginVisibility sets bit 0x1 and asks for a rebind. executeBindings then copies the
 * value to itemFirst, itemSecond and roundButton when bit 0x1 or 0x2 is set. mDirtyFlags is always
 * read and written under synchronized(this).
 */
package org.veltarel.finance.module_my.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.module_my.BR;
import org.veltarel.finance.module_my.R;

public class MineFragmentLayoutBindingImpl extends MineFragmentLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the view's slot in the array that mapBindings fills; slot 0 is the root
        // ConstraintLayout, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message, 1);
        sViewsWithIds.put(R.id.kf, 2);
        sViewsWithIds.put(R.id.head_portrait, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.set_name_icon, 5);
        sViewsWithIds.put(R.id.item_first, 6);
        sViewsWithIds.put(R.id.item_second, 7);
        sViewsWithIds.put(R.id.settings, 8);
        sViewsWithIds.put(R.id.disclaimers, 9);
        sViewsWithIds.put(R.id.round_button, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MineFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root at index 0 plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MineFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.veltarel.finance.widget.MineCombinationLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (org.veltarel.finance.widget.MineCombinationLayout) bindings[6]
            , (org.veltarel.finance.widget.MineCombinationLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (org.veltarel.finance.widget.MineCombinationLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once it has been read, and setRootTag then attaches
        // this binding to the root view so it can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the update-everything flag; assigning it rather than OR-ing it is enough,
                // because executeBindings treats it as covering every view.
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
        // The value is unboxed, so a null loginVisibility throws NullPointerException; any other
        // id returns false.
        if (BR.loginVisibility == variableId) {
            setLoginVisibility((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginVisibility(int LoginVisibility) {
        this.mLoginVisibility = LoginVisibility;
        synchronized(this) {
            // Setting bit 0x1 before requestRebind makes the next pass apply the new value even
            // when no full invalidation is pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loginVisibility);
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
            // The flags are copied and reset under the lock, so a setter that runs during this
            // pass sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int loginVisibility = mLoginVisibility;

        // 0x3 covers both the property bit and the invalidate-all bit. For example, after
        // setLoginVisibility(View.GONE) the flags are 0x1, so all three views are hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            // batch finished
            this.itemFirst.setVisibility(loginVisibility);
            this.itemSecond.setVisibility(loginVisibility);
            this.roundButton.setVisibility(loginVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginVisibility
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
