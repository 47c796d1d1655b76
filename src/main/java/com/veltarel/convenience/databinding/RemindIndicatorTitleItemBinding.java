/*
 * Abstract data-binding class for a reminder indicator title row. It holds final references to an
 * invalid-state frame and overlay, a line view, and title, subtitle and description text views.
 * Three nullable bindable strings, title, description and subtitle, are each set through an
 * abstract setter that a subclass implements to store the value and schedule a rebind. Instances
 * are created through the static inflate methods for R.layout.remind_indicator_title_item.
 */
package com.veltarel.convenience.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.R;

import org.ellalix.widget.button.round.RoundFrameLayout;

public abstract class RemindIndicatorTitleItemBinding extends ViewDataBinding {
    @NonNull
    public final RoundFrameLayout invalidFrame;
    @NonNull
    public final View lineView;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View invalidOverlay;
    /**
     * Written by the subclass's setTitle. It stays null until then.
     */
    @Bindable
    protected String title;

    /**
     * Arguments are stored by position, so a subclass must pass the six views in exactly this
     * order.
     */
    protected RemindIndicatorTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RoundFrameLayout invalidFrame, View lineView, TextView descriptionText,
                                              TextView titleText, TextView subtitleText, View invalidOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.invalidFrame = invalidFrame;
        this.lineView = lineView;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.invalidOverlay = invalidOverlay;
    }

    /**
     * Uses DataBindingUtil's default component and otherwise behaves like the four-argument
     * overload.
     */
    @NonNull
    public static RemindIndicatorTitleItemBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.remind_indicator_title_item through inflateInternal and casts the result
     * to this type.
     */
    @NonNull
    @Deprecated
    public static RemindIndicatorTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot,
                                                          @Nullable Object component) {
        return (RemindIndicatorTitleItemBinding)
                ViewDataBinding.<RemindIndicatorTitleItemBinding>inflateInternal(inflater
                        , R.layout.remind_indicator_title_item, root, attachToRoot, component);
    }

    /**
     * Implementations store the value and mark it dirty so that the next bind pushes it into the
     * views. Null is accepted.
     */
    public abstract void setTitle(@Nullable String title);

    public abstract void setDescription(@Nullable String description);

    /**
     * Bindable like title, but written only through setDescription.
     */
    @Bindable
    protected String description;

    public abstract void setSubtitle(@Nullable String subtitle);

    /**
     * Written only through setSubtitle.
     */
    @Bindable
    protected String subtitle;

}
