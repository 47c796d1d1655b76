/*
 * Declares the views and bindable variables of a chart fragment layout: a change view, a
 * candlestick chart, a title, a plain View and an included status-card binding. It also holds an
 * error-click listener and a SwitchBase view model. The constructor stores views the subclass has
 * already resolved. The subclass implements both setters, and getViewModel returns the last model
 * stored in the protected field.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.kingbi.corechart.charts.CandleStickChart;

import org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener;
import org.veltarel.stock.state.SwitchBase;
import org.veltarel.stock.widget.StockChangeView;

public abstract class StockFragmentChangeChartBinding extends ViewDataBinding {
  @NonNull
  public final StockChangeView changeView;

  @NonNull
  public final CandleStickChart candleStickChart;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View lineView;

  /**
   * The included card layout's own binding; the subclass forwards the view model and listener into
   * it instead of binding those inner views itself.
   */
  @NonNull
  public final StockCommonCardStatusLayoutBinding statusLayout;

  @Bindable
  protected NetworkFailureListener mErrorClickListener;

  @Bindable
  protected SwitchBase mViewModel;

  protected StockFragmentChangeChartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StockChangeView changeView, CandleStickChart candleStickChart,
      TextView titleView, View lineView, StockCommonCardStatusLayoutBinding statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeView = changeView;
    this.candleStickChart = candleStickChart;
    this.titleView = titleView;
    this.lineView = lineView;
    this.statusLayout = statusLayout;
  }

  public abstract void setErrorClickListener(@Nullable NetworkFailureListener errorClickListener);

  public abstract void setViewModel(@Nullable SwitchBase viewModel);

  @Nullable
  public SwitchBase getViewModel() {
    return mViewModel;
  }
}
