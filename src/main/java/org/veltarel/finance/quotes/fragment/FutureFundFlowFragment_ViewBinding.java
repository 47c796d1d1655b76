/*
 * Connects FutureFundFlowFragment's annotated fields and click method to views inside a root view.
 * The constructor finds each required view by id, casts it to the field's type and assigns it. For
 * the four clickable ids, it attaches debouncing listeners that forward to target.onClick. unbind
 * reverses all of this, nulling the fields and detaching the listeners, and works only once.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.FundFlowHorizontalView;

public class FutureFundFlowFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private FutureFundFlowFragment target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View viewTitleRight;

  private View viewClickShop;

  private View viewClickFinance;

  private View viewTitleLeft;

  /**
   * Each required lookup throws if the id is absent from source, and the description string names
   * the field or method in the message.
   */
  public FutureFundFlowFragment_ViewBinding(final FutureFundFlowFragment target, View source) {
    this.target = target;

    View view;
    target.chartView = Utils.findRequiredViewAsType(source, R.id.fundflowChart, "field 'chartView'", FundFlowHorizontalView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", ScrollView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.shopCheck = Utils.findRequiredViewAsType(source, R.id.shop_valid, "field 'shopCheck'", GkdCheckBox.class);
    target.financeCheck = Utils.findRequiredViewAsType(source, R.id.finance_valid, "field 'financeCheck'", GkdCheckBox.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // public_tb_tv_icon1_right is both a bound field and a click target, so it is found once, cast
    // for the field and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.public_tb_tv_icon1_right, "field 'tvTitleRight'", TextView.class);
    viewTitleRight = view;
    // The debouncing listener drops a click that arrives before the re-enable from the previous
    // click has run on the main thread, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.viewGap = Utils.findRequiredView(source, R.id.view_gap2, "field 'viewGap'");
    // click_shop, click_finace and the left title icon are click targets only, with no field
    // assigned.
    view = Utils.findRequiredView(source, R.id.click_shop, "method 'onClick'");
    viewClickShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_finace, "method 'onClick'");
    viewClickFinance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Ordered so that a second call fails before any field is touched.
   */
  @Override
  public void unbind() {
    FutureFundFlowFragment target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartView = null;
    target.scrollContent = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.shopCheck = null;
    target.financeCheck = null;
    target.tvDate = null;
    target.tvTitleRight = null;
    target.view1 = null;
    target.view2 = null;
    target.viewGap = null;

    // The anonymous listeners capture target, so detaching them keeps these views from holding the
    // fragment.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewClickShop.setOnClickListener(null);
    viewClickShop = null;
    viewClickFinance.setOnClickListener(null);
    viewClickFinance = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
