/*
 * Binds FutureQuoteFragment's view fields to views looked up by id under a root view, and routes
 * clicks on the two title-bar icons to the fragment's onClick. The constructor fills every field,
 * failing if a required view is missing or has the wrong type. It keeps the two clickable views in
 * its own fields so that unbind can detach their listeners. unbind then nulls every binding and
 * throws if it is called a second time.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.quotes.R;

public class FutureQuoteFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null here means the bindings were already cleared,
   * which is what unbind's guard checks.
   */
  private FutureQuoteFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View titleLeftView;

  private View titleRightView;

  public FutureQuoteFragment_ViewBinding(final FutureQuoteFragment target, View source) {
    this.target = target;

    View view;
    target.tbTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tbTvTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'listView'", PullToRefreshListView.class);
    target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
    target.tvMarketNoneData = Utils.findRequiredViewAsType(source, R.id.tv_market_none_data, "field 'tvMarketNoneData'", TextView.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'll_loading'", LinearLayout.class);
    target.networkFailureLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'networkFailureLayout'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.cl_list_top = Utils.findRequiredViewAsType(source, R.id.cl_list_top, "field 'cl_list_top'", LinearLayout.class);
    target.tv_margin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'tv_margin'", TextView.class);
    target.tv_priceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tv_priceType'", TextView.class);
    // This view is both a field and a click target, so it is first found as a plain View and then
    // cast; the description string names both uses so a failed lookup reports each of them.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "field 'tv_titleRight' and method 'onClick'");
    target.tv_titleRight = Utils.castView(view, R.id.public_tb_tv_icon1_right, "field 'tv_titleRight'", TextView.class);
    titleRightView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_priceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'iv_priceSort'", ImageView.class);
    target.iv_marginSort = Utils.findRequiredViewAsType(source, R.id.iv_margin_sort, "field 'iv_marginSort'", ImageView.class);
    target.ll_price_sort = Utils.findRequiredViewAsType(source, R.id.ll_price_sort, "field 'll_price_sort'", LinearLayout.class);
    target.ll_margin_sort = Utils.findRequiredViewAsType(source, R.id.ll_margin_sort, "field 'll_margin_sort'", LinearLayout.class);
    target.ictvSwitch = Utils.findRequiredViewAsType(source, R.id.ictv_switch, "field 'ictvSwitch'", TextView.class);
    // The left title icon is bound for its click only and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FutureQuoteFragment target = this.target;
    // A second unbind call fails here instead of silently running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the guard above.
    this.target = null;

    target.tbTvTitle = null;
    target.listView = null;
    target.ivLoadingPic = null;
    target.tvMarketNoneData = null;
    target.ll_loading = null;
    target.networkFailureLayout = null;
    target.btnNetWork = null;

    target.segment_button = null;
    target.cl_list_top = null;
    target.tv_margin = null;
    target.tv_priceType = null;
    target.tv_titleRight = null;
    target.iv_priceSort = null;
    target.iv_marginSort = null;
    target.ll_price_sort = null;
    target.ll_margin_sort = null;
    target.ictvSwitch = null;

    // Each anonymous listener captures the fragment, so removing the listeners releases the views'
    // reference to it.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
