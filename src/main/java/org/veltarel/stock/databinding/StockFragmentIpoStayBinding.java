/*
 * Holds references to a loading view, a nested network-failure view and a recycler wrapper, set
 * once by the subclass constructor.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper;

public abstract class StockFragmentIpoStayBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NestedNetworkFailureLayout netError;

  @NonNull
  public final HVRecyclerViewWrapper rvList;

  /**
   * The three views are stored in field order, and ViewDataBinding receives the root and the field
   * count.
   */
  protected StockFragmentIpoStayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, NestedNetworkFailureLayout netError,
      HVRecyclerViewWrapper rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.netError = netError;
    this.rvList = rvList;
  }
}
