/*
 * Base fragment for a quote list that switches between loading, failure and content states and
 * keeps live quote subscriptions limited to the rows on screen. Subclasses supply the adapter, the
 * quote list and the data request; the presenter sorts the quotes and manages the TCP
 * subscriptions. A pull-to-refresh, a retry click, or a sort or refresh event first drops the
 * subscriptions and sets refreshPending. The next sorted list then re-estimates the visible range
 * from the list height and subscribes it, and later range changes come from the scroll listener
 * once scrolling stops. Reminder ids are kept in remindList and stamped onto every list or single
 * quote handed to the adapter.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.veltarel.common.screen.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.impl.ItemClickListener;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.event.QuoteSortEvent;
import org.veltarel.finance.quotes.list.presenter.QuotesListPresenter;
import org.veltarel.finance.quotes.list.view.QuotesListView;
import org.veltarel.finance.quotes.list.view.QuotesPageView;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.finance.util.QuotesUtils;

/**
 * 行情列表页面基类
 */
public abstract class BaseQuoteListFragment<V extends QuotesListView, P extends QuotesListPresenter<V>> extends BaseFragment<P> implements QuotesPageView {

    /**
     * 是否需要默认刷新数据
     */
    private boolean refreshPending = true;


    /**
     * 是否首次加载
     */
    private boolean firstLoadPending = true;

    /**
     * 第一个可见条目位
     */
    private int firstVisiblePosition = 0;

    /**
     * 最后一个可见条目位
     */
    private int lastVisiblePosition = 0;

    /**
     * 顶部布局
     */
    protected LinearLayout topLayout;


    /**
     * 排序布局
     */
    private LinearLayout marginSortLayout;
    /**
     * Clicking this cycles sort type 0 in SettingData and posts a QuoteSortEvent, which every
     * registered list, including this one, handles in onEvent.
     */
    private LinearLayout priceSortLayout;

    /**
     * 排序图标
     */
    private ImageView marginSortIcon;
    /**
     * Both sort icons are redrawn from SettingData by refreshSortIcons after each sort change.
     */
    private ImageView priceSortIcon;

    /**
     * Handed to fontHelper.clearTextView each time the sort icons are refreshed.
     */
    private TextView marginText;

    /**
     * showStatus sets its status: 2 is used while first loading, 0 after a first-load error, and 3
     * when content is shown.
     */
    protected NetworkFailureLayout failureLayout;

    protected LoadingLayout loadingLayout;
    protected PullToRefreshRecycleView pullRefreshView;

    /**
     * Set in initViews before findViews, so refreshSortIcons, which null-checks it, can already
     * use it there.
     */
    private SharedPrefsCache fontHelper;

    private SettingData settingData;

    /**
     * Built once by createAdapter in initRecycleView. Its data list feeds the subscriptions,
     * reminder marking and the trade page.
     */
    protected BaseQuoteListAdapter adapter;

    /**
     * 存放有提醒的列表
     */
    private List<AllRemindItemModelInfo> remindList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard prevents a second registration when the view is recreated. onDestroyView
        // unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_quote;
    }

    @Override
    protected void initViews() {
        fontHelper = SharedPrefsCache.getInstance(getContext());
        settingData = SettingData.getInstance(getContext());
        findViews();
        bindListeners();
    }

    private void findViews() {
        failureLayout = (NetworkFailureLayout) findViewById(R.id.nfl_failure);

        loadingLayout = (LoadingLayout) findViewById(R.id.ll_loading);

        topLayout = (LinearLayout) findViewById(R.id.ll_quotes_top);

        priceSortLayout = (LinearLayout) findViewById(R.id.ll_price_sort);
        marginSortLayout = (LinearLayout) findViewById(R.id.ll_margin_sort);

        priceSortIcon = (ImageView) findViewById(R.id.iv_price_sort);
        marginSortIcon = (ImageView) findViewById(R.id.iv_margin_sort);

        marginText = (TextView) findViewById(R.id.tv_margin);

        // Runs before the list view is found. It only needs settingData and fontHelper, which
        // initViews assigns first.
        refreshSortIcons();

        pullRefreshView = (PullToRefreshRecycleView) findViewById(R.id.prv_quotes);

        initRecycleView();

        //根据布局设置错误高度
        int toolBarHeight = StatusBarUtils.getStatusBarHeight(getContext(), 20);
        int titleHeight = ToastUtils.dpToPx(getContext(), 130.0F);
        // Worked example: screenHeight 1920, toolBarHeight 60 and titleHeight 390 give errorHeight
        // 1470, so the failure view's top margin is 367 px.
        int errorHeight = ScreenMetrics.screenHeight - toolBarHeight - titleHeight;

        RelativeLayout.LayoutParams errorViewLayoutParams = (RelativeLayout.LayoutParams) failureLayout.getLayoutParams();
        errorViewLayoutParams.topMargin = (int) (errorHeight * 0.25);
        failureLayout.setLayoutParams(errorViewLayoutParams);
    }

    /**
     * 初始化RecycleView
     */
    protected void initRecycleView() {
        pullRefreshView.setRefresh(true);
        // Only pull-to-refresh is used; onLoadMore below is left empty, so no paging happens.
        pullRefreshView.setLoadMore(false);
        pullRefreshView.initHeader();
        pullRefreshView.setAutoLoadMore(false);
        pullRefreshView.setHasFixedSize(true);
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) pullRefreshView.getItemAnimator();
        if (simpleItemAnimator != null) {
            // Turning off change animations lets frequent per-row updates from updateQuote redraw
            // in place instead of cross-fading.
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        pullRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));

        pullRefreshView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                openTradePage(itemView);
            }

            @Override
            public void onItemLongClick(View itemView) {
                onItemSelected(itemView);
            }
        });

        // A pull first drops current subscriptions and sets refreshPending. The next sorted list
        // then recomputes the range from the top, and the reminder list is reloaded alongside the
        // data.
        pullRefreshView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                /**
                 * 重置参数
                 */
                presenter.unsubscribeTcp();
                refreshPending = true;
                requestData();
                presenter.loadRemindItems();
                LogUtil.info("TestInsQuotes", "==onRefresh==");
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshComplete() {

            }
        });


        pullRefreshView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtil.info("TestInsQuotes", "==onScrollStateChanged=: " + newState);
                // With an empty adapter there is nothing to subscribe or unsubscribe, so scroll
                // changes are ignored.
                if (!hasData()) {
                    return;
                }
                //新state为idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // While refreshPending is set, the range comes from refresh() in
                    // onGetSortQuoteList, so an idle scroll does not subscribe on its own.
                    if (refreshPending)
                        return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // Subtracting 1, as openTradePage also does, turns layout positions into
                        // adapter data indexes by skipping the leading header row. For example,
                        // layout positions 3..9 become data indexes 2..8.
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition() - 1;
                        LogUtil.info("TestInsQuotes", "==onScrollStateChanged=mFirstVisibleItemPosition: " + firstVisiblePosition + "===mLastVisibleItemPosition: " + lastVisiblePosition);
                        /**
                         * 根据可视情况，向服务端发送请求
                         */
                        notifyVisibleRange(firstVisiblePosition, lastVisiblePosition);
                    }
                } else {//新state不为idle
                    //取消所有的订阅
                    presenter.unsubscribeTcp();
                }
            }
        });

        adapter = createAdapter();
        pullRefreshView.setAdapter(adapter);

        // The switch button is optional in the layout. When present, it opens the horizontal list
        // with the non-empty ids from getQuotes, in list order.
        if (rootView.findViewById(R.id.ictv_switch) != null) {
            rootView.findViewById(R.id.ictv_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<QuotesBean> quotesBeans = getQuotes();
                    List<String> ids = new ArrayList<>();
                    if (quotesBeans != null) {

                        for (int i = 0; i < quotesBeans.size(); i++) {
                            if (!TextUtils.isEmpty(quotesBeans.get(i).id)) {
                                ids.add(quotesBeans.get(i).id);
                            }
                        }
                    }
                    QuotesHorizontalListActivity
                            .startShowStock(getContext(), ids, true);
                }
            });
        }
    }


    /**
     * 按列表高度重置可见条目范围
     */
    private void refresh() {
        // Estimates the visible rows without a scroll. For example, a 1300 px list and 195 px rows
        // (65 dp at 3x density) give 1300 / 195 = 6 by integer division, so the range is 0..6. A
        // list not yet laid out has height 0 and gives 0..0.
        firstVisiblePosition = 0;
        int quoteItemHeight = ToastUtils.dpToPx(getContext(), 65.0F);
        lastVisiblePosition = pullRefreshView.getHeight() / quoteItemHeight;
        LogUtil.info("TestInsQuotes", "=r: " + pullRefreshView.getHeight() + "==mLastVisibleItemPosition: " + lastVisiblePosition + "==mQuoteItemHeight: " + quoteItemHeight);
    }

    private void bindListeners() {

        //网络掉线重连刷新
        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                // Resetting firstLoadPending lets showLoading show the full-screen loading state
                // again for this retry.
                firstLoadPending = true;
                /**
                 * 重置参数
                 */
                presenter.unsubscribeTcp();
                refreshPending = true;
                requestData();
                presenter.loadRemindItems();
            }
        });


        priceSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingData.cycleQuoteSortType(0);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });


        marginSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the margin sort column and index 0 the price column. The posted event
                // triggers the re-sort in onEvent.
                settingData.cycleQuoteSortType(1);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });
    }

    /**
     * 请求数据
     */
    private void reloadData() {
        // Used by onResume when the adapter has no rows yet.
        requestData();
        presenter.loadRemindItems();
    }

    /**
     * 启动交易页面
     */
    protected void openTradePage(View itemView) {
        //计算条目对应的数据位置
        int index = pullRefreshView.getChildLayoutPosition(itemView) - 1;
        if (index > -1) {
            List<QuotesBean> beanList = adapter.getData();
            if (beanList != null) {
                QuotesBean quotesBean = beanList.get(index);
                // Rows without an id do not open the trade page.
                if (TextUtils.isEmpty(quotesBean.getId())) return;
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quotesBean.getId());
                if (adapter != null)
                    intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList((ArrayList) adapter.getData()));
                intent.putExtra("index", index);
                intent.putExtra("quotesBean", quotesBean);
                startActivity(intent);
            }
        }
    }



    /**
     * 通知可见范围
     */
    private void notifyVisibleRange(int firstVisiblePosition, int lastVisiblePosition) {
        // The indexes are data indexes. The presenter decides which quotes in that range to
        // subscribe.
        if (adapter != null) {
            List<QuotesBean> quotesBeenList = adapter.getData();
            presenter.subscribeVisibleQuotes(quotesBeenList, firstVisiblePosition, lastVisiblePosition);
        }
    }


    @Override
    public void onGetTypeQuoteListSuccess(List<QuotesBean> list) {
        if (pullRefreshView != null && pullRefreshView.isRefreshing()) {
            // true here and false in onGetTypeQuoteError report whether the pull succeeded.
            pullRefreshView.stopRefresh(true);
        }
        showContent();
        if (list != null && adapter != null) {
            // The list argument only gates this step. applyQuotes sorts whatever the subclass's
            // getQuotes returns.
            applyQuotes();
        }
        // After the first result, success or failure, showLoading stops covering the list on later
        // requests.
        firstLoadPending = false;
    }

    /**
     * 应用行情排序
     */
    private void applyQuotes() {
        refreshSortIcons();
        // The sorted result comes back through onGetSortQuoteList, where it is marked and set on
        // the adapter.
        presenter.sortQuotes(getQuotes());
    }

    /**
     * 滚动至顶部
     */
    private void scrollToTop() {
        if (pullRefreshView != null) {
            pullRefreshView.scrollToPosition(0);
        }
    }

    /**
     * 根据排序类型显示图标
     */
    private void refreshSortIcons() {
        /**
         * 更改图标显示
         */
        if (settingData != null) {
            settingData.setSortIcons(priceSortIcon, marginSortIcon);
        }
        if (fontHelper != null) fontHelper.clearTextView(marginText);
    }

    /**
     * 判断列表选项是否有数据
     */
    protected boolean hasData() {
        return adapter != null && adapter.getData() != null && adapter.getData().size() > 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back with rows resubscribes the last known range. With no rows it requests data
        // and reminders again.
        if (hasData()) {
            notifyVisibleRange(firstVisiblePosition, lastVisiblePosition);
        }else{
            reloadData();
        }
    }

    /**
     * 后台时断开订阅
     */

    @Override
    public void onPause() {
        super.onPause();
        // Subscriptions are dropped whenever the fragment pauses and rebuilt in onResume.
        presenter.unsubscribeTcp();
    }

    /**
     * 排序事件
     */
    @SuppressWarnings("unused")
    public void onEvent(QuoteSortEvent event) {
        // Events can arrive while the activity is finishing; they are ignored then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        presenter.unsubscribeTcp();
        scrollToTop();
        // Scrolling to position 0 and setting refreshPending makes the re-sorted list subscribe
        // the range from the top, estimated by refresh().
        refreshPending = true;
        applyQuotes();
    }

    /**
     * 行情刷新事件
     */
    @SuppressWarnings("unused")
    public void onEvent(QuoteRefreshEvent event) {
        // Handled the same way as a sort event: drop subscriptions, scroll to top and re-apply the
        // sort.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        presenter.unsubscribeTcp();
        scrollToTop();
        refreshPending = true;
        applyQuotes();
    }

    @Override
    public void showLoading() {
        // Only the first load hides the list behind the loading view. Later loads keep the current
        // rows visible.
        if (firstLoadPending) {
            showStatus(2);
            hideRecycleView();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

        }
    }


    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This always hides both the loading view and the list. Callers that want the list visible,
     * such as showContent, must show it again afterwards.
     */
    protected void showStatus(int status) {
        if (failureLayout != null) {
            failureLayout.setStatus(status);
        }
        hideLoading();
        hideRecycleView();
    }

    public void showContent() {
        hideLoading();
        // The order matters: showStatus hides the list, so its visibility is restored only after
        // this call.
        showStatus(3);
        if (pullRefreshView != null) {
            pullRefreshView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecycleView() {
        if (pullRefreshView != null) {
            pullRefreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetTypeQuoteError(String message) {
        if (pullRefreshView != null && pullRefreshView.isRefreshing()) {
            pullRefreshView.stopRefresh(false);
        }
        // The failure status is shown only when nothing has loaded yet. Later errors leave the
        // existing rows on screen.
        if (firstLoadPending) {
            showStatus(0);
        }
        firstLoadPending = false;
    }


    @Override
    public void onGetSortQuoteList(List<QuotesBean> list) {
        if (adapter != null) {
            markRemindList(list, remindList);

            // refreshPending is not cleared here, so each sorted list while it is set re-estimates
            // and resubscribes. It is cleared only in onGetListDataByHttp.
            if (refreshPending) {
                refresh();
                notifyVisibleRange(firstVisiblePosition, lastVisiblePosition);
            }
        }
    }

    @Override
    public void onGetTcpSingleQuoteSuccess(QuotesBean quotesBean) {
        if (adapter != null) {
            markRemindBean(quotesBean, remindList);
        }
    }

    @Override
    public void onGetListDataByHttp() {
        // The first call after a refresh clears the flag, which lets idle scrolls update the range
        // again. A later call that finds the adapter empty requests data again.
        if (refreshPending) {
            refreshPending = false;
        }else if (!hasData()) {
            requestData();
            presenter.loadRemindItems();
        }
    }


    @Override
    public void onSmallBellSuccess(List<AllRemindItemModelInfo> list) {
        if (remindList != null) {
            // The new reminders replace the old ones, then mark the rows already shown.
            remindList.clear();
            // A null list leaves remindList empty, so the next marking just sets the data
            // unchanged.
            if (list != null)
                remindList.addAll(list);
            if (adapter != null && adapter.getData() != null) {
                markRemindList(adapter.getData(), remindList);
            }
        }
    }

    @Override
    public void onSmallBellError(String msg) {

    }

    /**
     * 标记列表中有提醒的行情
     */
    private void markRemindList(List<QuotesBean> adapterData, List<AllRemindItemModelInfo> bellList) {
        // With no reminders the list is set as is. Otherwise each row whose id equals a reminder's
        // qid gets its bell shown; the matching only ever sets VISIBLE.
        if (bellList.size() == 0) {
            adapter.setData(adapterData);
            return;
        }
        for (int i = 0; i < adapterData.size(); i++) {
            for (int j = 0; j < bellList.size(); j++) {
                if (TextUtils.equals(adapterData.get(i).id, bellList.get(j).getQid())) {
                    adapterData.get(i).remindIsVisible = View.VISIBLE;
                }
            }
        }
        adapter.setData(adapterData);
    }

    /**
     * 标记单个Bean
     */
    private void markRemindBean(QuotesBean quoteBean, List<AllRemindItemModelInfo> bellList) {
        // Same id-against-qid matching as markRemindList, for one live quote, which is then passed
        // to updateQuote.
        if (bellList.size() == 0) {
            adapter.updateQuote(quoteBean);
            return;
        }
        for (int i = 0; i < bellList.size(); i++) {
            if (TextUtils.equals(quoteBean.id, bellList.get(i).getQid())) {
                quoteBean.remindIsVisible = View.VISIBLE;
            }
        }
        adapter.updateQuote(quoteBean);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Called on a long press of a row. A normal tap goes to openTradePage instead.
     */
    protected abstract void onItemSelected(View itemView);

    /**
     * 请求数据
     */
    protected abstract void requestData();


    /**
     * 创建Adapter
     */
    protected abstract BaseQuoteListAdapter createAdapter();

    /**
     * 拉取quote
     */
    protected abstract List<QuotesBean> getQuotes();

}
