/*
 * Abstract data-binding base for a tab that shows a StockCapitalHeatMapView inside a nested status
 * layout. It declares three bindable variables: a retry listener, a SwitchBase view model and a
 * list of StockHeatMapModel. The generated subclass implements their setters by flagging dirty
 * bits and requesting a rebind.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.stock.model.StockHeatMapModel;
import org.veltarel.stock.state.SwitchBase;
import org.veltarel.stock.widget.StockCapitalHeatMapView;

public abstract class FragmentStockCapitalHeatMapTabBinding extends ViewDataBinding {
  @NonNull
  public final StockCapitalHeatMapView heatMapView;

  /**
   * A binding of the included status layout, not a view; the subclass passes it the view model,
   * the retry listener and the lifecycle owner.
   */
  @NonNull
  public final StockCommonCardStatusLayoutBinding statusLayout;

  @Bindable
  protected NetworkFailureLayout.NetworkFailureListener retryListener;

  @Bindable
  protected SwitchBase viewModel;

  @Bindable
  protected List<StockHeatMapModel> heatMapList;

  protected FragmentStockCapitalHeatMapTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StockCapitalHeatMapView heatMapView,
      StockCommonCardStatusLayoutBinding statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heatMapView = heatMapView;
    this.statusLayout = statusLayout;
  }

  public abstract void setRetryListener(@Nullable NetworkFailureLayout.NetworkFailureListener retryListener);

  public abstract void setViewModel(@Nullable SwitchBase viewModel);

  @Nullable
  public SwitchBase getViewModel() {
    return viewModel;
  }

  public abstract void setHeatMapList(@Nullable List<StockHeatMapModel> heatMapList);
}
