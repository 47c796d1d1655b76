/*
 * Base for position-list fragments that share a pull-to-refresh list, a loading layout and a
 * parent container, all bound by the generated binding. Every resume after the first asks a parent
 * BaseTradeHomeFragment to load again.
 */
package org.veltarel.tradeservice.base;

import android.widget.RelativeLayout;

import butterknife.BindView;

import org.ellalix.log.LogUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.tradeservice.R;

public abstract class BaseTradePositionFragment<M extends BaseTradePositionModule, P extends org.veltarel.baseModule.mvp.Presenter> extends BaseFragment<P> {
    @BindView(R.id.recycler_view)
    protected PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.loading_layout)
    protected LoadingLayout mLoadingLayout;

    @BindView(R.id.rl_position_parent)
    protected RelativeLayout mParentLayout;

    private boolean resumed = false;
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // firstResume is cleared only after this check, so only the first resume skips the
        // refresh.
        if(!firstResume){
            notifyHomeRefresh();
        }
        firstResume = false;
        LogUtil.warn("BaseTradePositionFragment :" + "onResume");
    }

    public void notifyHomeRefresh(){
        // If the parent is not a BaseTradeHomeFragment, nothing is refreshed.
        if(getParentFragment() != null && getParentFragment() instanceof BaseTradeHomeFragment){
            ((BaseTradeHomeFragment)getParentFragment()).loadOnce();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        LogUtil.warn("BaseTradePositionFragment :" + "onPause");
    }

}
