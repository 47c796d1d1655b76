/*
 * Abstract binding whose constructor only copies the given views into public final fields; with no
 * variable to set, every value reaches these views through calls on the fields.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * Holds the IPO notice header, list, loading and failure views. There is no bindable variable.
 */
public abstract class StockFragmentIpoNoticeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * The network failure layout sits in statusView here, where the quotes plate binding names the
   * same type errorLayout.
   */
  @NonNull
  public final NestedNetworkFailureLayout statusView;

  /**
   * A pull-to-refresh wrapper, not a plain RecyclerView, despite the field name.
   */
  @NonNull
  public final PullToRefreshRecycleView recyclerView;

  @NonNull
  public final TextView viewCode;

  @NonNull
  public final TextView viewLimit;

  @NonNull
  public final TextView viewPrice;

  @NonNull
  public final TextView viewTime;

  protected StockFragmentIpoNoticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clTop, LoadingLayout loadingLayout,
      NestedNetworkFailureLayout statusView, PullToRefreshRecycleView recyclerView,
      TextView viewCode, TextView viewLimit, TextView viewPrice, TextView viewTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTop = clTop;
    this.loadingLayout = loadingLayout;
    this.statusView = statusView;
    this.recyclerView = recyclerView;
    this.viewCode = viewCode;
    this.viewLimit = viewLimit;
    this.viewPrice = viewPrice;
    this.viewTime = viewTime;
  }
}
