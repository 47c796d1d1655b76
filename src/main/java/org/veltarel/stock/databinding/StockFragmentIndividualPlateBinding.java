/*
 * Holds references to the five child views of a scrolling layout: a container row, a loading view,
 * a nested network-failure view, a pull-to-refresh list and a tips text. The subclass constructor
 * sets them once and they are exposed as final fields; the class declares no variables.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public abstract class StockFragmentIndividualPlateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NestedNetworkFailureLayout netError;

  @NonNull
  public final PullToRefreshRecycleView rvStockPlate;

  @NonNull
  public final TextView tvTips;

  /**
   * Parameters arrive in field order; the subclass takes each one from its slot in the mapped
   * array.
   */
  protected StockFragmentIndividualPlateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llContain, LoadingLayout loadingLayout,
      NestedNetworkFailureLayout netError, PullToRefreshRecycleView rvStockPlate, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContain = llContain;
    this.loadingLayout = loadingLayout;
    this.netError = netError;
    this.rvStockPlate = rvStockPlate;
    this.tvTips = tvTips;
  }
}
