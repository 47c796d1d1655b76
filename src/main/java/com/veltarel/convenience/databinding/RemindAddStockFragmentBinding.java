/*
 * Abstract data-binding class that holds typed references to every view of a stock reminder
 * add/edit layout, plus one bindable handler of type
 * StockRemindAddEditFragment.RemindModeController. All view fields are final and are assigned
 * once, in the constructor, from arguments supplied by a subclass. The handler is the only mutable
 * state. A subclass implements setHandler to store it and schedule a rebind. getHandler returns
 * whatever was stored last, which is null until a handler is set.
 */
package com.veltarel.convenience.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.ui.stock.StockRemindAddEditFragment;
import com.veltarel.convenience.widget.RemindAddSingleInput;
import com.veltarel.convenience.widget.RemindOpenNotifyWidget;

import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.resource.GkdRadioButton;
import org.veltarel.resource.IconFontTextView;

public abstract class RemindAddStockFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RoundButton submitButton;
    @NonNull
    public final GkdRadioButton radioFirst;
    @NonNull
    public final GkdRadioButton radioSecond;
    @NonNull
    public final IconFontTextView iconSelect;
    @NonNull
    public final RemindAddSingleInput inputUp;
    @NonNull
    public final RemindAddSingleInput inputFail;
    @NonNull
    public final RemindAddSingleInput inputIncrease;
    @NonNull
    public final RemindAddSingleInput inputDecline;
    @NonNull
    public final FrameLayout frameUp;
    @NonNull
    public final FrameLayout frameFail;
    @NonNull
    public final FrameLayout frameIncrease;
    @NonNull
    public final LinearLayout layoutExpire;
    @NonNull
    public final LinearLayout layoutStock;
    @NonNull
    public final LinearLayout layoutSelect;
    @NonNull
    public final RemindOpenNotifyWidget notifyWidget;
    @NonNull
    public final RelativeLayout selectType;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView marginText;
    /**
     * Written only through the subclass's setHandler and read by getHandler. Null is allowed and
     * means there is no receiver for the view actions.
     */
    @Bindable
    protected StockRemindAddEditFragment.RemindModeController handler;

    /**
     * Arguments are stored strictly by position, so a subclass must pass each view in exactly this
     * parameter order. A view passed in the wrong slot would still compile wherever the types
     * match. _bindingComponent, _root and _localFieldCount go unchanged to ViewDataBinding.
     */
    protected RemindAddStockFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            RoundButton submitButton, GkdRadioButton radioFirst, GkdRadioButton radioSecond, IconFontTextView iconSelect,
                                            RemindAddSingleInput inputUp, RemindAddSingleInput inputFail, RemindAddSingleInput inputIncrease, RemindAddSingleInput inputDecline,
                                            FrameLayout frameUp, FrameLayout frameFail, FrameLayout frameIncrease,
                                            LinearLayout layoutExpire, LinearLayout layoutStock, LinearLayout layoutSelect,
                                            RemindOpenNotifyWidget notifyWidget, RelativeLayout selectType, TitleBar titleBar,
                                            TextView nameText, TextView priceText, TextView marginText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.iconSelect = iconSelect;
        this.inputUp = inputUp;
        this.inputFail = inputFail;
        this.inputIncrease = inputIncrease;
        this.inputDecline = inputDecline;
        this.frameUp = frameUp;
        this.frameFail = frameFail;
        this.frameIncrease = frameIncrease;
        this.layoutExpire = layoutExpire;
        this.layoutStock = layoutStock;
        this.layoutSelect = layoutSelect;
        this.notifyWidget = notifyWidget;
        this.selectType = selectType;
        this.titleBar = titleBar;
        this.nameText = nameText;
        this.priceText = priceText;
        this.marginText = marginText;
    }

    /**
     * Implementations must store the handler and mark the binding dirty so that a later rebind
     * sees the new value. Null clears it.
     */
    public abstract void setHandler(@Nullable StockRemindAddEditFragment.RemindModeController handler);

    /**
     * Returns the field as last set, with no copy. It stays null until setHandler has been called.
     */
    @Nullable
    public StockRemindAddEditFragment.RemindModeController getHandler() {
        return handler;
    }
}
