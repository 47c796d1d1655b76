/*
 * Shows a paged news list for one type id in a pull-to-refresh RecyclerView, with an optional
 * banner header, backed by NewsGeneralPresenter. The first onResume shows the loading view and
 * requests page 1. Pull-to-refresh resets page to 1 and load-more increments it, and each result
 * comes back through showGeneralList or showListError. A successful load records a refresh time in
 * NewsDataManager, which later resumes check to decide whether to scroll up and refresh again.
 * When a list response reports isHas, the banner is requested and set as the header view.
 */
package com.veltarel.news.general;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.home.NewsBaseHomeFragment;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralBean;
import com.veltarel.news.model.NewsGeneralData;
import com.veltarel.news.widget.AutoPlayGallery;
import com.veltarel.news.widget.BannerAdapter;

import java.util.List;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;

/**
 * 通用列表
 */
public class NewsGeneralFragment extends BaseFragment implements NewsGeneralView, NewsBaseHomeFragment.Refreshable, PullToRefreshRecycleView.ScrollChangeListener {

    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;

    private LinearLayout networkFailureLayout;
    private TextView failureText;
    private ImageView failureImage;
    private Button retryButton;

    private CommonRcvAdapter<NewsGeneralBean> listAdapter;
    private NewsGeneralItem generalItem;

    /**
     * Default used when no type id argument is given; readArguments also restores it when the
     * bundle holds null.
     */
    private String typeId = "100";  // 页面类型id
    private String typeName = "";

    /**
     * page is the page being requested; loadedPage is the last page that loaded, and page is
     * rolled back to it when a request fails.
     */
    private int page = 1;
    private int loadedPage = 1;

    /**
     * Set when a refresh has to scroll up first; the refresh then runs once scrolling stops.
     */
    private boolean pendingScrollToTop = false;

    /**
     * Ensures only the first onResume shows the loading view and makes the initial request.
     */
    private boolean firstLoad = true;
    private boolean loadingMore = false;
    private boolean isFuture;

    /**
     * readArguments reads these values back under the same keys during initViews.
     */
    public static NewsGeneralFragment newInstance(String typeId, String typeName, boolean isFuture) {
        Bundle bundle = new Bundle();
        NewsGeneralFragment fragment = new NewsGeneralFragment();
        bundle.putString("typeId", typeId);
        bundle.putString("typeName", typeName);
        bundle.putBoolean("isFuture", isFuture);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        //通用资讯列表
        return R.layout.news_fragment_news_normal;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The presenter gets the application context rather than the activity.
     */
    public NewsGeneralPresenter buildPresenter() {
        return new NewsGeneralPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Arguments are read first because initRecyclerView, called from bindViews, passes
        // isFuture and typeId to the item.
        readArguments();
        bindViews();
        initListeners();
        initPullRefreshHeader();
    }

    private void initPullRefreshHeader() {
        org.ellalix.analytics.AnalyticsHelper.bind(recyclerView);
        if (!TextUtils.isEmpty(typeName))
            org.ellalix.analytics.AnalyticsHelper.bindPageName(recyclerView, typeName);
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = rootView.findViewById(R.id.lly_network_failure);
        retryButton = rootView.findViewById(R.id.btn_network_failure);
        failureText = rootView.findViewById(R.id.tv_network_failure);
        failureImage = rootView.findViewById(R.id.iv_network_failure);

        initRecyclerView();

        // The banner header is built now but only attached to the list once showBanner receives
        // slides.
        initBannerHeader();
    }

    private View headView;
    private AutoPlayGallery bannerGallery;
    BannerAdapter bannerAdapter;

    private void initBannerHeader() {
        // Inflated with no parent since it is only handed to setHeaderView later.
        headView = getActivity().getLayoutInflater().inflate(R.layout.news_item_general_head, null);

        bannerGallery = headView.findViewById(R.id.autoGallery);
        bannerAdapter = new BannerAdapter(getActivity());
        bannerGallery.setAdapter(bannerAdapter);
    }

    private void initRecyclerView() {
        listAdapter = createListAdapter();
        // createItem returns this same instance on every call.
        generalItem = new NewsGeneralItem(getActivity(), isFuture);
        generalItem.setNewsType(typeId);

        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initHeader();
        recyclerView.setAutoLoadMore(true);

        //默认动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);

        recyclerView.setAdapter(listAdapter);
    }

    private void initListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and showGeneralList treats page 1 as replacing the
                // whole list.
                page = 1;
                requestList();
            }

            @Override
            public void onLoadMore() {
                // page is bumped before the request; showListError rolls it back to loadedPage if
                // the request fails.
                page++;
                requestList();
            }

            @Override
            public void onRefreshComplete() {
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showLoading();
                requestList();
            }
        });
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getString("typeId");
            typeName = arguments.getString("typeName");
            isFuture = arguments.getBoolean("isFuture", false);
        }
        // getString returns null for a missing key, which would otherwise overwrite the default.
        if (typeId == null) {
            typeId = "100";
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh only when NewsDataManager reports that the general list's refresh
        // time has expired.
        if (firstLoad) {
            firstLoad = false;
            showLoading();
            requestList();
        } else {
            if (NewsDataManager.getInstance().isRefreshExpired("general")) {
                scrollToTopOrRefresh();
            }
        }
    }

    /**
     * 执行请求
     */
    private void requestList() {
        ((NewsGeneralPresenter) presenter).requestGeneralList(typeId, page);
    }

    //显示加载
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // Each successful non-empty load stamps the refresh time that onResume later checks.
        NewsDataManager.getInstance().setRefreshTime("general");
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    // 暂无数据
    private void showEmpty() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        failureText.setText("暂无数据");
        failureImage.setImageResource(R.drawable.public_empty_ic_empty);
        networkFailureLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        // The empty and error states hide the list entirely; showContent makes it visible again.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    // 网络故障
    private void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        failureImage.setImageResource(R.drawable.public_empty_ic_wifi);
        failureText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }

    }


    @Override
    public void showGeneralList(NewsGeneralData generalData) {
        // page tells whether this response answers a refresh or a load-more, so the matching
        // indicator is stopped.
        if (page == 1) {
            recyclerView.stopRefresh(true);
        } else {
            recyclerView.stopLoadMore();
        }
        // Any response that reaches here counts as loaded, even an empty one, so a later failure
        // rolls back to this page.
        loadedPage = page;
        List<NewsGeneralBean> items = listAdapter.getData();
        if (generalData.getList().size() > 0) {
            showContent();

            recyclerView.setLoadMore(true);
            recyclerView.resetNoMoreData();
            // Page 1 replaces the adapter's list and later pages append to it; e.g. after page 1
            // with 10 items and page 2 with 10 the list holds 20, and a new refresh brings it back
            // to page 1's count.
            if (items != null) {
                if (page == 1) {
                    items.clear();
                }
                items.addAll(generalData.getList());
            }
            listAdapter.notifyDataSetChanged();
        } else {
            // An empty first result with nothing shown means there is no data; an empty later page
            // means the end was reached.
            if (items == null || items.size() == 0) {
                showEmpty();
            } else {
                recyclerView.showNoMore();
            }
        }

        // The banner is requested after each list response that sets isHas, load-more pages
        // included.
        if (generalData.isHas()) {
            ((NewsGeneralPresenter) presenter).requestBanner(typeId);
        }
    }

    @Override
    public void showListError(String error) {
        boolean refreshing = page == 1;
        // Rolling back makes the next load-more ask for the failed page again; e.g. if page 3
        // fails after page 2 loaded, page returns to 2 and the next load-more requests 3.
        page = loadedPage;
        List<NewsGeneralBean> items = listAdapter.getData();
        // A full-screen error appears only when page 1 fails with nothing shown. A failed later
        // page shows the load-more error, and the toast appears in every case.
        if (refreshing) {
            recyclerView.stopRefresh(false);
            if (items.size() == 0) {
                showNetworkError();
            }
        } else {
            recyclerView.showLoadMoreFailed();
        }
        ToastUtils.show(AppContext.getContext(), error);
    }

    @Override
    public void showBanner(NewsGeneralBannerData bannerData) {
        // With no slides the header is removed; otherwise the header is attached, the slides are
        // replaced and the adapter is set on the gallery again.
        if (bannerData.getList() == null || bannerData.getCount() == 0) {
            recyclerView.setHeaderView(null);
        } else {
            recyclerView.setHeaderView(headView);
            recyclerView.stopRefresh(true);
            bannerAdapter.setSlides(bannerData.getList());
            bannerAdapter.notifyDataSetChanged();
            bannerGallery.setAdapter(bannerAdapter);
        }
    }

    @Override
    public void showBannerError(String error) {
        ToastUtils.show(AppContext.getContext(), error);
    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(View recyclerView, int scrollState) {
        // Completes the deferred refresh from scrollToTopOrRefresh once the smooth scroll has come
        // to rest.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToTop) {
            this.recyclerView.autoRefresh();
            pendingScrollToTop = false;
        }
    }

    @Override
    public void refresh() {
        scrollToTopOrRefresh();
    }

    private void scrollToTopOrRefresh() {
        // Requires a LinearLayoutManager; a first visible position of 0 or 1 counts as already at
        // the top, so the refresh starts at once.
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItemPosition <= 1) {
            recyclerView.autoRefresh();
        } else {
            // Farther down, the list first scrolls to the top and onScrollStateChanged starts the
            // refresh when scrolling stops; e.g. at position 8 the refresh waits for the scroll.
            pendingScrollToTop = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private CommonRcvAdapter<NewsGeneralBean> createListAdapter() {
        return new CommonRcvAdapter<NewsGeneralBean>(null) {

            @Override
            public AdapterItem createItem(Object type) {
                // Fallback for when generalItem is still null; an item made here keeps the default
                // news type, because setNewsType is not called on it.
                if (generalItem == null) {
                    generalItem = new NewsGeneralItem(getActivity(), isFuture);
                }
                return generalItem;
            }
        };
    }

}
