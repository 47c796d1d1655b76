/*
 * View binding wrapper for the capital distribution layout that exposes only its root
 * LinearLayout.
 */
package org.veltarel.stock.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StockCapitalDistributionBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
