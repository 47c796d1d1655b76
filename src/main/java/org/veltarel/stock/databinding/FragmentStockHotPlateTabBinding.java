/*
 * Declares the data-binding contract for the hot-plate tab layout. It holds fixed references to a
 * RecyclerView and to the binding of an included status card, plus two bindable variables: a
 * network-failure listener and a SwitchBase view model. A concrete subclass implements the setters
 * and decides how the values reach the views. Of the two variables, only the view model can be
 * read back.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener;
import org.veltarel.stock.state.SwitchBase;

public abstract class FragmentStockHotPlateTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StockCommonCardStatusLayoutBinding statusLayout;

  /**
   * Stored by the subclass's setNetworkFailure and read when bindings run; it is null until set.
   */
  @Bindable
  protected NetworkFailureListener mNetworkFailure;

  @Bindable
  protected SwitchBase mViewModel;

  protected FragmentStockHotPlateTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView,
      StockCommonCardStatusLayoutBinding statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
  }

  public abstract void setNetworkFailure(@Nullable NetworkFailureListener networkFailure);

  public abstract void setViewModel(@Nullable SwitchBase viewModel);

  /**
   * Returns whatever setViewModel stored last, or null if it was never called.
   */
  @Nullable
  public SwitchBase getViewModel() {
    return mViewModel;
  }
}
