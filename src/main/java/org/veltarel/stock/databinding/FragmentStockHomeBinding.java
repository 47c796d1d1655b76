/*
 * Builds the view binding for the fragment_stock_home layout. That layout has a pull-to-refresh
 * scroll view as its root and seven FragmentContainerView slots, which are the places other
 * fragments are put. inflate creates the layout, adds it to the parent only on request, and hands
 * the root to bind. bind resolves each slot by id in a fixed order and fails at the first one
 * absent. The root is exposed twice, through getRoot and through the public rootScrollView field,
 * and both hold the same object.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView;
import org.veltarel.stock.R;

public final class FragmentStockHomeBinding implements ViewBinding {
  @NonNull
  private final PullToRefreshNestedScrollView rootView;

  @NonNull
  public final FragmentContainerView quoteTransactionChart;

  @NonNull
  public final FragmentContainerView stockExponent;

  @NonNull
  public final FragmentContainerView stockHeatMap;

  @NonNull
  public final FragmentContainerView stockHot;

  @NonNull
  public final FragmentContainerView stockHuShenCard;

  @NonNull
  public final FragmentContainerView stockRank;

  @NonNull
  public final FragmentContainerView stockUpsAndDowns;

  /**
   * Holds the same object as rootView; it gives callers a typed, public handle to the scroll view,
   * while the private rootView is only reachable through getRoot.
   */
  @NonNull
  public final PullToRefreshNestedScrollView rootScrollView;

  private FragmentStockHomeBinding(@NonNull PullToRefreshNestedScrollView rootView,
      @NonNull FragmentContainerView quoteTransactionChart,
      @NonNull FragmentContainerView stockExponent, @NonNull FragmentContainerView stockHeatMap,
      @NonNull FragmentContainerView stockHot, @NonNull FragmentContainerView stockHuShenCard,
      @NonNull FragmentContainerView stockRank, @NonNull FragmentContainerView stockUpsAndDowns,
      @NonNull PullToRefreshNestedScrollView rootScrollView) {
    this.rootView = rootView;
    this.quoteTransactionChart = quoteTransactionChart;
    this.stockExponent = stockExponent;
    this.stockHeatMap = stockHeatMap;
    this.stockHot = stockHot;
    this.stockHuShenCard = stockHuShenCard;
    this.stockRank = stockRank;
    this.stockUpsAndDowns = stockUpsAndDowns;
    this.rootScrollView = rootScrollView;
  }

  @Override
  @NonNull
  public PullToRefreshNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so bind always receives the layout
    // root rather than the parent. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.fragment_stock_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // The slots are checked in the order written, so when several are missing the exception names
    // the earliest one in this sequence.
    missingId: {
      id = R.id.fl_quote_transaction_chart;
      FragmentContainerView quoteTransactionChart = rootView.findViewById(id);
      if (quoteTransactionChart == null) {
        break missingId;
      }

      id = R.id.fl_stock_exponent;
      FragmentContainerView stockExponent = rootView.findViewById(id);
      if (stockExponent == null) {
        break missingId;
      }

      id = R.id.fl_stock_heat_map;
      FragmentContainerView stockHeatMap = rootView.findViewById(id);
      if (stockHeatMap == null) {
        break missingId;
      }

      id = R.id.fl_stock_hot;
      FragmentContainerView stockHot = rootView.findViewById(id);
      if (stockHot == null) {
        break missingId;
      }

      id = R.id.fl_stock_hu_shen_card;
      FragmentContainerView stockHuShenCard = rootView.findViewById(id);
      if (stockHuShenCard == null) {
        break missingId;
      }

      id = R.id.fl_stock_rank;
      FragmentContainerView stockRank = rootView.findViewById(id);
      if (stockRank == null) {
        break missingId;
      }

      id = R.id.fl_stock_ups_and_downs;
      FragmentContainerView stockUpsAndDowns = rootView.findViewById(id);
      if (stockUpsAndDowns == null) {
        break missingId;
      }

      // No lookup is made for the scroll view because it is the root itself. If the layout root
      // were another type, this cast and the one in the constructor call would throw
      // ClassCastException rather than the missing-view exception.
      PullToRefreshNestedScrollView rootScrollView = (PullToRefreshNestedScrollView) rootView;

      return new FragmentStockHomeBinding((PullToRefreshNestedScrollView) rootView,
          quoteTransactionChart, stockExponent, stockHeatMap, stockHot, stockHuShenCard, stockRank,
          stockUpsAndDowns, rootScrollView);
    }
    // Reached only after a break, with id naming the failed lookup; the resource name makes the
    // message readable, for example naming the fl_stock_rank entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
