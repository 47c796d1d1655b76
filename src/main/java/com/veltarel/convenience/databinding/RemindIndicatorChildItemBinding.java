/*
 * Abstract data-binding class for a reminder indicator child row. It exposes final references to
 * the row's button, container, icon, info layout, dividers, switch, two text views and overlay,
 * together with a bindable StockRemindItemBeanAdapt item. Views are assigned once in the
 * constructor. Callers create an instance through the static inflate methods, which inflate
 * R.layout.remind_indicator_child_item and return the binding that the data-binding library
 * associates with that layout.
 */
package com.veltarel.convenience.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.R;
import com.veltarel.convenience.model.StockRemindItemBeanAdapt;

import org.ellalix.widget.button.round.RoundButton;

public abstract class RemindIndicatorChildItemBinding extends ViewDataBinding {
    @NonNull
    public final RoundButton button;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final Switch toggleSwitch;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final View overlay;
    /**
     * Bindable item for the row. No setter or getter is declared in this class, so only subclasses
     * can assign it.
     */
    @Bindable
    protected StockRemindItemBeanAdapt item;

    /**
     * Views are stored by position, so a subclass must pass them in exactly this order. The three
     * leading arguments go unchanged to ViewDataBinding.
     */
    protected RemindIndicatorChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              RoundButton button, ConstraintLayout container, ImageView icon, LinearLayout infoLayout,
                                              View divider, Switch toggleSwitch, TextView titleText, TextView valueText,
                                              View bottomDivider, View overlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.container = container;
        this.icon = icon;
        this.infoLayout = infoLayout;
        this.divider = divider;
        this.toggleSwitch = toggleSwitch;
        this.titleText = titleText;
        this.valueText = valueText;
        this.bottomDivider = bottomDivider;
        this.overlay = overlay;
    }

    /**
     * Delegates to the four-argument overload using the process-wide default component from
     * DataBindingUtil. It returns the new binding, whose root is added to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static RemindIndicatorChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Calls inflateInternal with this class's layout resource and casts the result. The cast only
     * succeeds if that layout's binding is a RemindIndicatorChildItemBinding.
     */
    @NonNull
    @Deprecated
    public static RemindIndicatorChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot,
                                                          @Nullable Object component) {
        return (RemindIndicatorChildItemBinding)
                ViewDataBinding.<RemindIndicatorChildItemBinding>inflateInternal(inflater
                        , R.layout.remind_indicator_child_item, root, attachToRoot, component);
    }
}
