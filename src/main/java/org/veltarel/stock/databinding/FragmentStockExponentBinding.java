/*
 * Builds the view binding for the fragment_stock_exponent layout. inflate creates the layout and,
 * if asked, adds it to the parent. It then passes the root to bind, which finds the two child
 * views by id and stores them with the LinearLayout root in final fields. The binding never looks
 * the views up again, so it stays tied to the hierarchy it was built from.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.ellalix.widget.IndicatorConnerProcessView;
import org.veltarel.stock.R;

public final class FragmentStockExponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorConnerProcessView icpvView;

  @NonNull
  public final RecyclerView rvExponent;

  private FragmentStockExponentBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorConnerProcessView icpvView, @NonNull RecyclerView rvExponent) {
    this.rootView = rootView;
    this.icpvView = icpvView;
    this.rvExponent = rvExponent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockExponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned View the layout's own root, which bind
    // needs. The parent is only added to afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_stock_exponent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockExponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.icpv_view;
      IndicatorConnerProcessView icpvView = rootView.findViewById(id);
      if (icpvView == null) {
        break missingId;
      }

      id = R.id.rv_exponent;
      RecyclerView rvExponent = rootView.findViewById(id);
      if (rvExponent == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentStockExponentBinding((LinearLayout) rootView, icpvView, rvExponent);
    }
    // Lookups stop at the first null, so only one missing view is reported even if several are
    // absent. getResourceName turns the numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
