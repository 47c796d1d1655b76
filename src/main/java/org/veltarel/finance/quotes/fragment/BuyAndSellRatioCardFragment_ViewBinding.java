/*
 * Wires BuyAndSellRatioCardFragment's four view fields and two click targets, and undoes both on
 * unbind. layout_error is looked up once and serves as both a field and a click target. iv_more is
 * only a click target and is kept just so its listener can be removed later. Both clicks go
 * through DebouncingOnClickListener to the fragment's onClick, which tells them apart by view id.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.quotes.R;

public class BuyAndSellRatioCardFragment_ViewBinding implements Unbinder {
  private BuyAndSellRatioCardFragment target;

  /**
   * Held only so unbind can detach the click listeners; despite their names, these fields hold the
   * clicked views, not listener objects.
   */
  private View errorClickListener;
  private View moreClickListener;

  public BuyAndSellRatioCardFragment_ViewBinding(final BuyAndSellRatioCardFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_buy_and_sell_ratio, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    // Each required lookup throws when the layout lacks the id, naming the field or method in its
    // message.
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
    target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
    errorClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refreshTime, "field 'tvRefreshTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    moreClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyAndSellRatioCardFragment target = this.target;
    // Calling unbind twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingLayout = null;
    target.layout_error = null;
    target.tvRefreshTime = null;

    // Removing the listeners keeps these views from calling back into a fragment whose view fields
    // are now null.
    errorClickListener.setOnClickListener(null);
    errorClickListener = null;
    moreClickListener.setOnClickListener(null);
    moreClickListener = null;
  }
}
