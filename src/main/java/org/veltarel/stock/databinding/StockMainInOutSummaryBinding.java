/*
 * Implements ViewBinding with a RoundLinearLayout root, which getRoot returns typed as
 * RoundLinearLayout rather than View.
 */
package org.veltarel.stock.databinding;

import androidx.viewbinding.ViewBinding;

import org.ellalix.widget.button.round.RoundLinearLayout;

public final class StockMainInOutSummaryBinding implements ViewBinding {
  private RoundLinearLayout rootView;

  @Override
  public RoundLinearLayout getRoot() {
    return rootView;
  }
}
