/*
 * Connects and disconnects TradeSplitPriceFragment's three annotated view fields. The constructor
 * finds each id in the source view and casts it to the field's type; findRequiredViewAsType fails
 * if a view is missing. unbind clears the fields, which is why the fragment checks recycleView for
 * null before updating views.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.quotes.R;

public class TradeSplitPriceFragment_ViewBinding implements Unbinder {
  private TradeSplitPriceFragment target;

  public TradeSplitPriceFragment_ViewBinding(TradeSplitPriceFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.price_listView, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.networkFailureLayout = Utils.findRequiredViewAsType(source, R.id.price_netFailLayout, "field 'networkFailureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.price_loading, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    TradeSplitPriceFragment target = this.target;
    // Clearing the target first makes a second unbind throw, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.networkFailureLayout = null;
    target.loadingLayout = null;
  }
}
