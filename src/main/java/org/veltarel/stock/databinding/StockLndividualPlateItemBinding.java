/*
 * Implements ViewBinding with a RoundConstraintLayout root, which getRoot returns as that declared
 * type.
 */
package org.veltarel.stock.databinding;

import androidx.viewbinding.ViewBinding;

import org.ellalix.widget.button.round.RoundConstraintLayout;

public final class StockLndividualPlateItemBinding implements ViewBinding {
  private RoundConstraintLayout rootView;

  @Override
  public RoundConstraintLayout getRoot() {
    return rootView;
  }
}
