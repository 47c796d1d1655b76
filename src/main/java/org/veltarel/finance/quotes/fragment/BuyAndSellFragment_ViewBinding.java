/*
 * Binds BuyAndSellFragment's llBuyAndSell to the view with id ll_buy_and_sell, throwing if that
 * view is missing, and clears the field on unbind.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.PositionListView;

public class BuyAndSellFragment_ViewBinding implements Unbinder {
  private BuyAndSellFragment target;

  public BuyAndSellFragment_ViewBinding(BuyAndSellFragment target, View source) {
    this.target = target;

    target.llBuyAndSell = Utils.findRequiredViewAsType(source, R.id.ll_buy_and_sell, "field 'llBuyAndSell'", PositionListView.class);
  }

  @Override
  public void unbind() {
    BuyAndSellFragment target = this.target;
    // A second unbind throws, since the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // BuyAndSellFragment checks this field for null before drawing, so clearing it stops later
    // draws.
    target.llBuyAndSell = null;
  }
}
