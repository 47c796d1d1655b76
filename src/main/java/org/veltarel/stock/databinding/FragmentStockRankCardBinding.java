/*
 * Declares the view references and bindable state for a rank card: a tab strip, a tab list, a rank
 * list, header column texts, a divider line and an included status card. The constructor receives
 * every view already resolved and stores it in a final field. The network listener and the
 * SwitchBase state are held in protected fields that subclasses write through the two abstract
 * setters and read when binding.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes one final reference per view, so callers reach views without lookups; these references
 * are fixed for the binding's lifetime.
 */
public abstract class FragmentStockRankCardBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final com.veltarel.stockresource.CommonTabLayout tabLayout;
    @NonNull
    public final org.veltarel.resource.IconFontTextView moreIcon;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rankList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView tabList;
    @NonNull
    public final android.widget.TextView industryText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView newPriceText;
    @NonNull
    public final android.widget.TextView tabTypeText;
    @NonNull
    public final android.view.View lineView;
    /**
     * The included status card has its own binding object, and its inner views are reached through
     * that object rather than through this class.
     */
    @NonNull
    public final StockCommonCardStatusLayoutBinding statusLayout;
    /**
     * Both fields start null and change only through the abstract setters, which an implementation
     * pairs with dirty flags and a rebind request.
     */
    @Bindable
    protected org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener mNetworkState;
    @Bindable
    protected org.veltarel.stock.state.SwitchBase mTransactionData;

    protected FragmentStockRankCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.veltarel.stockresource.CommonTabLayout tabLayout
        , org.veltarel.resource.IconFontTextView moreIcon
        , androidx.recyclerview.widget.RecyclerView rankList
        , androidx.recyclerview.widget.RecyclerView tabList
        , android.widget.TextView industryText
        , android.widget.TextView nameText
        , android.widget.TextView newPriceText
        , android.widget.TextView tabTypeText
        , android.view.View lineView
        , StockCommonCardStatusLayoutBinding statusLayout
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks for
        // change callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.moreIcon = moreIcon;
        this.rankList = rankList;
        this.tabList = tabList;
        this.industryText = industryText;
        this.nameText = nameText;
        this.newPriceText = newPriceText;
        this.tabTypeText = tabTypeText;
        this.lineView = lineView;
        this.statusLayout = statusLayout;
    }
    public abstract void setNetworkState(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener NetworkState);

    public abstract void setTransactionData(@Nullable org.veltarel.stock.state.SwitchBase TransactionData);

    /**
     * Returns the last value given to setTransactionData, or null if none has been set yet.
     */
    @Nullable
    public org.veltarel.stock.state.SwitchBase getTransactionData() {
      return mTransactionData;
    }

}
