/*
 * Declares the six views and two bindable variables of the hot-stock list item and inflates its
 * layout. StockItemHotStockBindingImpl supplies the setters and copies the view model and title
 * into these views. The view fields are final and set once from the constructor, so they stay
 * valid for the binding's whole life.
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

import org.veltarel.finance.view.AutomaticScalingTextView;
import org.veltarel.resource.GKDSolidLine;
import org.veltarel.stock.R;
import org.veltarel.stock.viewmodles.item.StockHotItemViewModel;

public abstract class StockItemHotStockBinding extends ViewDataBinding {
  @NonNull
  public final AutomaticScalingTextView rankValueText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AutomaticScalingTextView quoteBaseText;

  @NonNull
  public final AutomaticScalingTextView priceText;

  @NonNull
  public final AutomaticScalingTextView rankText;

  @NonNull
  public final GKDSolidLine divider;

  /**
   * Written only through the subclass's setViewModel, which also marks it dirty; assigning the
   * field directly would not refresh any view.
   */
  @Bindable
  protected StockHotItemViewModel mViewModel;

  /**
   * Title text that the subclass shows in rankValueText. It is tracked by its own dirty bit,
   * separate from the view model.
   */
  @Bindable
  protected String mTitle;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected StockItemHotStockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutomaticScalingTextView rankValueText, TextView nameText,
      AutomaticScalingTextView quoteBaseText, AutomaticScalingTextView priceText,
      AutomaticScalingTextView rankText, GKDSolidLine divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankValueText = rankValueText;
    this.nameText = nameText;
    this.quoteBaseText = quoteBaseText;
    this.priceText = priceText;
    this.rankText = rankText;
    this.divider = divider;
  }

  public abstract void setViewModel(@Nullable StockHotItemViewModel viewModel);

  @Nullable
  public StockHotItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Delegates with DataBindingUtil's default binding component.
   */
  @NonNull
  public static StockItemHotStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.stock_item_hot_stock. attachToRoot follows LayoutInflater, so when it is
   * true and root is given, the new view is added to root.
   */
  @NonNull
  @Deprecated
  public static StockItemHotStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StockItemHotStockBinding>inflateInternal(inflater, R.layout.stock_item_hot_stock, root, attachToRoot, component);
  }
}
