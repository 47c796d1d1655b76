/*
 * Holds the ten views of the quote remind child row as final fields and inflates
 * remind_quote_child_item through the data binding library. The library returns the binding
 * subclass it has for that layout. The three-argument inflate passes the library's default
 * component on to the four-argument one.
 */
package com.veltarel.convenience.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.R;

public abstract class RemindQuoteChildItemBinding extends ViewDataBinding {
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final View divider;
    @NonNull
    public final View floatDivider;
    @NonNull
    public final TextView floatLabel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView pointText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final Switch toggleSwitch;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView validityText;

    /**
     * Parameters come in the same alphabetical order as the fields; the first three go to
     * ViewDataBinding, and the rest are stored once and never reassigned.
     */
    protected RemindQuoteChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomDivider, View divider, View floatDivider, TextView floatLabel, ImageView icon, TextView pointText
        , TextView timeText, Switch toggleSwitch, TextView typeText, TextView validityText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomDivider = bottomDivider;
        this.divider = divider;
        this.floatDivider = floatDivider;
        this.floatLabel = floatLabel;
        this.icon = icon;
        this.pointText = pointText;
        this.timeText = timeText;
        this.toggleSwitch = toggleSwitch;
        this.typeText = typeText;
        this.validityText = validityText;
    }

    @NonNull
    public static RemindQuoteChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the row is added to root; root may be null, in which case
        // nothing is attached and no parent layout params apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RemindQuoteChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RemindQuoteChildItemBinding>inflateInternal(inflater, R.layout.remind_quote_child_item, root, attachToRoot, component);
    }
}
