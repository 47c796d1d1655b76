/*
 * Implements ViewBinding with a LinearLayout root, returned by getRoot straight from the private
 * rootView field.
 */
package org.veltarel.stock.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class StockDialogDistinguishChildBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
