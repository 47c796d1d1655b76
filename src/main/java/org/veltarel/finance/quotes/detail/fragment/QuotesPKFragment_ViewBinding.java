/*
 * Binds the views of QuotesPKFragment. The constructor looks up each required view by id in the
 * inflated layout and assigns it to the matching field, and unbind clears those fields. Each
 * lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is missing or
 * the view has a different type; the field name in the message identifies which one. After unbind,
 * the fragment's view fields are null until a new binding is made.
 */
package org.veltarel.finance.quotes.detail.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.widget.FlashView;
import org.veltarel.finance.quotes.detail.widget.GrossView;
import org.veltarel.finance.quotes.detail.widget.PKMarkerView;
import org.veltarel.finance.view.IFLinearLayout;

public class QuotesPKFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as already cleared.
   */
  private QuotesPKFragment target;

  public QuotesPKFragment_ViewBinding(QuotesPKFragment target, View source) {
    this.target = target;

    target.rv_pk = Utils.findRequiredViewAsType(source, R.id.rv_pk, "field 'rv_pk'", RecyclerView.class);
    target.chart_pk = Utils.findRequiredViewAsType(source, R.id.chart_pk, "field 'chart_pk'", LineChart.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    // The layout id nfl_loading is bound to the field failureLayout; the two names differ.
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.nfl_loading, "field 'failureLayout'", NetworkFailureLayout.class);
    target.flChart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'flChart'", FrameLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", IFLinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", TextView.class);
    target.btn_network_failure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    target.gross_view = Utils.findRequiredViewAsType(source, R.id.gross_view, "field 'gross_view'", GrossView.class);
    target.flash_view = Utils.findRequiredViewAsType(source, R.id.flash_view, "field 'flash_view'", FlashView.class);
    target.pkMarkerView = Utils.findRequiredViewAsType(source, R.id.pk_mark_view, "field 'pkMarkerView'", PKMarkerView.class);
    target.llMarker = Utils.findRequiredViewAsType(source, R.id.ll_marker, "field 'llMarker'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuotesPKFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer holds the fragment.
    this.target = null;

    // Nulls every bound field so the fragment no longer references views from the old layout.
    target.rv_pk = null;
    target.chart_pk = null;
    target.lly_network_failure = null;
    target.failureLayout = null;
    target.flChart = null;
    target.llyt_loading = null;
    target.ivClose = null;
    target.btn_network_failure = null;
    target.gross_view = null;
    target.flash_view = null;
    target.pkMarkerView = null;
    target.llMarker = null;
  }
}
