/*
 * Abstract binding for the component stock list: the constructor copies each view of the layout
 * into a public final field, and its one bindable variable, a SwitchBase, lives in mViewModel.
 * Screens reach views through the fields; setting the model is left to a concrete subclass through
 * setViewModel.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.veltarel.stock.state.SwitchBase;

/**
 * Binding for the component stock list: three sort headers with their icons, the list, and the
 * failure and loading views switched by one SwitchBase.
 */
public abstract class StockFragmentComponentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMarginSort;

  @NonNull
  public final ImageView ivMarketValueSort;

  @NonNull
  public final ImageView ivPriceSort;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout marginSortView;

  @NonNull
  public final LinearLayout marketValueSortView;

  @NonNull
  public final LinearLayout priceSortView;

  @NonNull
  public final NestedNetworkFailureLayout nestedErrorLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only read here, by getViewModel; nothing in this class assigns it.
   */
  @Bindable
  protected SwitchBase mViewModel;

  protected StockFragmentComponentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivMarginSort, ImageView ivMarketValueSort,
      ImageView ivPriceSort, LinearLayout contentLayout, LinearLayout marginSortView,
      LinearLayout marketValueSortView, LinearLayout priceSortView,
      NestedNetworkFailureLayout nestedErrorLayout, LoadingLayout loadingLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMarginSort = ivMarginSort;
    this.ivMarketValueSort = ivMarketValueSort;
    this.ivPriceSort = ivPriceSort;
    this.contentLayout = contentLayout;
    this.marginSortView = marginSortView;
    this.marketValueSortView = marketValueSortView;
    this.priceSortView = priceSortView;
    this.nestedErrorLayout = nestedErrorLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
  }

  /**
   * Abstract: how the model is stored and the layout rebound is up to the subclass.
   */
  public abstract void setViewModel(@Nullable SwitchBase viewModel);

  /**
   * Null until a subclass has stored a model in mViewModel.
   */
  @Nullable
  public SwitchBase getViewModel() {
    return mViewModel;
  }
}
