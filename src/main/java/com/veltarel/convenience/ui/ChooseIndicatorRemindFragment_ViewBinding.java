/*
 * Binds ChooseIndicatorRemindFragment's view fields and click handler to a layout, and later
 * releases them. The constructor looks up each view by id and fails with an exception naming the
 * field when a required view is missing or of the wrong type. Both the retry button and the back
 * icon are routed to the fragment's click method through ButterKnife's debouncing listeners.
 * unbind may run only once: it nulls the fields, drops both listeners and throws if called again.
 */
package com.veltarel.convenience.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.convenience.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class ChooseIndicatorRemindFragment_ViewBinding implements Unbinder {
  private ChooseIndicatorRemindFragment target;

  private View viewNetworkFailure;

  private View viewIconLeft;

  public ChooseIndicatorRemindFragment_ViewBinding(final ChooseIndicatorRemindFragment target,
      View source) {
    this.target = target;

    View view;
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    // The retry button is both a field and a click target, so it is found once, cast, and kept in
    // viewNetworkFailure for unbind.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    // The back icon has no field and is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseIndicatorRemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWork = null;
    target.llyt_loading = null;
    target.mRecyclerView = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
  }
}
