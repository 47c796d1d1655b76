/*
 * Abstract data-binding class for a quote reminder add screen. It holds final references to a
 * submit button, seven radio buttons, label and six text views, a select icon and type row, four
 * inputs, three frames, nine linear layouts, a notify widget, a scroll view and a title bar. Two
 * bindable variables are kept: a QuotesBean quote and a QuoteRemindAddFragment.RemindActions
 * handler. Subclasses set each one through its abstract setter, and only the handler can be read
 * back here. All views are assigned once, in the constructor, by position.
 */
package com.veltarel.convenience.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment;
import com.veltarel.convenience.widget.RemindAddSingleInput;
import com.veltarel.convenience.widget.RemindOpenNotifyWidget;
import com.veltarel.convenience.widget.RemindQuoteAddMultipleInput;

import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.resource.GkdRadioButton;
import org.veltarel.resource.IconFontTextView;

public abstract class RemindQuoteAddFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RoundButton submitButton;
    /**
     * Seven radio buttons of the same type. Callers tell them apart only by field name.
     */
    @NonNull
    public final GkdRadioButton radioOne;
    @NonNull
    public final GkdRadioButton radioTwo;
    @NonNull
    public final GkdRadioButton radioThree;
    @NonNull
    public final GkdRadioButton radioFour;
    @NonNull
    public final GkdRadioButton radioFive;
    @NonNull
    public final GkdRadioButton radioSix;
    @NonNull
    public final GkdRadioButton radioSeven;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final IconFontTextView iconSelect;
    /**
     * inputUp and inputIncrease are RemindQuoteAddMultipleInput, while inputFail and inputDecline
     * are RemindAddSingleInput. Code that treats all four alike must allow for the two types.
     */
    @NonNull
    public final RemindQuoteAddMultipleInput inputUp;
    @NonNull
    public final RemindAddSingleInput inputFail;
    @NonNull
    public final RemindQuoteAddMultipleInput inputIncrease;
    @NonNull
    public final RemindAddSingleInput inputDecline;
    @NonNull
    public final FrameLayout frameOne;
    @NonNull
    public final FrameLayout frameTwo;
    @NonNull
    public final FrameLayout frameThree;
    /**
     * Nine LinearLayout fields. Assignment follows constructor position exactly, so reordering
     * parameters changes which view each name refers to.
     */
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final LinearLayout layoutTwo;
    @NonNull
    public final LinearLayout layoutThree;
    @NonNull
    public final LinearLayout layoutFour;
    @NonNull
    public final LinearLayout layoutFive;
    @NonNull
    public final LinearLayout layoutSix;
    @NonNull
    public final LinearLayout layoutSeven;
    @NonNull
    public final LinearLayout layoutEight;
    @NonNull
    public final LinearLayout layoutNine;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final RemindOpenNotifyWidget notifyWidget;
    @NonNull
    public final RelativeLayout selectType;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final TextView textFive;
    @NonNull
    public final TextView textSix;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Bindable quote, written only through setQuote. This class has no getter for it.
     */
    @Bindable
    protected QuotesBean mQuote;
    /**
     * Bindable handler, written through setHandler and returned unchanged by getHandler.
     */
    @Bindable
    protected QuoteRemindAddFragment.RemindActions mHandler;

    /**
     * Thirty-six views follow the three ViewDataBinding arguments. A subclass must pass them in
     * exactly this order, because many neighbouring parameters share a type and a swap would still
     * compile.
     */
    protected RemindQuoteAddFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            RoundButton submitButton, GkdRadioButton radioOne, GkdRadioButton radioTwo,
                                            GkdRadioButton radioThree, GkdRadioButton radioFour,
                                            GkdRadioButton radioFive, GkdRadioButton radioSix,
                                            GkdRadioButton radioSeven, TextView labelText,
                                            IconFontTextView iconSelect, RemindQuoteAddMultipleInput inputUp,
                                            RemindAddSingleInput inputFail, RemindQuoteAddMultipleInput inputIncrease,
                                            RemindAddSingleInput inputDecline, FrameLayout frameOne,
                                            FrameLayout frameTwo, FrameLayout frameThree, LinearLayout layoutOne,
                                            LinearLayout layoutTwo, LinearLayout layoutThree,
                                            LinearLayout layoutFour, LinearLayout layoutFive,
                                            LinearLayout layoutSix, LinearLayout layoutSeven,
                                            LinearLayout layoutEight, LinearLayout layoutNine,
                                            TextView textOne, TextView textTwo, TextView textThree,
                                            RemindOpenNotifyWidget notifyWidget, RelativeLayout selectType,
                                            TextView textFour, TextView textFive, TextView textSix,
                                            ScrollView scrollView, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.radioFive = radioFive;
        this.radioSix = radioSix;
        this.radioSeven = radioSeven;
        this.labelText = labelText;
        this.iconSelect = iconSelect;
        this.inputUp = inputUp;
        this.inputFail = inputFail;
        this.inputIncrease = inputIncrease;
        this.inputDecline = inputDecline;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.layoutEight = layoutEight;
        this.layoutNine = layoutNine;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.notifyWidget = notifyWidget;
        this.selectType = selectType;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
    }

    /**
     * Implementations store the quote and schedule a rebind. Null is accepted.
     */
    public abstract void setQuote(@Nullable QuotesBean quote);

    /**
     * Implementations store the handler and mark it dirty. Null clears it.
     */
    public abstract void setHandler(@Nullable QuoteRemindAddFragment.RemindActions handler);

    /**
     * Returns mHandler as last set, which is null until setHandler has been called.
     */
    @Nullable
    public QuoteRemindAddFragment.RemindActions getHandler() {
        return mHandler;
    }
}
