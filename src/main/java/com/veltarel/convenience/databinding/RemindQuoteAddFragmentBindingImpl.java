/*
 * Binds the add-reminder layout to a QuotesBean and a RemindActions handler. The constructor fills
 * a 37-slot view array through mapBindings and hands the views to the superclass. It then builds
 * nine IndexedClickListener objects that share this binding as their callback. Setting quote or
 * handler ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the lock, writes the quote name into textSix, and attaches the listeners when
 * the full-rebind bit is set. A click reaches handleClick, which reads mHandler at that moment, so
 * a null handler makes clicks do nothing.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.veltarel.convenience.BR;
import com.veltarel.convenience.R;
import com.veltarel.convenience.binding.callback.IndexedClickListener;

/**
 * Implements ClickCallback so the listeners built in the constructor can route clicks back into
 * handleClick together with their own index.
 */
public class RemindQuoteAddFragmentBindingImpl extends RemindQuoteAddFragmentBinding implements IndexedClickListener.ClickCallback {

    /**
     * Null means mapBindings is given no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots 11 to 36 of the bindings array; slots 0 to 10 are not in
     * this map and are read as the root and the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The key is a view id and the value is the array slot the constructor casts. For example,
        // title_bar lands in slot 11, which becomes the last superclass argument, a TitleBar.
        sViewsWithIds.put(R.id.title_bar, 11);
        sViewsWithIds.put(R.id.scroll_view, 12);
        sViewsWithIds.put(R.id.llyt_group, 13);
        sViewsWithIds.put(R.id.remind_notify_widget, 14);
        sViewsWithIds.put(R.id.remind_select_type, 15);
        sViewsWithIds.put(R.id.remind_buy_label, 16);
        sViewsWithIds.put(R.id.remind_buy, 17);
        sViewsWithIds.put(R.id.remind_sell_label, 18);
        sViewsWithIds.put(R.id.remind_sell, 19);
        sViewsWithIds.put(R.id.icon_select, 20);
        sViewsWithIds.put(R.id.cbox_buy, 21);
        sViewsWithIds.put(R.id.cbox_sell, 22);
        sViewsWithIds.put(R.id.input_up, 23);
        sViewsWithIds.put(R.id.line1, 24);
        sViewsWithIds.put(R.id.input_fall, 25);
        sViewsWithIds.put(R.id.line2, 26);
        sViewsWithIds.put(R.id.input_float, 27);
        sViewsWithIds.put(R.id.line3, 28);
        sViewsWithIds.put(R.id.input_continuity, 29);
        sViewsWithIds.put(R.id.ll_free_tip, 30);
        sViewsWithIds.put(R.id.remind_is_free, 31);
        sViewsWithIds.put(R.id.cbox_push, 32);
        sViewsWithIds.put(R.id.cbox_sms, 33);
        sViewsWithIds.put(R.id.cbox_expire_24, 34);
        sViewsWithIds.put(R.id.cbox_expire_7d, 35);
        sViewsWithIds.put(R.id.cbox_expire_15d, 36);
    }

    /**
     * Root layout, taken from slot 0; it is kept here rather than as a public field of the
     * superclass.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback6;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback2;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback9;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback5;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback1;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback8;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback4;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback7;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback3;
    /**
     * The array size of 37 must be one more than the highest slot used (36); otherwise a view
     * mapped to slot 36 would have nowhere to go.
     */
    public RemindQuoteAddFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    /**
     * Each argument is cast to the type the superclass constructor expects, in that constructor's
     * parameter order. If the layout puts a different view type at a slot, the cast throws
     * ClassCastException.
     */
    private RemindQuoteAddFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (org.ellalix.widget.button.round.RoundButton) bindings[10], (org.veltarel.resource.GkdRadioButton) bindings[21], (org.veltarel.resource.GkdRadioButton) bindings[36], (org.veltarel.resource.GkdRadioButton) bindings[34], (org.veltarel.resource.GkdRadioButton) bindings[35], (org.veltarel.resource.GkdRadioButton) bindings[32], (org.veltarel.resource.GkdRadioButton) bindings[22], (org.veltarel.resource.GkdRadioButton) bindings[33], (android.widget.TextView) bindings[4], (org.veltarel.resource.IconFontTextView) bindings[20], (com.veltarel.convenience.widget.RemindQuoteAddMultipleInput) bindings[29], (com.veltarel.convenience.widget.RemindAddSingleInput) bindings[25], (com.veltarel.convenience.widget.RemindQuoteAddMultipleInput) bindings[27], (com.veltarel.convenience.widget.RemindAddSingleInput) bindings[23], (android.widget.FrameLayout) bindings[24], (android.widget.FrameLayout) bindings[26], (android.widget.FrameLayout) bindings[28], (android.widget.LinearLayout) bindings[30], (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[6], (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[31], (com.veltarel.convenience.widget.RemindOpenNotifyWidget) bindings[14], (android.widget.RelativeLayout) bindings[15], (android.widget.TextView) bindings[19], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[1], (android.widget.ScrollView) bindings[12], (org.ellalix.widget.TitleBar) bindings[11]);
        // Clears the tag each view carried for mapping once its slot has been resolved.
        this.submitButton.setTag(null);
        this.labelText.setTag(null);
        this.layoutTwo.setTag(null);
        this.layoutThree.setTag(null);
        this.layoutFour.setTag(null);
        this.layoutFive.setTag(null);
        this.layoutSeven.setTag(null);
        this.layoutEight.setTag(null);
        this.layoutNine.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textSix.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 6);
        // All nine listeners share this binding as callback and differ only by their index, 1
        // through 9. The index is the sourceId that handleClick switches on.
        mCallback2 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 2);
        mCallback9 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 9);
        mCallback5 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 5);
        mCallback1 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 1);
        mCallback8 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 8);
        mCallback4 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 4);
        mCallback7 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 7);
        mCallback3 = new com.veltarel.convenience.binding.callback.IndexedClickListener(this, 3);
        // Runs last so that the first rebind finds every listener field already assigned; the
        // attach step reads these fields.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 alone rather than OR-ing. Because 0x5 includes 0x4, both the
     * listener step and the text step run: 0x4 & 0x5 = 0x4, which is not zero, so textSix is
     * rewritten even when quote is unchanged.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true from any setter or invalidateAll until executeBindings resets the flags to
     * zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    /**
     * Dispatches on the BR id and returns false for ids this layout does not declare. A value of
     * the wrong type for a known id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.quote == variableId) {
            setQuote((org.veltarel.finance.bean.QuotesBean) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is stored before the 0x1 bit is set, so the rebind that follows reads the new
     * quote.
     */
    @Override
    public void setQuote(@Nullable org.veltarel.finance.bean.QuotesBean Quote) {
        this.mQuote = Quote;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.quote);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, but executeBindings has no step keyed to 0x2 alone, so this rebind changes no
     * view. Clicks still use the new handler because handleClick reads mHandler directly.
     */
    @Override
    public void setHandler(@Nullable com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a setter call made during this pass
        // sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String quoteName = null;
        // Local copies keep this pass consistent even if a setter replaces a field part way
        // through.
        org.veltarel.finance.bean.QuotesBean quote = mQuote;
        com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;

        // 0x5 covers the quote bit (0x1) and the full-rebind bit (0x4). With a null quote,
        // quoteName stays null and is still passed to setText below.
        if ((dirtyFlags & 0x5L) != 0) {
                if (quote != null) {
                    // read quote.name
                    quoteName = quote.getName();
                }
        }
        // Listeners are attached only on a full rebind. Each index matches a case in handleClick.
        // For example, submitButton uses index 9, which calls submitRemind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.submitButton.setOnClickListener(mCallback9);
            this.labelText.setOnClickListener(mCallback3);
            // Further examples of the index mapping: layoutTwo gets 1 (selectByBuy), layoutEight
            // gets 2 (selectByNotBuy), and labelText gets 3 (clearPeriod).
            this.layoutTwo.setOnClickListener(mCallback1);
            this.layoutThree.setOnClickListener(mCallback8);
            this.layoutFour.setOnClickListener(mCallback6);
            this.layoutFive.setOnClickListener(mCallback7);
            this.layoutSeven.setOnClickListener(mCallback4);
            this.layoutEight.setOnClickListener(mCallback2);
            this.layoutNine.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Skipped when only the handler changed: 0x2 & 0x5 = 0, so the text is left untouched.
            TextViewBindingAdapter.setText(this.textSix, quoteName);
        }
    }
    // Listeners
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // Selects the handler action by the listener's index. An index with no case does nothing,
        // and the clicked view argument is not used.
        switch(sourceId) {
            // Index 6 comes from layoutFour. The null check and the call use the same local, so a
            // change to mHandler in between cannot affect this click.
            case 6: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectOneDay();
                }
                break;
            }
            // Index 2 comes from layoutEight.
            case 2: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectByNotBuy();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.submitRemind();
                }
                break;
            }
            // Index 5 comes from layoutNine.
            case 5: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectNotifyBySms();
                }
                break;
            }
            // Index 1 comes from layoutTwo.
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectByBuy();
                }
                break;
            }
            // Index 8 comes from layoutThree.
            case 8: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectHalfMonth();
                }
                break;
            }
            // Index 4 comes from layoutSeven.
            case 4: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectNotifyByApp();
                }
                break;
            }
            // Index 7 comes from layoutFive.
            case 7: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.selectOneWeek();
                }
                break;
            }
            // Index 3 comes from labelText, the only clickable TextView besides the submit button.
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment.RemindActions handler = mHandler;
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.clearPeriod();
                }
                break;
            }
        }
    }

    /**
     * The superclass is built with zero local fields, so nothing inside quote is observed. textSix
     * changes only through setQuote or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
