/*
 * Shows a live news feed in a pull-to-refresh list that mixes two row kinds, loading numbered
 * pages through NewsLivesPresenter. Results arrive in the NewsLivesView callbacks showLives and
 * showError. pageIndex is the page being requested and lastPage the last one that loaded, so a
 * failed request can roll pageIndex back. Page 1 reloads on every resume while the fragment is
 * marked visible, and on becoming visible when the data manager's live count is above zero. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, and it redraws the
 * rows on each SkinChangedEvent.
 */
package com.veltarel.news.lives;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsItem;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.finance.common.data.Preferences;

public class FutureNewsLivesFragment extends BaseFragment
        implements NewsLivesView, PullToRefreshRecycleView.ScrollChangeListener {

    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;
    private LinearLayout failureLayout;
    private TextView failureText;
    private ImageView failureImage;
    private Button retryButton;

    private CommonRcvAdapter<NewsItem> adapter;
    /**
     * Shared binder for "news" and "2" rows, created on first use.
     */
    private LiveBinder newsItemCreator;
    /**
     * Shared binder for every other row type, created on first use.
     */
    private CalendarBinder otherItemCreator;
    /**
     * Page currently requested, 1-based; page 1 replaces the rows and later pages append.
     */
    private int pageIndex = 1;
    /**
     * Last page that loaded, used by showError to undo a failed advance.
     */
    private int lastPage = 1;
    private boolean pendingScrollTop = false;
    private boolean userVisible = false;

    @Override
    protected NewsLivesView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_future_news_lives;
    }

    @Override
    public NewsLivesPresenter createPresenter() {
        return new NewsLivesPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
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
        // The adapter starts with no list, so showLives checks getData() for null before adding
        // rows.
        adapter = createAdapter(null);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initHeader();
        recyclerView.setAutoLoadMore(true);
        // A stored remind text becomes the refresh header tip unless it is empty or the literal
        // text "null".
        String infoRemind = Preferences.getInstance(getActivity().getApplicationContext()).getRealTimeInfoDocRemind();
        if (!TextUtils.isEmpty(infoRemind) && !TextUtils.equals(infoRemind, "null")) {
            recyclerView.setRefreshTip(infoRemind);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request goes out; showError moves it back if
                // the request fails.
                pageIndex++;
                loadPage(pageIndex);
            }

            @Override
            public void onRefreshComplete() {
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always restarts from page 1.
                pageIndex = 1;
                showLoading();
                loadPage(pageIndex);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean b) {
        super.setUserVisibleHint(b);
        userVisible = b;
        LogUtil.info("TestNews", "=====setUserVisibleHint=====" + userVisible);
        // Becoming visible reloads page 1 only when attached, resumed and the data manager reports
        // a live count above zero.
        if (b && isAdded() && isResumed() && NewsDataManager.getInstance().getLiveCount() > 0) {
            pageIndex = 1;
            loadPage(pageIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            // Reloads from page 1, which replaces the rows shown.
            pageIndex = 1;
            loadPage(pageIndex);
        }
    }

    private void loadPage(int index) {
        ((NewsLivesPresenter) presenter).loadLives(String.valueOf(index), "2");
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        failureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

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

    @Override
    public void onScrollStateChanged(View view, int i) {
        // refresh once the smooth scroll to the top has settled
        if (i == RecyclerView.SCROLL_STATE_IDLE && pendingScrollTop) {
            recyclerView.autoRefresh();
            pendingScrollTop = false;
        }
    }

    @Override
    public void onScrolled(View view, int i, int i1) {

    }

    @Override
    public void showLives(List<NewsItem> lives) {
        // A page 1 response scrolls the list to the top and stops the refresh header. Later pages
        // stop the load-more footer.
        if (pageIndex == 1) {
            recyclerView.smoothScrollToPosition(0);
            recyclerView.stopRefresh(true);
        } else {
            recyclerView.stopLoadMore();
        }
        // Saved so showError can roll pageIndex back to the page that last loaded.
        lastPage = pageIndex;
        List<NewsItem> items = adapter.getData();
        if (lives.size() > 0) {
            showContent();
            recyclerView.setLoadMore(true);
            recyclerView.resetNoMoreData();
            if (items != null) {
                // Page 1 replaces the existing rows, while later pages append to them.
                if (pageIndex == 1) {
                    items.clear();
                }
                items.addAll(lives);
            }
            adapter.notifyDataSetChanged();
        } else if (items == null || items.size() == 0) {
            showEmpty();
        } else {
            recyclerView.showNoMore();
        }
    }

    @Override
    public void showError(String err) {
        boolean refreshing = pageIndex == 1;
        // Example: page 2 loaded and a load-more for page 3 fails. pageIndex returns to 2, so the
        // next load-more asks for page 3 again.
        pageIndex = lastPage;
        List<NewsItem> items = adapter.getData();
        // The full-screen error appears only when page 1 failed with no rows shown. A failed
        // refresh stops the header, and a failed later page shows the failure in the footer.
        if (refreshing) {
            recyclerView.stopRefresh(false);
            if (items.size() == 0) {
                showNetworkError();
            }
        } else {
            recyclerView.showLoadMoreFailed();
        }
        ToastUtils.show(AppContext.getContext(), err);
    }

    private CommonRcvAdapter<NewsItem> createAdapter(List<NewsItem> lives) {
        return new CommonRcvAdapter<NewsItem>(lives) {
            @Override
            public String getDataType(NewsItem item) {
                // Each item's type field is the key createItem uses to pick a binder.
                return item.type;
            }

            @Override
            public AdapterItem createItem(Object type) {
                LogUtil.info("TestAAA", "====" + type);
                // "news" and "2" items are live news, everything else uses the other binder
                if (TextUtils.equals("news", (String) type)
                        || TextUtils.equals("2", (String) type)) {
                    // Each binder is created once and shared by every row of its kind.
                    if (newsItemCreator == null) {
                        newsItemCreator = new LiveBinder(getActivity(), true);
                    }
                    return newsItemCreator;
                } else {
                    if (otherItemCreator == null) {
                        otherItemCreator = new CalendarBinder(getActivity());
                    }
                    return otherItemCreator;
                }
            }

            @Override
            public void setData(List<NewsItem> list) {
                super.setData(list);
                // After new data is set, the live binder, if it already exists, is told to refresh
                // its date.
                if (newsItemCreator != null) {
                    newsItemCreator.refreshDate();
                }
            }
        };
    }

    public void onEvent(SkinChangedEvent ev) {
        // Rebinds every row after a skin change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
