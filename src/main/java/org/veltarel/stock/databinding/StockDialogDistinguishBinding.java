/*
 * Exposes a RoundLinearLayout as the view-binding root; getRoot returns whatever the private
 * rootView field holds.
 */
package org.veltarel.stock.databinding;

import androidx.viewbinding.ViewBinding;

import org.ellalix.widget.button.round.RoundLinearLayout;

public final class StockDialogDistinguishBinding implements ViewBinding {
  private RoundLinearLayout rootView;

  @Override
  public RoundLinearLayout getRoot() {
    return rootView;
  }
}
