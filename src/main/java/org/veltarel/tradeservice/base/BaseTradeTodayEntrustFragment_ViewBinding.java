/*
 * Binds the four views of BaseTradeTodayEntrustFragment into its fields by resource id, and clears
 * them again on unbind.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.tradeservice.R;

public class BaseTradeTodayEntrustFragment_ViewBinding implements Unbinder {
  private BaseTradeTodayEntrustFragment target;

  public BaseTradeTodayEntrustFragment_ViewBinding(BaseTradeTodayEntrustFragment target,
      View source) {
    this.target = target;

    // Each lookup passes a field description that Butter Knife puts into its error when a required
    // view is missing or of the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaseTradeTodayEntrustFragment target = this.target;
    // A second unbind fails here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the detached views.
    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
