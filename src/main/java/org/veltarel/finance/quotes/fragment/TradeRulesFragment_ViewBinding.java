/*
 * Binds TradeRulesFragment's six view fields by id and routes clicks on the failure button to the
 * fragment's onClick through a debouncing listener, which is how a retry reaches loadRules. Every
 * lookup is a required one, so a missing id fails here rather than later. unbind nulls the fields,
 * detaches that click listener and throws if it is called a second time.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.quotes.R;

public class TradeRulesFragment_ViewBinding implements Unbinder {
  private TradeRulesFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View viewBtnNetworkFailure;

  public TradeRulesFragment_ViewBinding(final TradeRulesFragment target, View source) {
    this.target = target;

    View view;
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", PullToRefreshRecycleView.class);
    target.ttv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttv_network_failure'", ImageView.class);
    // One lookup serves both the field and the click listener, so the error message names both.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btn_network_failure' and method 'onClick'");
    target.btn_network_failure = Utils.castView(view, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    viewBtnNetworkFailure = view;
    // Rapid repeat clicks are filtered before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_network_failure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tv_network_failure'", TextView.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    TradeRulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_content = null;
    target.ttv_network_failure = null;
    target.btn_network_failure = null;
    target.tv_network_failure = null;
    target.lly_network_failure = null;
    target.loadingView = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
  }
}
