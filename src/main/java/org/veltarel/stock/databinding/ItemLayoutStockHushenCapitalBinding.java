/*
 * Declares the binding for one capital item card: an icon, a rounded container, title and subtitle
 * texts, plus a bindable item view model. The static inflate methods load the item layout and
 * return the binding instance that data binding creates for it. The three-argument form passes the
 * default binding component.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.button.round.RoundConstraintLayout;
import org.veltarel.resource.MidBoldTextView;
import org.veltarel.stock.viewmodles.item.StockHuShenCapitalViewModel;

public abstract class ItemLayoutStockHushenCapitalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RoundConstraintLayout roundLayout;

  @NonNull
  public final MidBoldTextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The last item view model passed in; it is read by getItemViewModel and by the implementation
   * when binding.
   */
  @Bindable
  protected StockHuShenCapitalViewModel mItemViewModel;

  protected ItemLayoutStockHushenCapitalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView, RoundConstraintLayout roundLayout,
      MidBoldTextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.roundLayout = roundLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setItemViewModel(@Nullable StockHuShenCapitalViewModel itemViewModel);

  @Nullable
  public StockHuShenCapitalViewModel getItemViewModel() {
    return mItemViewModel;
  }

  @NonNull
  public static ItemLayoutStockHushenCapitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component so that callers need no component
    // argument.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLayoutStockHushenCapitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns its binding cast to this type.
    return ViewDataBinding.<ItemLayoutStockHushenCapitalBinding>inflateInternal(inflater, org.veltarel.stock.R.layout.item_layout_stock_hushen_capital, root, attachToRoot, component);
  }
}
