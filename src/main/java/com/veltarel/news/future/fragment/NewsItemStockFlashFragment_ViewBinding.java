/*
 * Links the fragment's view fields to views under the given root by their ids, and sends clicks on
 * the important-filter row to the fragment's onClick through a debouncing listener. Each lookup is
 * required: a missing view, or one of the wrong type, fails with a message naming the field.
 * unbind clears these fields and the click listener, and a second call to unbind throws.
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

public class NewsItemStockFlashFragment_ViewBinding implements Unbinder {
  private NewsItemStockFlashFragment target;

  private View importantView;

  public NewsItemStockFlashFragment_ViewBinding(final NewsItemStockFlashFragment target,
      View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.switchImportant = Utils.findRequiredViewAsType(source, R.id.iv_look_quan, "field 'switchImportant'", ImageView.class);
    // This row is both a field and a click source, so the view is kept in importantView to remove
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.ll_important, "field 'llImportant' and method 'onClick'");
    target.llImportant = Utils.castView(view, R.id.ll_important, "field 'llImportant'", LinearLayout.class);
    importantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLookImportant = Utils.findRequiredViewAsType(source, R.id.tv_look_quan, "field 'tvLookImportant'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsItemStockFlashFragment target = this.target;
    // A null target means unbind has already run, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.switchImportant = null;
    target.llImportant = null;
    target.tvLookImportant = null;

    // Removing the listener stops the row from reaching the fragment through target after
    // unbinding.
    importantView.setOnClickListener(null);
    importantView = null;
  }
}
