/*
 * Declares the ups-and-downs card binding: a bar chart, a ratio view, count text, a bottom
 * description view, a divider line and an included card status binding, plus three bindable
 * inputs. The implementation reads chart data from the view model, load status from the SwitchBase
 * state, and the status card's error click handler from the listener. Both getters return the last
 * value passed to the matching setter.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.CapitalFlowBarChartView;
import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.stock.state.SwitchBase;
import org.veltarel.stock.viewmodles.UpsAndDownsViewModel;
import org.veltarel.stock.widget.UpsBottomDescTextView;

public abstract class FragmentStockUpsAndDownsBinding extends ViewDataBinding {
  @NonNull
  public final CapitalFlowBarChartView capitalFlowChart;

  @NonNull
  public final LandscapeRatioView ratioView;

  @NonNull
  public final TextView upsAndDownsCountText;

  @NonNull
  public final UpsBottomDescTextView upsBottomDescView;

  @NonNull
  public final View lineView;

  /**
   * This is the binding of the included status layout, not a view; it receives the load state and
   * the error listener from this binding.
   */
  @NonNull
  public final StockCommonCardStatusLayoutBinding cardStatusBinding;

  /**
   * Passed to the included status card as its error click listener.
   */
  @Bindable
  protected NetworkFailureLayout.NetworkFailureListener mNetworkStatus;

  @Bindable
  protected UpsAndDownsViewModel mViewModel;

  /**
   * Load state shared by the included status card and the content container.
   */
  @Bindable
  protected SwitchBase mStockViewModel;

  protected FragmentStockUpsAndDownsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CapitalFlowBarChartView capitalFlowChart, LandscapeRatioView ratioView,
      TextView upsAndDownsCountText, UpsBottomDescTextView upsBottomDescView, View lineView,
      StockCommonCardStatusLayoutBinding cardStatusBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.capitalFlowChart = capitalFlowChart;
    this.ratioView = ratioView;
    this.upsAndDownsCountText = upsAndDownsCountText;
    this.upsBottomDescView = upsBottomDescView;
    this.lineView = lineView;
    this.cardStatusBinding = cardStatusBinding;
  }

  public abstract void setNetworkStatus(@Nullable NetworkFailureLayout.NetworkFailureListener networkStatus);

  public abstract void setViewModel(@Nullable UpsAndDownsViewModel viewModel);

  @Nullable
  public UpsAndDownsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setStockViewModel(@Nullable SwitchBase stockViewModel);

  @Nullable
  public SwitchBase getStockViewModel() {
    return mStockViewModel;
  }
}
