/*
 * Shows a paged list of stock news for one type id and switches among the loading, content, empty
 * and network-failure views. The type id comes from the "typeId" argument or from setTypeId. Pages
 * are requested through StockNewsPresenter, which answers through showNews or showError. Those two
 * methods read pageIndex to decide between replacing and appending rows, and they use loadedPage
 * to roll back a page that failed. onResume reloads from page 1 when the type id differs from the
 * one last loaded. When the shared "general" refresh time has expired, onResume instead scrolls to
 * the top and refreshes, which is the same path refresh() takes.
 */
package com.veltarel.news.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.home.NewsBaseHomeFragment;
import com.veltarel.news.model.StockNewsGeneralData;

import java.util.List;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;

public class StockNewsFragment extends BaseFragment implements NewsBaseHomeFragment.Refreshable,StockNewsView, PullToRefreshRecycleView.ScrollChangeListener {

    private PullToRefreshRecycleView newsListView;
    private LoadingLayout loadingLayout;
    private NestedNetworkFailureLayout networkFailureLayout;
    private TextView failureTextView;
    private ImageView failureImageView;
    private Button retryButton;

    private CommonRcvAdapter<StockNewsGeneralData> adapter;
    private StockNewsItem itemCreator;
    /**
     * An empty value makes requestNews send nothing. readArguments turns a missing argument into
     * "" so the value is never null.
     */
    private String typeId="";
    /**
     * Holds the type id that reloadData last requested. onResume compares it with typeId to detect
     * a change.
     */
    private String loadedTypeId="";
    /**
     * Holds the page being requested. A value of 1 means a refresh, which replaces the rows
     * instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Holds the last page that showNews accepted. showError resets pageIndex to it. For example,
     * with page 3 shown, load-more asks for 4; if that fails, pageIndex goes back to 3, so the
     * next load-more asks for 4 again.
     */
    private int loadedPage=pageIndex;

    /**
     * Set when a refresh must wait for the list to scroll to the top. onScrollStateChanged uses
     * the flag and then clears it.
     */
    private boolean pendingScrollToTop = false;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_stock_normal;
    }


    public StockNewsPresenter newPresenter() {
        // The presenter gets the application context, and getActivity() is dereferenced here, so
        // the fragment must be attached when the presenter is created.
        return new StockNewsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // findViews must run before setupListeners, because the listeners attach to newsListView
        // and retryButton. No request starts here. Because loadedTypeId starts as "", the first
        // onResume with a non-empty typeId triggers the initial load.
        findViews();
        setupListeners();
        readArguments();
    }

    private void findViews(){
        newsListView = (PullToRefreshRecycleView) rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = (NestedNetworkFailureLayout) rootView.findViewById(R.id.nfl_network_failure);
        retryButton = networkFailureLayout.findViewById(R.id.btn_network_failure);
        failureTextView = networkFailureLayout.findViewById(R.id.tv_network_failure);
        failureImageView = networkFailureLayout.findViewById(R.id.iv_network_failure);
        setupRecyclerView();
    }

    public void setTypeId(String typeId){
        this.typeId = typeId;
        // When the fragment is not visible, the new id is only stored, and onResume loads it
        // because it no longer matches loadedTypeId.
        if(this.isVisible()) {
            reloadData();
        }
    }
    private void setupRecyclerView(){
        adapter = createAdapter();
        // A single item instance is kept, and createItem returns it for every row.
        itemCreator = new StockNewsItem(getActivity());

        newsListView.setLoadMore(true);
        newsListView.setRefresh(false);
        newsListView.initHeader();
        newsListView.setAutoLoadMore(true);
        newsListView.setItemAnimator(new DefaultItemAnimator());
        // Registering the fragment here lets onScrollStateChanged start a refresh that was
        // deferred until the list reached the top.
        newsListView.setScrollChangeListener(this);
        newsListView.setAdapter(adapter);
    }

    private void setupListeners(){
        newsListView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so showNews clears the old rows before adding the
                // new ones.
                pageIndex=1;
                requestNews();
            }

            @Override
            public void onLoadMore() {
                // The page is increased before the request. If the request fails, showError
                // restores it from loadedPage.
                pageIndex++;
                requestNews();
            }

            @Override
            public void onRefreshComplete() {

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over at page 1 and shows the loading overlay again.
                pageIndex=1;
                showLoading();
                requestNews();
            }
        });
    }

    private void readArguments(){
        Bundle args = getArguments();
        if(args != null){
            // getString returns null when the key is absent, and the next check replaces null with
            // "".
            typeId = args.getString("typeId");
        }
        if(typeId==null){
            typeId="";
        }
    }

    private void reloadData(){
        pageIndex=1;
        // Resetting loadedPage here means a failure on the first page rolls pageIndex back to 1.
        loadedPage=1;
        showLoading();
        requestNews();
        // The id is recorded once the request is sent, whatever the outcome, so onResume does not
        // request the same id again.
        loadedTypeId=typeId;
    }
    @Override
    public void onResume(){
        super.onResume();
        // TextUtils.equals accepts null on either side.
        if(!TextUtils.equals(loadedTypeId,typeId)){
            reloadData();
        }else if(NewsDataManager.getInstance().isRefreshExpired("general")){
            scrollToTopAndRefresh();
        }
    }

    private void requestNews(){
        // With no type id, no request is sent, so showNews and showError are not called.
        if(!TextUtils.isEmpty(typeId)) {
            ((StockNewsPresenter) presenter).loadNews(typeId, pageIndex);
        }
    }

    private void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // Stamping the time here lets onResume decide later whether the list has grown stale.
        NewsDataManager.getInstance().setRefreshTime("general");
        networkFailureLayout.setVisibility(View.GONE);
        networkFailureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        if(this.newsListView.getVisibility() != View.VISIBLE) {
            this.newsListView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        this.networkFailureLayout.setVisibility(View.VISIBLE);
        this.networkFailureLayout.setStatus(1);
        this.loadingLayout.setVisibility(View.GONE);
        if(this.newsListView.getVisibility() == View.VISIBLE) {
            this.newsListView.setVisibility(View.GONE);
        }
    }

    private void showNetworkFailure() {
        this.loadingLayout.setVisibility(View.GONE);
        this.networkFailureLayout.setVisibility(View.VISIBLE);
        this.networkFailureLayout.setStatus(0);
        if(this.newsListView.getVisibility() == View.VISIBLE) {
            this.newsListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onScrollStateChanged(View recyclerView, int newState) {
        // Once the scroll to top has settled, start the pending refresh
        if(newState == 0 && pendingScrollToTop) {
            this.newsListView.autoRefresh();
            this.pendingScrollToTop = false;
        }
    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {

    }

    @Override
    public void showNews(List<StockNewsGeneralData> newsDatas) {
        // The indicator that stops matches the kind of request: the refresh header for page 1, the
        // load-more footer otherwise.
        if(pageIndex == 1) {
            this.newsListView.stopRefresh(true);
        } else {
            this.newsListView.stopLoadMore();
        }
        // The page is accepted as loaded even when it is empty, so a later failure rolls back only
        // to this page.
        loadedPage=pageIndex;
        List dataList = adapter.getData();
        // A page with rows appends them, or replaces the list when it is page 1. An empty page
        // with rows already shown marks the end of the list. An empty page with no rows shows the
        // empty view.
        if(newsDatas != null && newsDatas.size() > 0) {
            this.showContent();
            this.newsListView.setLoadMore(true);
            this.newsListView.resetNoMoreData();
            if (dataList != null) {
                if (pageIndex == 1) {
                    dataList.clear();
                }
                dataList.addAll(newsDatas);
            }
            this.adapter.notifyDataSetChanged();
        } else if(dataList != null && dataList.size() != 0) {
            this.newsListView.showNoMore();
        } else {
            this.showEmpty();
        }
    }

    @Override
    public void showError(String error) {
        // This value is captured before the rollback, because the rollback changes pageIndex.
        boolean refreshing = pageIndex == 1;
        pageIndex=loadedPage;
        List dataList = adapter.getData();
        // The full-screen failure view appears only when nothing is shown. Otherwise the rows stay
        // and the refresh is stopped or load-more is marked failed.
        if(refreshing) {
            this.newsListView.stopRefresh(false);
            if(dataList.size() == 0) {
                showNetworkFailure();
            }
        } else {
            this.newsListView.showLoadMoreFailed();
        }
        // A toast with the error appears for every failure, whether it was a refresh or a
        // load-more.
        ToastUtils.show(AppContext.getContext(), error);

    }
    @Override
    public void refresh() {

        scrollToTopAndRefresh();
    }
    private void scrollToTopAndRefresh(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) newsListView.getLayoutManager();
        // Positions 0 and 1 count as already at the top, so the refresh starts at once. Further
        // down the list, the fragment scrolls first and sets the flag that onScrollStateChanged
        // consumes.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if(firstVisibleItem <= 1){
            newsListView.autoRefresh();
        }else{
            pendingScrollToTop = true;
            newsListView.smoothScrollToPosition(0);
        }

    }

    private CommonRcvAdapter<StockNewsGeneralData> createAdapter() {
        // The adapter starts with null data. createItem ignores the type and returns the shared
        // StockNewsItem, creating it again only if the field is null.
        return new CommonRcvAdapter<StockNewsGeneralData>(null){

            @Override
            public AdapterItem createItem(Object type) {
                if(itemCreator == null){
                    itemCreator = new StockNewsItem(getActivity());
                }
                return itemCreator;
            }
        };
    }

    @Override
    protected BaseView getPresenterView() {
        // The presenter delivers its showNews and showError callbacks to this fragment.
        return this;
    }
}
