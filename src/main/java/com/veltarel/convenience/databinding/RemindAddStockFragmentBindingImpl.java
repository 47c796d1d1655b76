/*
 * Concrete binding for the stock reminder layout that wires three clickable views to the bindable
 * RemindModeController. The constructor resolves the views into a 21-slot array, passes them to
 * the superclass, builds three IndexedClickListener instances that point back to this object, and
 * then invalidates everything. When the pending bind runs, executeBindings attaches those
 * listeners to the select row, the expire row and the submit button. From then on, each click
 * comes back through handleClick with its index, and handleClick forwards it to whatever handler
 * is current at that moment. dirtyFlags, guarded by synchronized(this), records which work is
 * still pending.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.BR;
import com.veltarel.convenience.R;
import com.veltarel.convenience.binding.callback.IndexedClickListener;
import com.veltarel.convenience.ui.stock.StockRemindAddEditFragment;
import com.veltarel.convenience.widget.RemindAddSingleInput;
import com.veltarel.convenience.widget.RemindOpenNotifyWidget;

import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.resource.GkdRadioButton;
import org.veltarel.resource.IconFontTextView;

public class RemindAddStockFragmentBindingImpl extends RemindAddStockFragmentBinding implements IndexedClickListener.ClickCallback {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots 4 to 20 of the bindings array. Slots 0 to 3, the root, layoutSelect,
     * layoutExpire and submitButton, are found by their tags rather than through this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.remind_notify_widget, 5);
        sViewsWithIds.put(R.id.remind_select_type, 6);
        sViewsWithIds.put(R.id.ll_stock_title, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_now_price, 9);
        sViewsWithIds.put(R.id.tv_margin_percent, 10);
        sViewsWithIds.put(R.id.icon_select, 11);
        sViewsWithIds.put(R.id.input_up, 12);
        sViewsWithIds.put(R.id.line1, 13);
        sViewsWithIds.put(R.id.input_fail, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(R.id.input_increase, 16);
        sViewsWithIds.put(R.id.line3, 17);
        sViewsWithIds.put(R.id.input_decline, 18);
        sViewsWithIds.put(R.id.cbox_expire_24h, 19);
        sViewsWithIds.put(R.id.cb_expire_7d, 20);
    }

    /**
     * Root view taken from slot 0. Its tag is cleared in the constructor.
     */
    private final LinearLayout rootLayout;
    /**
     * Each listener carries the index that handleClick switches on: 2 for the expire row, 3 for
     * submit and 1 for the select row.
     */
    private final View.OnClickListener listener2;
    private final View.OnClickListener listener3;
    private final View.OnClickListener listener1;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with exactly
     * 0x2.
     */
    private long dirtyFlags = -1;


    public RemindAddStockFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count, covering indices 0 to 20. That is the highest slot in
        // sViewsWithIds plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private RemindAddStockFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundButton) bindings[3]
                , (GkdRadioButton) bindings[20]
                , (GkdRadioButton) bindings[19]
                , (IconFontTextView) bindings[11]
                , (RemindAddSingleInput) bindings[18]
                , (RemindAddSingleInput) bindings[14]
                , (RemindAddSingleInput) bindings[16]
                , (RemindAddSingleInput) bindings[12]
                , (FrameLayout) bindings[13]
                , (FrameLayout) bindings[15]
                , (FrameLayout) bindings[17]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[1]
                , (RemindOpenNotifyWidget) bindings[5]
                , (RelativeLayout) bindings[6]
                , (TitleBar) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[9]);
        // The tags on these views only serve to locate them during mapBindings. Clearing them
        // leaves the tags free for other use.
        this.submitButton.setTag(null);
        this.layoutExpire.setTag(null);
        this.layoutSelect.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.listener2 = new IndexedClickListener(this, 2);
        this.listener3 = new IndexedClickListener(this, 3);
        this.listener1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the flags instead of OR-ing them in. 0x2 is the only bit that makes
            // executeBindings attach the click listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether a handler change (0x1) or a full invalidate (0x2), counts as
            // pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only BR.handler and returns false for any other id, so callers can tell the
        // variable was not taken. A value of the wrong type fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((StockRemindAddEditFragment.RemindModeController) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable StockRemindAddEditFragment.RemindModeController Handler) {
        this.handler = Handler;
        synchronized (this) {
            // 0x1 marks a handler change. executeBindings does not test this bit, and none is
            // needed: handleClick reads this.handler at click time. For example, setting a new
            // handler after the first bind leaves flags at 0x1, the bind clears them, and the next
            // click already reaches the new handler.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // marks fresh work instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        StockRemindAddEditFragment.RemindModeController handler = this.handler;
        // True only after invalidateAll. A later setHandler alone (flags 0x1) leaves the already
        // attached listeners in place.
        if ((dirtyFlags & 0x2L) != 0) {
            this.submitButton.setOnClickListener(listener3);
            this.layoutExpire.setOnClickListener(listener2);
            this.layoutSelect.setOnClickListener(listener1);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void handleClick(int viewId, View sourceV) {
        // The indices match those given to the listeners in the constructor: 1 is layoutSelect, 2
        // is layoutExpire and 3 is submitButton. Any other value does nothing.
        switch (viewId) {
            case 1: {

                boolean handlerJavaLangObjectNull = false;
                StockRemindAddEditFragment.RemindModeController handler = this.handler;


                // When no handler is set, the click is silently dropped rather than throwing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onSelectClick();
                }
                break;
            }
            case 2: {

                boolean handlerJavaLangObjectNull = false;
                StockRemindAddEditFragment.RemindModeController handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onExpireClick();
                }
                break;
            }
            case 3: {

                boolean handlerJavaLangObjectNull = false;
                StockRemindAddEditFragment.RemindModeController handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {

                    handler.onSubmitClick();
                }
                break;
            }
        }
    }
}
