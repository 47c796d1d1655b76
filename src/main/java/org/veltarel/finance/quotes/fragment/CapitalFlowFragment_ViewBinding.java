/*
 * Wires CapitalFlowFragment's loading, error, chart and no-data views and its two click targets,
 * and undoes both on unbind. layout_error is found once and used as both a field and a click
 * target; iv_more is only a click target. Both clicks pass through DebouncingOnClickListener to
 * the fragment's onClick, which tells them apart by view id.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CapitalFlowBarChartView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.quotes.R;

public class CapitalFlowFragment_ViewBinding implements Unbinder {
  private CapitalFlowFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these two views.
   */
  private View errorClickListener;
  private View moreClickListener;

  public CapitalFlowFragment_ViewBinding(final CapitalFlowFragment target, View source) {
    this.target = target;

    View view;
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
    target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
    errorClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lookup uses the raw class, so the chart's generic item type is not checked here.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", CapitalFlowBarChartView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'noDataLayout'", ConstraintLayout.class);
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
    CapitalFlowFragment target = this.target;
    // A second unbind throws, since the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.layout_error = null;
    target.chartView = null;
    target.noDataLayout = null;

    // Detaching the listeners stops later taps from reaching the fragment, whose view fields are
    // now null.
    errorClickListener.setOnClickListener(null);
    errorClickListener = null;
    moreClickListener.setOnClickListener(null);
    moreClickListener = null;
  }
}
