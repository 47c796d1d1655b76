/*
 * Connects HotQuotesFragment's six annotated fields to views in a root view and forwards clicks on
 * layout_error, the only click target, to target.onClick through a debouncing listener. unbind
 * nulls those fields, detaches the listener and throws if called a second time.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.quotes.R;

public class HotQuotesFragment_ViewBinding implements Unbinder {
  private HotQuotesFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewLayoutError;

  public HotQuotesFragment_ViewBinding(final HotQuotesFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    // layout_error is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
    target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
    viewLayoutError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'contentLayout'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.gkd_tab, "field 'tabLayout'", GKDTabLayout.class);
    target.tvNoDat = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDat'", TextView.class);
  }

  @Override
  public void unbind() {
    HotQuotesFragment target = this.target;
    // A null target means unbind already ran, and the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingLayout = null;
    target.layout_error = null;
    target.contentLayout = null;
    target.tabLayout = null;
    target.tvNoDat = null;

    // Detaching the listener drops the anonymous class that captures the fragment.
    viewLayoutError.setOnClickListener(null);
    viewLayoutError = null;
  }
}
