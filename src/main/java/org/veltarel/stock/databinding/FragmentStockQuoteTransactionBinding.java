/*
 * Declares the data-binding contract for the quote-transaction layout. It holds fixed references
 * to a ConstraintLayout, a chart container, a plain and a rounded linear container, a
 * RecyclerView, three text views and an included status-card binding. Two bindable variables, a
 * network-failure listener and a SwitchBase view model, are left to a subclass through abstract
 * setters. Unlike the tab bindings above, this class offers no getter for the view model.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.stock.state.SwitchBase;

public abstract class FragmentStockQuoteTransactionBinding extends ViewDataBinding {
  /**
   * A public child-view field named rootView, assigned from its own constructor argument and
   * separate from the _root passed to the base class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RoundLinearLayout roundLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final StockCommonCardStatusLayoutBinding statusLayout;

  /**
   * Stored and read only by the subclass, because there is no public getter; null until
   * setNetworkFailure is called.
   */
  @Bindable
  protected NetworkFailureListener mNetworkFailure;

  @Bindable
  protected SwitchBase mViewModel;

  /**
   * _localFieldCount is handed straight to ViewDataBinding, which sizes its observed-field
   * tracking from it; every view argument is stored unchanged in the matching final field.
   */
  protected FragmentStockQuoteTransactionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootView, FrameLayout chartContainer,
      LinearLayout container, RoundLinearLayout roundLayout, RecyclerView recyclerView,
      TextView firstTextView, TextView secondTextView, TextView thirdTextView,
      StockCommonCardStatusLayoutBinding statusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.container = container;
    this.roundLayout = roundLayout;
    this.recyclerView = recyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.statusLayout = statusLayout;
  }

  public abstract void setNetworkFailure(@Nullable NetworkFailureListener networkFailure);

  /**
   * The implementation decides how the model reaches the views; callers cannot read the value back
   * through this class.
   */
  public abstract void setViewModel(@Nullable SwitchBase viewModel);
}
