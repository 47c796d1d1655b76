/*
 * Binds the settings layout to ActivitySettingBinding in the same way as the exemption binding,
 * but over fourteen views. mapBindings collects the root and every view with an id into a slot
 * array, and the private constructor casts each slot to its field type. No variables are bound, so
 * the dirty flag is the only state a rebind changes.
 */
package com.veltarel.setting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.setting.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order the ids are listed here. Fourteen slots plus the root at 0
        // give the 15 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.fm_setting_clear, 2);
        sViewsWithIds.put(R.id.v_line_1, 3);
        sViewsWithIds.put(R.id.fm_setting_praise, 4);
        sViewsWithIds.put(R.id.v_line_2, 5);
        sViewsWithIds.put(R.id.fm_setting_us, 6);
        sViewsWithIds.put(R.id.v_line_3, 7);
        sViewsWithIds.put(R.id.fm_setting_feed, 8);
        sViewsWithIds.put(R.id.v_line_4, 9);
        sViewsWithIds.put(R.id.fm_setting_cancellation, 10);
        sViewsWithIds.put(R.id.v_line_5, 11);
        sViewsWithIds.put(R.id.ll_h5, 12);
        sViewsWithIds.put(R.id.fm_test_h5, 13);
        sViewsWithIds.put(R.id.btn_h5, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order. For example, btn_h5 sits in slot 14
        // and becomes the first argument as a Button, and fm_setting_cancellation sits in slot 10
        // and comes next as a PublicForm.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (org.veltarel.finance.view.PublicForm) bindings[10]
            , (org.veltarel.finance.view.PublicForm) bindings[2]
            , (org.veltarel.finance.view.PublicForm) bindings[8]
            , (org.veltarel.finance.view.PublicForm) bindings[4]
            , (org.veltarel.finance.view.PublicForm) bindings[6]
            , (android.widget.EditText) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (org.ellalix.widget.TitleBar) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then ties the root view
        // to this binding before the first invalidate.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the binding dirty and asks for a rebind. executeBindings then just zeroes
                // the flag, since there are no expressions to evaluate.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use when
            // writing it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
