/*
 * Binds twelve views of an AllQuotesCustomFragment to its fields and releases them again. The
 * constructor looks each view up by id in the given source view and writes it straight into the
 * matching field of the target, so the fragment can use those fields only after this object is
 * built. Calling unbind() later sets every one of those fields back to null and drops the target.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.quotes.R;

public class AllQuotesCustomFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this object fills. It is non-null from construction until the first
   * unbind() call, and null after that marks the bindings as cleared.
   */
  private AllQuotesCustomFragment target;

  public AllQuotesCustomFragment_ViewBinding(AllQuotesCustomFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the quoted field if the id is
    // missing from the layout or has another type, so the layout must hold all twelve ids.
    target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'll_loading'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'listView'", PullToRefreshListView.class);
    target.netWork = Utils.findRequiredViewAsType(source, R.id.nest_empty, "field 'netWork'", NestedNetworkFailureLayout.class);
    target.cl_list_top = Utils.findRequiredViewAsType(source, R.id.cl_list_top, "field 'cl_list_top'", LinearLayout.class);
    target.tv_margin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'tv_margin'", TextView.class);
    target.tv_priceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tv_priceType'", TextView.class);
    target.iv_priceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'iv_priceSort'", ImageView.class);
    target.iv_marginSort = Utils.findRequiredViewAsType(source, R.id.iv_margin_sort, "field 'iv_marginSort'", ImageView.class);
    target.ll_price_sort = Utils.findRequiredViewAsType(source, R.id.ll_price_sort, "field 'll_price_sort'", LinearLayout.class);
    target.ll_margin_sort = Utils.findRequiredViewAsType(source, R.id.ll_margin_sort, "field 'll_margin_sort'", LinearLayout.class);
    target.ictvSwitch = Utils.findRequiredViewAsType(source, R.id.ictv_switch, "field 'ictvSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    AllQuotesCustomFragment target = this.target;
    // A second unbind() finds the target already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any further call takes the exception
    // path above.
    this.target = null;

    target.ivLoadingPic = null;
    target.ll_loading = null;
    target.listView = null;
    target.netWork = null;
    target.cl_list_top = null;
    target.tv_margin = null;
    target.tv_priceType = null;
    target.iv_priceSort = null;
    target.iv_marginSort = null;
    target.ll_price_sort = null;
    target.ll_margin_sort = null;
    target.ictvSwitch = null;
  }
}
