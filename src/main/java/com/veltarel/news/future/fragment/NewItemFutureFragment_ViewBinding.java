/*
 * Connects NewItemFutureFragment's bound fields to the views in its layout and routes taps on the
 * filter row to its onClick. The constructor looks up each view by id and fails with an error
 * naming the field if one is missing or of the wrong type. unbind reverses this once, clearing the
 * fields and the click listener.
 */
package com.veltarel.news.future.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.news.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class NewItemFutureFragment_ViewBinding implements Unbinder {
  private NewItemFutureFragment target;

  private View llImportantView;

  public NewItemFutureFragment_ViewBinding(final NewItemFutureFragment target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.switchImportant = Utils.findRequiredViewAsType(source, R.id.iv_look_quan, "field 'switchImportant'", ImageView.class);
    // Looked up as a plain view first so the same view can take the click listener and be kept in
    // llImportantView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_important, "field 'llImportant' and method 'onClick'");
    target.llImportant = Utils.castView(view, R.id.ll_important, "field 'llImportant'", LinearLayout.class);
    llImportantView = view;
    // Wrapping the call in the debouncing listener means rapid repeat taps are ignored before
    // reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLookImportant = Utils.findRequiredViewAsType(source, R.id.tv_look_quan, "field 'tvLookImportant'", TextView.class);
  }

  @Override
  public void unbind() {
    NewItemFutureFragment target = this.target;
    // A second call throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.switchImportant = null;
    target.llImportant = null;
    target.tvLookImportant = null;

    llImportantView.setOnClickListener(null);
    llImportantView = null;
  }
}
