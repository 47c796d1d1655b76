/*
 * Fills TradeRatioFragment's six view fields from the inflated layout by id; each lookup is a
 * required one, so a layout missing any of these ids fails at construction instead of leaving a
 * null field. No click listener is attached here, since the fragment sets its retry listener
 * itself in showDetailError.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.quotes.R;

public class TradeRatioFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind call throw.
   */
  private TradeRatioFragment target;

  public TradeRatioFragment_ViewBinding(TradeRatioFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworkfail'", LinearLayout.class);
    target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
    target.ttvNetworkfail = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.networkFailureLayout = Utils.findRequiredViewAsType(source, R.id.nest_empty, "field 'networkFailureLayout'", NetworkFailureLayout.class);
  }

  @Override
  public void unbind() {
    TradeRatioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null again, the state that requestData checks
    // for through llyNetworkfail.
    target.recycleView = null;
    target.llyNetworkfail = null;
    target.tvNetworkfial = null;
    target.ttvNetworkfail = null;
    target.btnNetWork = null;
    target.networkFailureLayout = null;
  }
}
