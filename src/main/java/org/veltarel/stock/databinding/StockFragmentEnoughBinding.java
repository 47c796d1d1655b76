/*
 * Holds the loading layout, nested network-failure layout and pull-to-refresh recycler of a
 * fragment layout as public final fields, set once by the subclass constructor. It declares no
 * bindable variables, so these views are not driven by binding variables.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public abstract class StockFragmentEnoughBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NestedNetworkFailureLayout networkErrorLayout;

  @NonNull
  public final PullToRefreshRecycleView recyclerView;

  /**
   * The three views arrive already resolved; _localFieldCount is passed straight through to
   * ViewDataBinding.
   */
  protected StockFragmentEnoughBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, NestedNetworkFailureLayout networkErrorLayout,
      PullToRefreshRecycleView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.networkErrorLayout = networkErrorLayout;
    this.recyclerView = recyclerView;
  }
}
