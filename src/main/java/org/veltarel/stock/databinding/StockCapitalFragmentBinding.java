/*
 * Declares the stock capital fragment binding, with public handles to the distribution layout, the
 * horizontal and vertical fund views, the content layout, the network failure and loading layouts,
 * the main in-out summary view and two value texts. It adds one bindable SwitchBase state. The
 * constructor only stores the views it is handed, and getStockViewModel returns the last value
 * given to the setter.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.stock.state.SwitchBase;
import org.veltarel.stock.widget.StockCapitalDistributionLayout;
import org.veltarel.stock.widget.StockFundHorizontalView;
import org.veltarel.stock.widget.StockFundVerticalView;
import org.veltarel.stock.widget.StockMainInOutSummaryView;

public abstract class StockCapitalFragmentBinding extends ViewDataBinding {
  @NonNull
  public final StockCapitalDistributionLayout distributionLayout;

  @NonNull
  public final StockFundHorizontalView horizontalFundView;

  @NonNull
  public final StockFundVerticalView verticalFundView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NetworkFailureLayout networkStatusLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final StockMainInOutSummaryView mainInOutSummaryView;

  @NonNull
  public final TextView firstValueText;

  @NonNull
  public final TextView secondValueText;

  /**
   * Load state; it stays null until the setter is called.
   */
  @Bindable
  protected SwitchBase mStockViewModel;

  protected StockCapitalFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StockCapitalDistributionLayout distributionLayout,
      StockFundHorizontalView horizontalFundView, StockFundVerticalView verticalFundView,
      LinearLayout contentLayout, NetworkFailureLayout networkStatusLayout,
      LoadingLayout loadingLayout, StockMainInOutSummaryView mainInOutSummaryView,
      TextView firstValueText, TextView secondValueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.distributionLayout = distributionLayout;
    this.horizontalFundView = horizontalFundView;
    this.verticalFundView = verticalFundView;
    this.contentLayout = contentLayout;
    this.networkStatusLayout = networkStatusLayout;
    this.loadingLayout = loadingLayout;
    this.mainInOutSummaryView = mainInOutSummaryView;
    this.firstValueText = firstValueText;
    this.secondValueText = secondValueText;
  }

  public abstract void setStockViewModel(@Nullable SwitchBase stockViewModel);

  @Nullable
  public SwitchBase getStockViewModel() {
    return mStockViewModel;
  }
}
