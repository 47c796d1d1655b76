/*
 * Abstract fragment for the day's entrust list. On every resume it shows the loading layout and
 * asks the subclass to load with loading allowed. Subclasses implement loadData and use the list,
 * paging and filter state held here.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.tradeservice.R2;

/**
 * 当日委托基类
 */
public abstract class BaseTradeTodayEntrustFragment<M extends BaseTradeEntrustModel, P extends org.veltarel.baseModule.mvp.Presenter> extends BaseFragment<P>
        implements BaseTradeEntrustView {

    @BindView(R2.id.recycler_view)
    protected PullToRefreshRecycleView mRecyclerView;

    @BindView(R2.id.fl_title)
    protected LinearLayout mLlHead;

    @BindView(R2.id.loading_layout)
    LoadingLayout mLoadingView;

    @BindView(R2.id.rl_today_parent)
    protected RelativeLayout mRlParent;

    /**
     * Set true in onResume and false in onPause, so it tracks whether the fragment is currently
     * resumed.
     */
    private boolean isResumed = false;

    /**
     * 订单列表
     */
    protected List<M> entrustList = new ArrayList<M>();
    /**
     * 是否可以继续加载数据
     */
    public boolean canLoadMore = false;
    /**
     * 当前页
     */
    protected int pageIndex = 1;

    protected String filterType = "";


    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        showLoading();
        // Loading here, not once at creation, refreshes the list each time the screen returns to
        // the foreground.
        loadData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    private void showLoading() {
        // Skips touching the view when the fragment has no activity or its activity is closing.
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载委托数据
     *
     * @param canShowLoading 是否显示Loading界面
     */
    protected abstract void loadData(boolean canShowLoading);
}
