/*
 * Binds six views of an AllQuotesFragment to its fields and releases them again. The constructor
 * looks each view up by R.id in the given source view and writes it into the matching field of the
 * target, so the fragment can use its pager, tabs, quick-entry panel and loading layout only after
 * this object is built. Calling unbind() later sets those fields back to null.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.BurgerXView;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.quotes.R;

public class AllQuotesFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. A null value here marks bindings that have already been released.
   */
  private AllQuotesFragment target;

  public AllQuotesFragment_ViewBinding(AllQuotesFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw an exception naming the
    // quoted field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.view_fastEnter = Utils.findRequiredViewAsType(source, R.id.v_fast_enter, "field 'view_fastEnter'", BurgerXView.class);
    target.gv_fastEnter = Utils.findRequiredViewAsType(source, R.id.gv_quotes_fast, "field 'gv_fastEnter'", GridView.class);
    target.layout_fast = Utils.findRequiredViewAsType(source, R.id.fl_quotes_fast, "field 'layout_fast'", FrameLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    AllQuotesFragment target = this.target;
    // A second unbind() throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.segment_button = null;
    target.view_fastEnter = null;
    target.gv_fastEnter = null;
    target.layout_fast = null;
    target.llyt_loading = null;
  }
}
