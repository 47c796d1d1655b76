/*
 * Typed view holder for the status overlay layout: it keeps the NetworkFailureLayout and
 * LoadingLayout passed to the constructor. Its bindable uiStatus and errorClick have abstract
 * setters that RemindStatusLayoutBindingImpl implements. The getters return the last value set, or
 * null before any.
 */
package com.veltarel.convenience.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.uistate.UiStatus;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;

public abstract class RemindStatusLayoutBinding extends ViewDataBinding {
    @NonNull
    public final NetworkFailureLayout failureLayout;
    @NonNull
    public final LoadingLayout loadingLayout;

    /**
     * RemindQuoteListFragmentBindingImpl fills these through the setters whenever its own copies
     * change.
     */
    @Bindable
    protected UiStatus mUiStatus;
    @Bindable
    protected NetworkFailureLayout.NetworkFailureListener mErrorClick;

    protected RemindStatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NetworkFailureLayout failureLayout, LoadingLayout loadingLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.failureLayout = failureLayout;
        this.loadingLayout = loadingLayout;
    }

    public abstract void setUiStatus(@Nullable UiStatus uiStatus);

    @Nullable
    public UiStatus getUiStatus() {
        return mUiStatus;
    }

    public abstract void setErrorClick(@Nullable NetworkFailureLayout.NetworkFailureListener errorClick);

    @Nullable
    public NetworkFailureLayout.NetworkFailureListener getErrorClick() {
        return mErrorClick;
    }
}
