/*
 * Binds six views of the single time chart layout onto QuoteSingleTimeChartFragment's fields by
 * id, requiring each one to exist with the expected type. Binding has to finish before the
 * fragment's initViews, because initChart uses mChart, pointView and starViews straight away. No
 * click listeners are set, so unbind only clears the fields, and a second unbind throws because
 * the first one has already cleared target.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.quotes.R;

public class QuoteSingleTimeChartFragment_ViewBinding implements Unbinder {
  private QuoteSingleTimeChartFragment target;

  public QuoteSingleTimeChartFragment_ViewBinding(QuoteSingleTimeChartFragment target,
      View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.stockChartView, "field 'mChart'", CandleStickChart.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.pointview, "field 'pointView'", PointView.class);
    target.starViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starViews'", StarViews.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    // The field named flcontent is bound to the fl_container id, and it is the view the fragment
    // hides and shows around loading and failure.
    target.flcontent = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flcontent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    QuoteSingleTimeChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails the null check above.
    this.target = null;

    target.mChart = null;
    target.pointView = null;
    target.starViews = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.flcontent = null;
  }
}
