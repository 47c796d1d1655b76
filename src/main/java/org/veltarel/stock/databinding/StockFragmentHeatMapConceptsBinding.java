/*
 * Declares a fragment layout binding with a network-failure layout, a loading layout and an
 * HVRecyclerViewWrapper, plus one bindable SwitchBase view model. Subclasses supply the resolved
 * views through the constructor and implement setViewModel. getViewModel returns whatever model
 * was last stored in the protected field, or null before any is set.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper;
import org.veltarel.stock.state.SwitchBase;

public abstract class StockFragmentHeatMapConceptsBinding extends ViewDataBinding {
  @NonNull
  public final NetworkFailureLayout networkFailureLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final HVRecyclerViewWrapper recyclerView;

  /**
   * Protected so a subclass setter can write it directly before requesting a rebind.
   */
  @Bindable
  protected SwitchBase mViewModel;

  protected StockFragmentHeatMapConceptsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NetworkFailureLayout networkFailureLayout, LoadingLayout loadingLayout,
      HVRecyclerViewWrapper recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.networkFailureLayout = networkFailureLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable SwitchBase viewModel);

  @Nullable
  public SwitchBase getViewModel() {
    return mViewModel;
  }
}
