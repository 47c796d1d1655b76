/*
 * Connects the view fields of QuotesLHBFragment to views in its inflated layout. The constructor
 * looks up each ID in source and assigns the view to the matching package-visible field, and
 * unbind sets those same fields back to null. findRequiredViewAsType fails with an error naming
 * the field when a view is missing or has the wrong type. A layout change that drops or retypes
 * one of these IDs therefore shows up at bind time. unbind may be called only once per binding.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kingbi.corechart.charts.GCommonChart;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.CircleSetIndicatorView;
import org.veltarel.finance.widget.PositionViewPager;

public class QuotesLHBFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which uses a null value here to detect a second call.
   */
  private QuotesLHBFragment target;

  public QuotesLHBFragment_ViewBinding(QuotesLHBFragment target, View source) {
    this.target = target;

    // There are fourteen lookups, one per @BindView field in the fragment. The string argument
    // names the field in the error message when a lookup fails.
    target.consContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'consContent'", ConstraintLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBuyValue = Utils.findRequiredViewAsType(source, R.id.tv_buy_value, "field 'tvBuyValue'", TextView.class);
    target.tvSellValue = Utils.findRequiredViewAsType(source, R.id.tv_sell_value, "field 'tvSellValue'", TextView.class);
    target.tvRateValue = Utils.findRequiredViewAsType(source, R.id.tv_rate_value, "field 'tvRateValue'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.mChart, "field 'mChart'", GCommonChart.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", GKDTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PositionViewPager.class);
    target.rLayoutData = Utils.findRequiredViewAsType(source, R.id.rLayout_data, "field 'rLayoutData'", RoundLinearLayout.class);
    target.sellCircleBg = Utils.findRequiredViewAsType(source, R.id.sell_circle_bg, "field 'sellCircleBg'", CircleSetIndicatorView.class);
    target.buyCircleBg = Utils.findRequiredViewAsType(source, R.id.buy_circle_bg, "field 'buyCircleBg'", CircleSetIndicatorView.class);
  }

  @Override
  public void unbind() {
    QuotesLHBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields. A repeated unbind therefore throws
    // IllegalStateException rather than clearing the fields twice.
    this.target = null;

    // Nulling the fields lets the destroyed views be collected while the fragment instance itself
    // is still alive.
    target.consContent = null;
    target.loadingLayout = null;
    target.failureLayout = null;
    target.tvData = null;
    target.tvTime = null;
    target.tvBuyValue = null;
    target.tvSellValue = null;
    target.tvRateValue = null;
    target.mChart = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rLayoutData = null;
    target.sellCircleBg = null;
    target.buyCircleBg = null;
  }
}
