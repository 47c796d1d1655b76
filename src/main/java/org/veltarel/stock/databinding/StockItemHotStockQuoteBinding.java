/*
 * Declares the five text views and bindable view model of the hot-plate quote item and inflates
 * R.layout.stock_item_hot_stock_quote. StockItemHotStockQuoteBindingImpl fills the views from the
 * view model. The view fields are final and set once from the constructor.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.veltarel.resource.MidBlackTextView;
import org.veltarel.stock.R;
import org.veltarel.stock.viewmodles.item.StockHotPlateQuoteViewModel;

public abstract class StockItemHotStockQuoteBinding extends ViewDataBinding {
  @NonNull
  public final MidBlackTextView quoteNameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final MidBlackTextView quoteMpText;

  @NonNull
  public final TextView varietyNameText;

  @NonNull
  public final MidBlackTextView nowPriceText;

  /**
   * Written by the subclass's setViewModel, which also marks it dirty. getViewModel returns it as
   * is, which is null by default.
   */
  @Bindable
  protected StockHotPlateQuoteViewModel mViewModel;

  protected StockItemHotStockQuoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MidBlackTextView quoteNameText, TextView priceText,
      MidBlackTextView quoteMpText, TextView varietyNameText, MidBlackTextView nowPriceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quoteNameText = quoteNameText;
    this.priceText = priceText;
    this.quoteMpText = quoteMpText;
    this.varietyNameText = varietyNameText;
    this.nowPriceText = nowPriceText;
  }

  /**
   * The subclass implementation also requests a rebind, so the views catch up on the next pass.
   */
  public abstract void setViewModel(@Nullable StockHotPlateQuoteViewModel viewModel);

  @Nullable
  public StockHotPlateQuoteViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StockItemHotStockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument inflate with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StockItemHotStockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when it is true and root is given, the inflated view is
    // added to root.
    return ViewDataBinding.<StockItemHotStockQuoteBinding>inflateInternal(inflater, R.layout.stock_item_hot_stock_quote, root, attachToRoot, component);
  }
}
