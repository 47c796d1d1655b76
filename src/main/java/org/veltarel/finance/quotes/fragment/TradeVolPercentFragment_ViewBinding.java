/*
 * Connects TradeVolPercentFragment's annotated fields to the views of its inflated layout and
 * routes four clicks to its onClick, then undoes all of this in unbind. The constructor looks up
 * each id in source, casts the view to the field's type and assigns it; a lookup that fails
 * throws, and the message names the field. The four clickable views are also kept in fields here
 * so that unbind can detach their listeners. unbind nulls every bound field on the fragment, and
 * the fragment's lv_content == null checks rely on that to tell that its views are gone.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kingbi.corechart.charts.BubbleChart;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.BigDealMarkView;
import org.veltarel.finance.widget.NoScrollRecycleView;
import org.veltarel.finance.widget.ScrollViewIntercept;

/**
 * One instance per bind call; target is set in the constructor and cleared by unbind.
 */
public class TradeVolPercentFragment_ViewBinding implements Unbinder {
  private TradeVolPercentFragment target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View viewBigDealFailure;

  private View viewBtnNetworkFailure;

  private View viewVolTips;

  private View viewBigDealTips;

  /**
   * source must be the view inflated from the fragment's layout, since every id is looked up under
   * it.
   */
  public TradeVolPercentFragment_ViewBinding(final TradeVolPercentFragment target, View source) {
    this.target = target;

    View view;
    target.nestParent = Utils.findRequiredViewAsType(source, R.id.nest_parent, "field 'nestParent'", NestedScrollView.class);
    target.consChart = Utils.findRequiredViewAsType(source, R.id.cons_chart, "field 'consChart'", ConstraintLayout.class);
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", NoScrollRecycleView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom_vol, "field 'rlBottom'", RelativeLayout.class);
    target.tvIco = Utils.findRequiredViewAsType(source, R.id.tv_ico, "field 'tvIco'", TextView.class);
    target.ttv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttv_network_failure'", ImageView.class);
    // The local view is reused for each clickable view: it is found once, cast into the fragment's
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btn_network_failure' and method 'onClick'");
    target.btn_network_failure = Utils.castView(view, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    viewBtnNetworkFailure = view;
    // The debouncing listener drops a click that arrives before the previous one has reset, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_network_failure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tv_network_failure'", TextView.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bigDeal_tips, "field 'tvBigDealTips' and method 'onClick'");
    target.tvBigDealTips = Utils.castView(view, R.id.tv_bigDeal_tips, "field 'tvBigDealTips'", TextView.class);
    viewBigDealTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vol_tips, "field 'tvVolTips' and method 'onClick'");
    target.tvVolTips = Utils.castView(view, R.id.tv_vol_tips, "field 'tvVolTips'", TextView.class);
    viewVolTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChart = Utils.findRequiredViewAsType(source, R.id.mChart, "field 'mChart'", BubbleChart.class);
    view = Utils.findRequiredView(source, R.id.tv_bigDeal_failure, "field 'tvBigDealFailure' and method 'onClick'");
    target.tvBigDealFailure = Utils.castView(view, R.id.tv_bigDeal_failure, "field 'tvBigDealFailure'", TextView.class);
    viewBigDealFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingBigDeal = Utils.findRequiredViewAsType(source, R.id.loading_bigDeal, "field 'loadingBigDeal'", RelativeLayout.class);
    target.bigDealMarkView = Utils.findRequiredViewAsType(source, R.id.bigDealMarkView, "field 'bigDealMarkView'", BigDealMarkView.class);
    target.roundScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'roundScrollView'", ScrollViewIntercept.class);
    target.rlBigDealMark = Utils.findRequiredViewAsType(source, R.id.rl_bigdeal_mark, "field 'rlBigDealMark'", RelativeLayout.class);
    // viewRed and viewGreen are plain View fields, so they need no cast.
    target.viewRed = Utils.findRequiredView(source, R.id.view_red, "field 'viewRed'");
    target.viewGreen = Utils.findRequiredView(source, R.id.view_green, "field 'viewGreen'");
  }

  @Override
  public void unbind() {
    TradeVolPercentFragment target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    target.nestParent = null;
    target.consChart = null;
    target.lv_content = null;
    target.rlBottom = null;
    target.tvIco = null;
    target.ttv_network_failure = null;
    target.btn_network_failure = null;
    target.tv_network_failure = null;
    target.lly_network_failure = null;
    target.loadingView = null;
    target.tvBigDealTips = null;
    target.tvVolTips = null;
    target.mChart = null;
    target.tvBigDealFailure = null;
    target.loadingBigDeal = null;
    target.bigDealMarkView = null;
    target.roundScrollView = null;
    target.rlBigDealMark = null;
    target.viewRed = null;
    target.viewGreen = null;

    // Detaching the listeners keeps the views from calling onClick on a fragment whose fields are
    // now null.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewBigDealTips.setOnClickListener(null);
    viewBigDealTips = null;
    viewVolTips.setOnClickListener(null);
    viewVolTips = null;
    viewBigDealFailure.setOnClickListener(null);
    viewBigDealFailure = null;
  }
}
