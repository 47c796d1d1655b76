/*
 * Declares the transaction detail binding: public handles to the loading layout, network failure
 * layout, RecyclerView and title bar, plus a bindable loading flag whose setter is left to
 * subclasses. The constructor only stores the views it is handed.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;

public abstract class FragmentStockTransactionDetailBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NetworkFailureLayout networkFailureLayout;

  @NonNull
  public final RecyclerView refreshRecyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * This is a nullable Boolean; the implementation unboxes null to false before using it.
   */
  @Bindable
  protected Boolean mLoading;

  protected FragmentStockTransactionDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoadingLayout loadingLayout, NetworkFailureLayout networkFailureLayout,
      RecyclerView refreshRecyclerView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.networkFailureLayout = networkFailureLayout;
    this.refreshRecyclerView = refreshRecyclerView;
    this.titleBar = titleBar;
  }

  public abstract void setLoading(@Nullable Boolean loading);
}
