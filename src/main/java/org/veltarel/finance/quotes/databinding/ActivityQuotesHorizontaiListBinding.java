/*
 * Exposes four views of the horizontal quotes list screen as final fields: a loading layout, a
 * recycler wrapper, a network-failure layout and a plain View. A concrete subclass's constructor
 * fills them once.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper;

@SuppressWarnings("unchecked")
public abstract class ActivityQuotesHorizontaiListBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayout loading;

  @NonNull
  public final HVRecyclerViewWrapper rvList;

  @NonNull
  public final NestedNetworkFailureLayout status;

  @NonNull
  public final View vCircle;

  /**
   * Passes the binding component, root view and number of observed local fields to
   * ViewDataBinding, then keeps each supplied view; none can be replaced later.
   */
  protected ActivityQuotesHorizontaiListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoadingLayout loading, HVRecyclerViewWrapper rvList,
      NestedNetworkFailureLayout status, View vCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.rvList = rvList;
    this.status = status;
    this.vCircle = vCircle;
  }
}
