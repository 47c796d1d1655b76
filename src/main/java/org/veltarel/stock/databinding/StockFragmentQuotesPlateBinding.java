/*
 * Abstract binding for the plate tab of the quotes screen: the constructor copies eighteen views
 * into public final fields, and the bindable UpsAndDownsViewModel is kept in mViewModel, read
 * through getViewModel and set through the abstract setViewModel a concrete subclass supplies.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.CapitalFlowBarChartView;
import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.veltarel.stock.viewmodles.UpsAndDownsViewModel;
import org.veltarel.stock.widget.StockFundHorizontalView;
import org.veltarel.stock.widget.StockFundVerticalView;
import org.veltarel.stock.widget.StockMainInOutSummaryView;

/**
 * Binding for the plate tab: ups-and-downs chart and counts, main in/out summary, horizontal and
 * multi-day fund bars, and the loading and failure views.
 */
public abstract class StockFragmentQuotesPlateBinding extends ViewDataBinding {
  @NonNull
  public final CapitalFlowBarChartView barChartView;

  @NonNull
  public final RelativeLayout detailContainer;

  @NonNull
  public final ConstraintLayout clSummaryViewTitle;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Holds the vertical fund view; the horizontal one is in mainInOutSummary.
   */
  @NonNull
  public final StockFundVerticalView multiDayFundFlow;

  /**
   * Despite its name this holds a StockFundHorizontalView; the StockMainInOutSummaryView is the
   * field tabft.
   */
  @NonNull
  public final StockFundHorizontalView mainInOutSummary;

  /**
   * Named loadingView here, where the other stock bindings use loadingLayout for the same type.
   */
  @NonNull
  public final LoadingLayout loadingView;

  @NonNull
  public final LandscapeRatioView ratioView;

  @NonNull
  public final NestedNetworkFailureLayout errorLayout;

  @NonNull
  public final StockMainInOutSummaryView tabft;

  @NonNull
  public final TextView textViewMultiDayTitle;

  @NonNull
  public final TextView tvDownLimitCount;

  /**
   * The up and down limit counts are separate TextViews from textViewUpsDownsOfStockCount.
   */
  @NonNull
  public final TextView tvUpsLimitCount;

  @NonNull
  public final TextView textViewMainFlowTitle;

  @NonNull
  public final TextView textViewMultiDayUpdateTime;

  @NonNull
  public final TextView textViewUpsDownsOfStockCount;

  @NonNull
  public final TextView textViewUpdatedTime;

  @NonNull
  public final View viewSpace;

  /**
   * Read by getViewModel only; this class never writes it, so its value depends on the subclass's
   * setViewModel.
   */
  @Bindable
  protected UpsAndDownsViewModel mViewModel;

  /**
   * Stores the eighteen views in parameter order; a swapped pair of arguments of the same type,
   * such as two TextViews, would still type-check and bind the wrong view.
   */
  protected StockFragmentQuotesPlateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CapitalFlowBarChartView barChartView, RelativeLayout detailContainer,
      ConstraintLayout clSummaryViewTitle, ConstraintLayout clTop,
      StockFundVerticalView multiDayFundFlow, StockFundHorizontalView mainInOutSummary,
      LoadingLayout loadingView, LandscapeRatioView ratioView,
      NestedNetworkFailureLayout errorLayout, StockMainInOutSummaryView tabft,
      TextView textViewMultiDayTitle, TextView tvDownLimitCount, TextView tvUpsLimitCount,
      TextView textViewMainFlowTitle, TextView textViewMultiDayUpdateTime,
      TextView textViewUpsDownsOfStockCount, TextView textViewUpdatedTime, View viewSpace) {
    // ViewDataBinding's constructor runs first, as Java requires, before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.barChartView = barChartView;
    this.detailContainer = detailContainer;
    this.clSummaryViewTitle = clSummaryViewTitle;
    this.clTop = clTop;
    this.multiDayFundFlow = multiDayFundFlow;
    this.mainInOutSummary = mainInOutSummary;
    this.loadingView = loadingView;
    this.ratioView = ratioView;
    this.errorLayout = errorLayout;
    this.tabft = tabft;
    this.textViewMultiDayTitle = textViewMultiDayTitle;
    this.tvDownLimitCount = tvDownLimitCount;
    this.tvUpsLimitCount = tvUpsLimitCount;
    this.textViewMainFlowTitle = textViewMainFlowTitle;
    this.textViewMultiDayUpdateTime = textViewMultiDayUpdateTime;
    this.textViewUpsDownsOfStockCount = textViewUpsDownsOfStockCount;
    this.textViewUpdatedTime = textViewUpdatedTime;
    this.viewSpace = viewSpace;
  }

  /**
   * The subclass decides how the model is stored and how the layout is refreshed.
   */
  public abstract void setViewModel(@Nullable UpsAndDownsViewModel viewModel);

  /**
   * Null until a model has been stored.
   */
  @Nullable
  public UpsAndDownsViewModel getViewModel() {
    return mViewModel;
  }
}
