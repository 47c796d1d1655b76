/*
 * Declares the view fields and bindable variables of the card status layout binding: a guideline,
 * loading and network-failure layouts, two text views, an error-click listener and a SwitchBase
 * view model. Subclasses receive the views already resolved in the constructor. They must
 * implement the two setters, which are how callers push state that the subclass later applies to
 * these views.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener;
import org.veltarel.stock.state.SwitchBase;

public abstract class StockCommonCardStatusLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NetworkFailureLayout networkFailureLayout;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Kept here so the subclass's click callback can read the current listener at click time rather
   * than at bind time.
   */
  @Bindable
  protected NetworkFailureListener mErrorClickListener;

  @Bindable
  protected SwitchBase mViewModel;

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding, which sizes its table of observed
   * fields from it.
   */
  protected StockCommonCardStatusLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, LoadingLayout loadingLayout,
      NetworkFailureLayout networkFailureLayout, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.loadingLayout = loadingLayout;
    this.networkFailureLayout = networkFailureLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public abstract void setErrorClickListener(@Nullable NetworkFailureListener errorClickListener);

  public abstract void setViewModel(@Nullable SwitchBase viewModel);
}
