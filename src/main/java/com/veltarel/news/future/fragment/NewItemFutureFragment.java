/*
 * Shows one paged, pull-to-refresh list of live news for a single tab, whose code and type come
 * from the fragment arguments. The first onResume shows the loading view and asks the presenter
 * for page 1. Replies come back through showLives or showLivesError, which replace or append
 * adapter rows and switch between the list, the loading view and the failure layout.
 * Pull-to-refresh and the filter switch reload page 1, and reaching the end asks for the next
 * page. The requesting flag allows one request at a time; refreshPending turns a reload asked for
 * mid-request into a fresh page 1 request once the reply lands.
 */
package com.veltarel.news.future.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.news.R;
import com.veltarel.news.R2;
import com.veltarel.news.future.presenter.NewsLivesPresenter;
import com.veltarel.news.future.view.NewsLivesView;
import com.veltarel.news.lives.CalendarBinder;
import com.veltarel.news.lives.LiveBinder;
import com.veltarel.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.router.EventBusManager;
import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;

public class NewItemFutureFragment extends BaseFragment<NewsLivesPresenter> implements NewsLivesView, PullToRefreshRecycleView.ScrollChangeListener {
    @BindView(R2.id.faillayout)
    NetworkFailureLayout failureLayout;
    @BindView(R2.id.recyclerView)
    PullToRefreshRecycleView recycleView;
    @BindView(R2.id.llyt_loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.iv_look_quan)
    ImageView switchImportant;
    @BindView(R2.id.ll_important)
    LinearLayout llImportant;
    @BindView(R2.id.tv_look_quan)
    TextView tvLookImportant;

    /**
     * Page number of the request in flight or last sent; it is raised before a load-more request
     * and rolled back to lastPage if that request fails.
     */
    private int page = 1;
    /**
     * Last page whose reply arrived. Example: after pages 1 to 3 load, a failed request for page 4
     * sets page back to 3, so the next load-more asks for 4 again.
     */
    private int lastPage = 1;
    /**
     * True from requestPage until showLives or showLivesError runs; while set, requestPage ignores
     * calls and onLoadMore closes its footer at once.
     */
    private boolean requesting = false;
    /**
     * Set when a page 1 reload is asked for while a request is in flight. The reply to that
     * request is then dropped and page 1 is requested instead.
     */
    private boolean refreshPending = false;
    /**
     * Set when scrollToTop starts a smooth scroll. onScrollStateChanged runs the refresh once the list
     * reaches the top.
     */
    private boolean scrollToTopPending = false;
    private String code;
    private String type;
    private int spaceTop;
    private LiveBinder newsItem;
    private CalendarBinder otherItem;
    private CommonRcvAdapter<NewsItem> adapter;
    /**
     * Filter state sent to the presenter as "1" or "0"; only a tap on the switch row flips it.
     */
    private boolean important;
    private boolean enableImportant;
    private boolean firstLoad = true;

    @Override
    public NewsLivesPresenter createPresenter() {
        return new NewsLivesPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_item_future_fragment;
    }

    public static NewItemFutureFragment newInstance(String code, String name, String type, boolean enableImportant, int spaceTop) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        bundle.putString("type", type);
        bundle.putInt("spaceTop", spaceTop);
        bundle.putBoolean("enableImportant", enableImportant);
        NewItemFutureFragment fragment = new NewItemFutureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Reads the values packed by newInstance; a missing enableImportant key counts as true.
        code = getArguments().getString("code");
        type = getArguments().getString("type");
        spaceTop = getArguments().getInt("spaceTop");
        enableImportant = getArguments().getBoolean("enableImportant", true);

        initRecyclerView();
        initListeners();
        // Paints the switch in its off state without reloading; when the filter is disabled the
        // row is hidden and important stays false.
        if (enableImportant) {
            updateImportantSwitch(false);
            llImportant.setVisibility(View.VISIBLE);
        } else {
            llImportant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            showLoading();
            requestPage(page);
            firstLoad = false;
        }
    }

    /**
     * Sends one request with the current type, code and filter, unless one is already in flight,
     * in which case the call is dropped, not queued.
     */
    private void requestPage(int page) {
        if (requesting) {
            return;
        }
        requesting = true;
        presenter.loadLives(String.valueOf(page), type, code, important ? "1" : "0");
    }

    private void initRecyclerView() {
        adapter = createAdapter(null);
        recycleView.setLoadMore(true);
        recycleView.setRefresh(true);
        recycleView.initHeader();
        recycleView.setAutoLoadMore(true);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setScrollChangeListener(this);
        recycleView.setAdapter(adapter);
    }

    private void initListeners() {
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }

            @Override
            public void onLoadMore() {
                // A second request would be dropped by requestPage, so the footer is closed and
                // page is left unchanged.
                if (requesting) {
                    recycleView.stopLoadMore();
                    return;
                }
                // Raised before the request so the reply handlers know which page answered.
                page++;
                requestPage(page);
            }

            @Override
            public void onRefreshComplete() {

            }
        });

        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                page = 1;
                requestPage(page);
            }
        });
    }

    public void scrollToTop() {
        int visible = ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
        // Items 0 and 1 count as already at the top, so refresh at once. Otherwise scroll first
        // and let onScrollStateChanged refresh.
        if (visible <= 1) {
            recycleView.autoRefresh();
        } else {
            scrollToTopPending = true;
            recycleView.smoothScrollToPosition(0);
        }
    }

    /**
     * Rows pick a binder by the item's type string: "news" uses the LiveBinder and any other value
     * the CalendarBinder. Each binder is built on first use and that same instance is returned on
     * later calls of its kind.
     */
    private CommonRcvAdapter<NewsItem> createAdapter(List<NewsItem> data) {
        return new CommonRcvAdapter<NewsItem>(data) {

            @Override
            public String getDataType(NewsItem newsItem) {
                return newsItem.type;
            }

            @Override
            public AdapterItem createItem(Object type) {
                if (TextUtils.equals("news", (String) type)) {
                    if (newsItem == null) {
                        newsItem = new LiveBinder(getActivity(), false, spaceTop);
                    }
                    return newsItem;
                } else {
                    if (otherItem == null) {
                        otherItem = new CalendarBinder(getActivity());
                    }
                    return otherItem;
                }
            }

            @Override
            public void setData(List<NewsItem> datas) {
                // After new rows are set, the cached LiveBinder refreshes its date, if it exists
                // yet.
                super.setData(datas);
                if (newsItem != null) {
                    newsItem.refreshDate();
                }
            }
        };
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(2);
    }

    @Override
    public void showLivesError() {
        requesting = false;
        if (runPendingRefresh()) {
            return;
        }
        // Read before page is rolled back, so it tells whether the failed request was a page 1
        // reload or a load-more.
        boolean refreshing = page == 1;
        page = lastPage;
        List<NewsItem> list = adapter.getData();
        // With no rows to fall back on, the failure layout replaces the list and its error click
        // retries; otherwise the rows stay, the header or footer shows failure and a toast reports
        // the error.
        if (page == 1 && list.size() == 0) {
            recycleView.stopRefresh(false);
            loadingLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
            failureLayout.setStatus(0);
        } else {
            if (refreshing) {
                recycleView.stopRefresh(false);
            } else {
                recycleView.showLoadMoreFailed();
            }
            ToastUtils.show(AppContext.getContext(), getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    public void showLives(ArrayList<NewsItem> list) {
        // A pending reload wins: this reply is dropped and page 1 is asked for again.
        requesting = false;
        if (runPendingRefresh()) {
            return;
        }
        // Page 1 replies scroll to the top and close the refresh header; later pages close the
        // load-more footer.
        if (page == 1) {
            recycleView.smoothScrollToPosition(0);
            recycleView.stopRefresh(true);
        } else {
            recycleView.stopLoadMore();
        }
        lastPage = page;

        List<NewsItem> data = adapter.getData();
        if (list.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            failureLayout.setStatus(3);
            recycleView.setLoadMore(true);
            recycleView.resetNoMoreData();

            if (data != null) {
                // Page 1 replaces the rows, later pages append. Example: page 1 with 20 items
                // leaves 20 rows, then page 2 with 20 more leaves 40.
                if (page == 1) {
                    data.clear();
                }
                data.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty reply shows the empty state when there are no rows yet or when it answers
            // page 1, even if older rows exist; an empty later page only shows the no-more footer.
            if (data == null || data.size() == 0 || (page == 1 && list.size() == 0)) {
                showEmpty();
            } else {
                recycleView.showNoMore();
            }
        }
        loadingLayout.setVisibility(View.GONE);
    }

    public void showEmpty() {
        requesting = false;
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(1);
    }

    @OnClick(R2.id.ll_important)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_important) {
            updateImportantSwitch(true);
        }
    }

    /**
     * Flips the filter only when doRefresh is true, paints the icon and label for the current
     * state, and reloads page 1 after a flip. Passing false just repaints, as at start-up and on
     * skin changes. Does nothing when the filter is disabled.
     */
    private void updateImportantSwitch(boolean doRefresh) {
        if (!enableImportant) {
            return;
        }
        if (doRefresh) {
            important = !important;
        }
        if (important) {
            switchImportant.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.news_ic_zhongyao_selected, null));
            tvLookImportant.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_text_color));
        } else {
            switchImportant.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.news_ic_zhongyao));
            tvLookImportant.setTextColor(SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));
        }

        if (doRefresh) {
            refreshFirstPage();
        }
    }

    /**
     * While a request is in flight this only records the wish; runPendingRefresh acts on it when
     * that request replies.
     */
    private void refreshFirstPage() {
        if (requesting) {
            refreshPending = true;
            return;
        }
        page = 1;
        requestPage(1);
    }

    /**
     * Called first by both reply handlers. Returns true when a reload was waiting, after closing
     * the load-more footer if the dropped request was for a later page and starting the page 1
     * request.
     */
    private boolean runPendingRefresh() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        if (page != 1) {
            recycleView.stopLoadMore();
        }
        refreshFirstPage();
        return true;
    }

    // 接收换肤事件
    public void onEvent(SkinChangedEvent event) {
        updateImportantSwitch(false);
    }


    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(View view, int firstVisibleItem) {
        // Runs only after a smooth scroll started by scrollToTop; clearing the flag keeps ordinary
        // scrolls to the top from refreshing.
        if (firstVisibleItem == 0 && scrollToTopPending) {
            recycleView.autoRefresh();
            scrollToTopPending = false;
        }
    }

    @Override
    public void onScrolled(View view, int offsetX, int offsetY) {

    }
}
