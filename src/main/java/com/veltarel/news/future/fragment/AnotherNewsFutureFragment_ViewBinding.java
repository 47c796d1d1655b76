/*
 * Binds AnotherNewsFutureFragment's views in the ButterKnife style. The constructor looks up each
 * view in source by id, casts it to the field's type and stores it in the fragment; a missing view
 * makes the lookup fail. The edit view also gets a debounced listener that forwards clicks to the
 * fragment's onClick. unbind clears every bound field, detaches that listener and can run only
 * once.
 */
package com.veltarel.news.future.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.news.R;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;

public class AnotherNewsFutureFragment_ViewBinding implements Unbinder {
  private AnotherNewsFutureFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View viewEditView;

  public AnotherNewsFutureFragment_ViewBinding(AnotherNewsFutureFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'tabLayout'", GKDTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager2.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_edit, "field 'viewEdit' and method 'onClick'");
    target.viewEdit = Utils.castView(view, R.id.view_edit, "field 'viewEdit'", FrameLayout.class);
    viewEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AnotherNewsFutureFragment target = this.target;
    // target doubles as the bound flag: it is cleared right away, so a second unbind throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.loading = null;
    target.failureLayout = null;
    target.rlContent = null;
    target.viewEdit = null;

    viewEditView.setOnClickListener(null);
    viewEditView = null;
  }
}
