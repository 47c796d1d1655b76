/*
 * Declares the single AutoTextView of a rank-tab item and its bindable StockRankTabModel, and
 * inflates R.layout.stock_item_rank_tab_layout. setModel is abstract, so the concrete binding
 * decides how the model reaches rankTabText.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.view.AutoTextView;
import org.veltarel.stock.R;
import org.veltarel.stock.model.StockRankTabModel;

public abstract class StockItemRankTabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AutoTextView rankTabText;

  /**
   * Returned by getModel; null by default.
   */
  @Bindable
  protected StockRankTabModel mModel;

  protected StockItemRankTabLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AutoTextView rankTabText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankTabText = rankTabText;
  }

  /**
   * A subclass must implement this.
   */
  public abstract void setModel(@Nullable StockRankTabModel model);

  @Nullable
  public StockRankTabModel getModel() {
    return mModel;
  }

  @NonNull
  public static StockItemRankTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. attachToRoot follows LayoutInflater, adding the
    // view to root when it is true and root is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StockItemRankTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StockItemRankTabLayoutBinding>inflateInternal(inflater, R.layout.stock_item_rank_tab_layout, root, attachToRoot, component);
  }
}
