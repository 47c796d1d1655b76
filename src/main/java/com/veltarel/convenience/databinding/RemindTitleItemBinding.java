/*
 * Typed view holder for one title row of the reminder list. It holds the three TextViews for name,
 * mp and price and declares a bindable String variable for each. The setters are abstract and
 * filled in by RemindTitleItemBindingImpl; the getters return the last value set. The static
 * inflate methods create the row from R.layout.remind_title_item, so an adapter gets a ready
 * binding in one call.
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

public abstract class RemindTitleItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView mpText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView priceText;

    @Bindable
    protected String mName;
    @Bindable
    protected String mMp;
    @Bindable
    protected String mPrice;

    protected RemindTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView mpText, TextView nameText, TextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mpText = mpText;
        this.nameText = nameText;
        this.priceText = priceText;
    }

    public abstract void setName(@Nullable String name);

    @Nullable
    public String getName() {
        return mName;
    }

    public abstract void setMp(@Nullable String mp);

    @Nullable
    public String getMp() {
        return mMp;
    }

    public abstract void setPrice(@Nullable String price);

    @Nullable
    public String getPrice() {
        return mPrice;
    }

    /**
     * Uses the process-wide default DataBindingComponent, which is null unless one has been set.
     */
    @NonNull
    public static RemindTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RemindTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only if attachToRoot is
        // true, and returns the binding built for it cast to this type.
        return ViewDataBinding.<RemindTitleItemBinding>inflateInternal(inflater, R.layout.remind_title_item, root, attachToRoot, component);
    }
}
