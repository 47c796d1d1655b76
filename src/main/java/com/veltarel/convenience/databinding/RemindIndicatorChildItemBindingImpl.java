/*
 * Fills the indicator remind child row binding. The static table maps ten view ids to slots 1-10
 * of the array that mapBindings builds from the root, and slot 0 is the root LinearLayout. The
 * private constructor then casts each slot into the base binding's fields. setVariable keeps only
 * the item variable, a StockRemindItemBeanAdapt. The dirty flags are guarded by the instance lock:
 * invalidateAll raises them, executeBindings clears them, and hasPendingBindings reads them.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.BR;
import com.veltarel.convenience.R;
import com.veltarel.convenience.model.StockRemindItemBeanAdapt;

import org.ellalix.widget.button.round.RoundButton;

public class RemindIndicatorChildItemBindingImpl extends RemindIndicatorChildItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.ll_info, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_value, 5);
        sViewsWithIds.put(R.id.btn_cycle, 6);
        sViewsWithIds.put(R.id.switch_remind, 7);
        sViewsWithIds.put(R.id.view_overlay, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.bottom_divider, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public RemindIndicatorChildItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size, the root plus the ten mapped ids, so adding an id to the table
        // means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RemindIndicatorChildItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so each slot must hold
        // the id mapped to it; for example, btn_cycle is slot 6 and is cast to RoundButton, and a
        // mismatch throws ClassCastException here.
        super(bindingComponent, root, 0
                , (RoundButton) bindings[6]
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[3]
                , (View) bindings[9]
                , (Switch) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (View) bindings[10]
                , (View) bindings[8]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the root carried for view lookup, and setRootTag then stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            // Null or a StockRemindItemBeanAdapt is kept and any other type throws
            // ClassCastException; storing it raises no dirty flag and requests no rebind.
            this.item = (StockRemindItemBeanAdapt) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
