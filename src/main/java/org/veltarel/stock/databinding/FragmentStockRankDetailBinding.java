/*
 * Declares the view references and bindable state for a rank detail screen: a title bar, a tab
 * strip with its tab list, a pull-to-refresh container around a stock list, header column texts
 * and an included status card. The constructor stores each resolved view in a final field. A
 * network listener and a SwitchBase state sit in protected fields; subclasses set them through the
 * abstract setters and read them when binding.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Every view reference is final and assigned once in the constructor, so it stays tied to the
 * inflated layout for the binding's lifetime.
 */
public abstract class FragmentStockRankDetailBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final com.veltarel.stockresource.CommonTabLayout tabLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView stockList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView tabList;
    /**
     * The refresh container is exposed as a plain view reference; no bindable value drives it in
     * this class.
     */
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final org.ellalix.widget.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView industryText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView newPriceText;
    @NonNull
    public final android.widget.TextView tabTypeText;
    /**
     * The included status card's views are reached through its own binding object.
     */
    @NonNull
    public final StockCommonCardStatusLayoutBinding statusLayout;
    /**
     * Both bindable fields default to null until a setter runs.
     */
    @Bindable
    protected org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener mNetworkState;
    @Bindable
    protected org.veltarel.stock.state.SwitchBase mTransactionData;

    protected FragmentStockRankDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.veltarel.stockresource.CommonTabLayout tabLayout
        , androidx.recyclerview.widget.RecyclerView stockList
        , androidx.recyclerview.widget.RecyclerView tabList
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , org.ellalix.widget.TitleBar titleBar
        , android.widget.TextView industryText
        , android.widget.TextView nameText
        , android.widget.TextView newPriceText
        , android.widget.TextView tabTypeText
        , StockCommonCardStatusLayoutBinding statusLayout
    ) {
        // The base class needs the local field count to size its change tracking for observed
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.stockList = stockList;
        this.tabList = tabList;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.industryText = industryText;
        this.nameText = nameText;
        this.newPriceText = newPriceText;
        this.tabTypeText = tabTypeText;
        this.statusLayout = statusLayout;
    }
    public abstract void setNetworkState(@Nullable org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener NetworkState);

    public abstract void setTransactionData(@Nullable org.veltarel.stock.state.SwitchBase TransactionData);

    /**
     * Returns the state most recently given to setTransactionData, or null before the first call.
     */
    @Nullable
    public org.veltarel.stock.state.SwitchBase getTransactionData() {
      return mTransactionData;
    }

}
