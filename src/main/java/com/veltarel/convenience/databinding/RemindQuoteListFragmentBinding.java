/*
 * Typed view holder for the quote-reminder list layout: the constructor keeps the RecyclerView,
 * SmartRefreshLayout and nested RemindStatusLayoutBinding it is given in final fields. It also
 * declares two bindable variables, a UiStatus and a NetworkFailureListener. Their setters are
 * abstract; RemindQuoteListFragmentBindingImpl implements them by storing the value, marking it
 * dirty and passing it on to statusLayout.
 */
package com.veltarel.convenience.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltarel.convenience.uistate.UiStatus;

import org.ellalix.widget.NetworkFailureLayout;

public abstract class RemindQuoteListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RemindStatusLayoutBinding statusLayout;

    @Bindable
    protected UiStatus mUiStatus;
    @Bindable
    protected NetworkFailureLayout.NetworkFailureListener mErrorClick;

    protected RemindQuoteListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, SmartRefreshLayout refreshLayout, RemindStatusLayoutBinding statusLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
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
