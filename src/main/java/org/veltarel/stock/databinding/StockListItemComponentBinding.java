/*
 * Exposes a LinearLayout held in rootView as the root for the ViewBinding contract.
 */
package org.veltarel.stock.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class StockListItemComponentBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
