/*
 * Declares the data-binding contract for the Shanghai-Shenzhen card layout. It holds fixed
 * references to a tip icon, a "more" icon, a RecyclerView, a title, a divider and an included
 * status-card binding. It also declares two bindable variables, a network-failure listener and a
 * SwitchBase view model, whose setters a concrete subclass implements. The fields are final, so
 * they always point at the views found when the binding was created.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.stock.state.SwitchBase;

public abstract class FragmentStockHuShenBinding extends ViewDataBinding {
  @NonNull
  public final IconFontTextView ivHushenTip;

  @NonNull
  public final IconFontTextView ivMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvHushenTitle;

  @NonNull
  public final View viewLine;

  @NonNull
  public final StockCommonCardStatusLayoutBinding statusLayout;

  /**
   * Kept by the subclass setter and read during its binding pass; null until set.
   */
  @Bindable
  protected NetworkFailureListener mNetworkFailure;

  /**
   * Exposed read-only through getViewModel; writes go through the abstract setter, so that the
   * subclass can mark the binding dirty.
   */
  @Bindable
  protected SwitchBase mViewModel;

  protected FragmentStockHuShenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconFontTextView ivHushenTip, IconFontTextView ivMore, RecyclerView recyclerView,
      TextView tvHushenTitle, View viewLine, StockCommonCardStatusLayoutBinding statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHushenTip = ivHushenTip;
    this.ivMore = ivMore;
    this.recyclerView = recyclerView;
    this.tvHushenTitle = tvHushenTitle;
    this.viewLine = viewLine;
    this.statusLayout = statusLayout;
  }

  public abstract void setNetworkFailure(@Nullable NetworkFailureListener networkFailure);

  public abstract void setViewModel(@Nullable SwitchBase viewModel);

  /**
   * Returns the last value passed to setViewModel, or null before the first call.
   */
  @Nullable
  public SwitchBase getViewModel() {
    return mViewModel;
  }
}
