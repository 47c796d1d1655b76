/*
 * Declares views for a single-transaction card: an icon text, a title, a divider, a list and an
 * included status card, plus one bindable SwitchBase state. Subclasses implement
 * setTransactionData, and getTransactionData returns the value last stored, or null.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentStockSingleTransactionBinding extends ViewDataBinding {

    @NonNull
    public final org.veltarel.resource.IconFontTextView iconText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.view.View divider;
    /**
     * The included status card is exposed as its own binding, through which its inner views are
     * reached.
     */
    @NonNull
    public final StockCommonCardStatusLayoutBinding statusLayout;
    /**
     * Starts null and is written only by the subclass's setTransactionData.
     */
    @Bindable
    protected org.veltarel.stock.state.SwitchBase mTransactionData;

    protected FragmentStockSingleTransactionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , org.veltarel.resource.IconFontTextView iconText
        , androidx.recyclerview.widget.RecyclerView recycler
        , android.widget.TextView titleText
        , android.view.View divider
        , StockCommonCardStatusLayoutBinding statusLayout
    ) {
        // Passes the subclass's observed field count to the base class, then stores each resolved
        // view.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconText = iconText;
        this.recycler = recycler;
        this.titleText = titleText;
        this.divider = divider;
        this.statusLayout = statusLayout;
    }
    public abstract void setTransactionData(@Nullable org.veltarel.stock.state.SwitchBase TransactionData);

    @Nullable
    public org.veltarel.stock.state.SwitchBase getTransactionData() {
        return mTransactionData;
    }

}
