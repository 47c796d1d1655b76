/*
 * Shows institution news in a pull-to-refresh list, loading pages through InstitutionPresenter and
 * drawing the results in the NewsInstitutionView callbacks. Paging uses a string cursor: an empty
 * pageCursor asks for the first page, and load-more sets it to the idForPage of the last item of
 * the most recently received page. lastQuery keeps the cursor of the last successful load, so a
 * failure can roll pageCursor back to it. The first load runs when the fragment is visible while
 * resumed. Later visits refresh only when the data manager reports the "institution" refresh time
 * expired. Tapping a row opens InstitutionDetailActivity with that item's h5URL.
 */
package com.veltarel.news.institution;

import android.content.Context;
import android.content.Intent;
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
import com.veltarel.news.model.NewsInstitutionBean;

import java.util.List;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.util.CommonUtils;

public class NewsInstitutionFragment extends BaseFragment
        implements NewsBaseHomeFragment.Refreshable, NewsInstitutionView, PullToRefreshRecycleView.ScrollChangeListener {

    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;
    private LinearLayout failureLayout;
    private TextView failureText;
    private ImageView failureImage;
    private Button retryButton;

    private CommonRcvAdapter<NewsInstitutionBean> adapter;
    private InstitutionItem itemCreator;
    /**
     * Holds only the most recently received page, not every row shown; onLoadMore takes the cursor
     * from its last item.
     */
    private List<NewsInstitutionBean> institutions;
    /**
     * An empty value marks a first-page or refresh request; onLoadSuccess and onLoadFailed both
     * branch on this.
     */
    private String pageCursor = "";
    /**
     * Cursor of the last successful load, restored into pageCursor when a request fails.
     */
    private String lastQuery = "";
    /**
     * Sent as the news type argument of every request.
     */
    public String channelId = "1001";
    /**
     * Set when a refresh must wait for a smooth scroll to the top; onScrollStateChanged consumes
     * it.
     */
    private boolean pendingScrollTop = false;
    /**
     * True until the first visible-and-resumed call has started the initial load.
     */
    private boolean firstLoad = true;
    private boolean userVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_institution;
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * The presenter gets the application context, which it uses to read the failure string.
     */
    @Override
    public InstitutionPresenter createPresenter() {
        return new InstitutionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        bindViews();
        setListeners();
    }

    private void bindViews() {
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        failureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        failureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        failureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The adapter wraps whatever institutions holds at this point, which may be null.
        // onLoadSuccess therefore checks getData() for null before appending.
        adapter = createAdapter(institutions);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initHeader();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes onLoadSuccess treat the response as a refresh,
                // replacing the rows.
                pageCursor = "";
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // the next page is requested after the id of the last loaded item
                if (institutions != null && institutions.size() > 0) {
                    // With no page received yet, no load-more request is sent.
                    pageCursor = institutions.get(institutions.size() - 1).idForPage;
                    loadPage();
                }
            }

            @Override
            public void onRefreshComplete() {
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reuses the current cursor, which onLoadFailed has already rolled back to
                // the last successful one.
                showLoading();
                loadPage();
            }
        });
    }

    @Override

    public void setUserVisibleHint(boolean b) {
        super.setUserVisibleHint(b);
        userVisible = b;
        // Acts only when attached and resumed.
        if (isAdded() && b && isResumed()) {
            // Only the first qualifying call shows the loading layout and loads. Later calls
            // reload only after the refresh time expires, scrolling up first when needed.
            if (firstLoad) {
                firstLoad = false;
                showLoading();
                loadPage();
            } else if (NewsDataManager.getInstance().isRefreshExpired("institution")) {
                scrollToTopOrRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home pager resumes only the page on screen and never sets the visible hint.
        setUserVisibleHint(true);
    }

    /**
     * Each request asks for 10 items after pageCursor in channelId.
     */
    private void loadPage() {
        ((InstitutionPresenter) presenter).loadInstitutions(pageCursor, 10, channelId);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // Records a refresh time under "institution" on each non-empty load, which
        // setUserVisibleHint later checks for expiry.
        NewsDataManager.getInstance().setRefreshTime("institution");
        failureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached when a load returns nothing and no rows exist. The retry button and the list are
     * hidden here.
     */
    private void showEmpty() {
        failureLayout.setVisibility(View.VISIBLE);
        failureText.setText("暂无数据");
        failureImage.setImageResource(R.drawable.public_empty_ic_empty);
        failureLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showEmpty, this keeps the retry button visible so the user can reload with the
     * current cursor.
     */
    private void showNetworkError() {
        failureLayout.setVisibility(View.VISIBLE);
        failureImage.setImageResource(R.drawable.public_empty_ic_wifi);
        failureText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private CommonRcvAdapter<NewsInstitutionBean> createAdapter(List<NewsInstitutionBean> institutions) {
        return new CommonRcvAdapter<NewsInstitutionBean>(institutions) {
            @Override
            public AdapterItem createItem(Object type) {
                // One InstitutionItem is created on first use and returned for every row. Per-row
                // state stays in the holder passed to handleData.
                if (itemCreator == null) {
                    itemCreator = new InstitutionItem(getActivity());
                }
                return itemCreator;
            }
        };
    }

    /**
     * Fills a row with title, formatted time and institution name, and opens the detail screen
     * when the row is tapped.
     */
    class InstitutionItem implements AdapterItem<NewsInstitutionBean> {

        private Context context;

        InstitutionItem(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.news_item_institution;
        }

        @Override
        public void handleData(Object holder, final NewsInstitutionBean institution, int position) {
            CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
            item.setText(R.id.tv_news_title, institution.mainTitle);
            // date is formatted by CommonUtils.formatTimeMillis with the pattern yyyy-MM-dd
            // HH:mm:ss.
            item.setText(R.id.tv_news_time, CommonUtils.formatTimeMillis(institution.date, "yyyy-MM-dd HH:mm:ss"));
            item.setText(R.id.tv_institution, institution.name);
            item.setOnClickListener(R.id.rl_item_news, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the item's URL plus a fixed title and a fixed
                    // "mark" extra.
                    Intent intent = new Intent(context, InstitutionDetailActivity.class);
                    intent.putExtra("url", institution.h5URL);
                    intent.putExtra("title", "资讯详情");
                    intent.putExtra("mark", "dataArticle_share");
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(View itemView) {

        }

        @Override
        public void recycle() {

        }
    }

    @Override
    public void onScrollStateChanged(View view, int i) {
        // refresh once the smooth scroll to the top has settled
        if (i == RecyclerView.SCROLL_STATE_IDLE && pendingScrollTop) {
            // Clearing the flag keeps later idle states, such as the end of a user's own scroll,
            // from refreshing again.
            recyclerView.autoRefresh();
            pendingScrollTop = false;
        }
    }

    @Override
    public void onScrolled(View view, int i, int i1) {

    }

    @Override
    public void onLoadSuccess(List<NewsInstitutionBean> list) {
        // An empty cursor means this answered a first-page or refresh request, so the header is
        // stopped. Otherwise the load-more footer is stopped.
        if (TextUtils.isEmpty(pageCursor)) {
            recyclerView.stopRefresh(true);
        } else {
            recyclerView.stopLoadMore();
        }
        // Saved so onLoadFailed can roll back to this cursor.
        lastQuery = pageCursor;
        List<NewsInstitutionBean> items = adapter.getData();
        if (list.size() > 0) {
            showContent();
            // Only this page is kept, so the next load-more cursor comes from its last item.
            institutions = list;
            recyclerView.setLoadMore(true);
            recyclerView.resetNoMoreData();
            if (items != null) {
                // A refresh replaces the existing rows, while a load-more appends to them.
                if (TextUtils.isEmpty(pageCursor)) {
                    items.clear();
                }
                items.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else if (items == null || items.size() == 0) {
            showEmpty();
        } else {
            recyclerView.showNoMore();
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        // Example: after a successful refresh lastQuery is "". A load-more with cursor "X" then
        // fails, so failedCursor is "X", pageCursor returns to "", and only the footer shows the
        // failure.
        String failedCursor = pageCursor;
        pageCursor = lastQuery;
        List<NewsInstitutionBean> items = adapter.getData();
        // A failed first page or refresh stops the header. The full-screen error appears only when
        // no rows are shown. A failed load-more shows the failure in the footer and the rows stay.
        if (TextUtils.isEmpty(failedCursor)) {
            recyclerView.stopRefresh(false);
            if (items.size() == 0) {
                showNetworkError();
            }
        } else {
            recyclerView.showLoadMoreFailed();
        }
        ToastUtils.show(AppContext.getContext(), msg);
    }

    @Override
    public void refresh() {
        // Called through NewsBaseHomeFragment.Refreshable, and it uses the same
        // scroll-then-refresh path as an expired revisit.
        scrollToTopOrRefresh();
    }

    private void scrollToTopOrRefresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A first visible position of 0 or 1 counts as already at the top, so the refresh starts
        // at once. At position 5, for example, the list first scrolls to 0, and
        // onScrollStateChanged refreshes once the scroll settles.
        if (layoutManager.findFirstVisibleItemPosition() <= 1) {
            recyclerView.autoRefresh();
        } else {
            pendingScrollTop = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
