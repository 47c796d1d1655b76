/*
 * Shows a paged list of news flash items loaded through the presenter, with pull-to-refresh,
 * automatic load-more, a new-item tip with optional sound, and a copy-text dialog per item. The
 * presenter replies through showLives or showLivesError. The loading flag allows one request at a
 * time. page holds the page asked for and loadedPage the last page applied, so a failure can roll
 * page back. reloadPending holds a page 1 reload that was asked for while a load-more request was
 * running; the reply to that request is then dropped and page 1 is requested in its place.
 */
package com.veltarel.news.future.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.future.presenter.NewsLivesByIdPresenter;
import com.veltarel.news.future.view.NewsLivesView;
import com.veltarel.news.home.NewsBaseHomeFragment;
import com.veltarel.news.lives.LiveBinder;
import com.veltarel.news.lives.NewsFlashItemBinder;
import com.veltarel.news.model.NewsItem;
import com.veltarel.news.widget.LivesTopRefreshTipView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.EventBusManager;
import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ClipboardUtils;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.audio.SoundPlayer;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.redpoint.RedPointManager;

public class NewsItemStockFlashFragment extends BaseFragment implements NewsLivesView, NewsBaseHomeFragment.Refreshable,
        PullToRefreshRecycleView.ScrollChangeListener {
    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.faillayout)
    NetworkFailureLayout failureLayout;
    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.iv_look_quan)
    ImageView switchImportant;
    @BindView(R.id.ll_important)
    LinearLayout llImportant;
    @BindView(R.id.tv_look_quan)
    TextView tvLookImportant;

    /**
     * Only the first onResume shows the loading layout and asks for page 1; later resumes reload
     * only when NewsDataManager reports a red point count above zero.
     */
    private boolean firstLoad = true;

    /**
     * Advanced before a load-more request is sent, so while a request runs it already holds the
     * page being fetched.
     */
    protected int page = 1;

    /**
     * Restored into page on error: with page 3 shown, onLoadMore sets page to 4, a failure sets it
     * back to 3, and the next load-more asks for 4 again.
     */
    protected int loadedPage = 1;

    /**
     * 正在加载数据
     */
    protected boolean loading = false;
    /**
     * Set when a page 1 reload is asked for while a load-more request is in flight. The reply to
     * that request is then dropped and page 1 is requested instead.
     */
    private boolean reloadPending = false;

    private LivesTopRefreshTipView tipView;

    private TextView tipText;

    private SoundPlayer soundPlayer;

    protected CommonRcvAdapter<NewsItem> adapter;
    private NewsFlashItemBinder liveAdapter;

    private AlertDialog copyDialog;
    /**
     * 是否显示重要新闻
     */
    private boolean importantEnabled = false;

    /**
     * Set by scrollToTop when it has to smooth scroll first; onScrollStateChanged starts the
     * refresh once scrolling reaches state 0.
     */
    private boolean scrollPending = false;

    /**
     * True between onResume and onPause; checkNewItems plays the sound only while this is true.
     */
    private boolean resumed = false;
    /**
     * Flipped by each click on the filter row and chooses which icon and text colour
     * updateImportantFilter applies.
     */
    private boolean importantOn;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so SkinChangedEvent is received for the
        // whole life of the fragment.
        EventBusManager.getInstance().register(this);
        soundPlayer = new SoundPlayer();
    }

    public NewsLivesByIdPresenter buildPresenter() {
        return new NewsLivesByIdPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initListeners();
        // The filter row is shown only when importantEnabled is set; updateImportantFilter(false)
        // paints the current state without flipping it or reloading.
        if (importantEnabled) {
            updateImportantFilter(false);
            llImportant.setVisibility(View.VISIBLE);
        } else {
            llImportant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (firstLoad) {
            firstLoad = false;
            showLoading();
            loadPage(page);
        } else {
            // A positive count means new items arrived while away; the page 1 reply reaches
            // checkNewItems, which shows the count and resets it to zero.
            if (NewsDataManager.getInstance().getRedPoint() > 0) {
                reloadFirstPage();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_item_stock_flash_fragment;
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * Repaints the filter icon and text colour from the new skin, without toggling or reloading.
     */
    public void onEvent(SkinChangedEvent event) {
        updateImportantFilter(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    private void loadPage(int page) {
        // A call made while a request is running is dropped, and page is left as the caller set
        // it; the page parameter hides the field of the same name.
        if (loading) {
            return;
        }
        // loading stays true until showLives, showLivesError or showEmptyState clears it.
        loading = true;
        ((NewsLivesByIdPresenter) presenter).loadLivesById(String.valueOf(page));
    }

    private void initRecyclerView() {
        adapter = createAdapter(null);
        recycleView.setLoadMore(true);
        recycleView.setRefresh(true);
        recycleView.initHeader();
        recycleView.setAutoLoadMore(true);//自动加载更多
        recycleView.setScrollChangeListener(this);
        recycleView.setAdapter(adapter);
    }

    private void initListeners() {
        //刷新、上拉加载更多
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // While a request runs, the load-more indicator is stopped and page is left alone,
                // so the counter cannot run ahead of the pages actually fetched.
                if (loading) {
                    recycleView.stopLoadMore();
                    return;
                }
                page++;
                loadPage(page);
            }

            @Override
            public void onRefreshComplete() {

            }
        });
        //网络失败重新请求
        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                // Retrying from the failure layout always restarts at page 1, but loadPage drops
                // the retry if a request is still running.
                page = 1;
                loadPage(page);
            }
        });
    }

    public void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // With position 0 or 1 first visible, the refresh starts at once; otherwise the list
        // scrolls to the top and the refresh waits for the scroll to stop.
        if (firstVisibleItemPosition <= 1) {
            recycleView.autoRefresh();
        } else {
            scrollPending = true;
            recycleView.smoothScrollToPosition(0);
        }
    }

    private void checkNewItems() {
        // Resetting the count to zero after showing it keeps the same count from being shown again
        // on the next resume; the "future_stock_news" red point is cleared even when the count is
        // zero.
        int newCount = NewsDataManager.getInstance().getRedPoint();
        if (newCount > 0) {
            showNewCount(newCount);
            NewsDataManager.getInstance().setRedPoint(0);
            if (NewsDataManager.getInstance().isLiveSoundEnabled() && resumed) {
                if (soundPlayer != null) {
                    soundPlayer.prepare("newblogtoast.mp3", getActivity().getApplicationContext());
                    soundPlayer.play();
                }
            }
        }
        RedPointManager.getInstance().clearRedPoint("future_stock_news");
    }

    private void showNewCount(int newCount) {
        if (tipView == null) {
            // Looked up once from rootView and then kept for later calls.
            tipView = (LivesTopRefreshTipView) rootView.findViewById(R.id.ll_crouton_location);
            tipText = (TextView) rootView.findViewById(R.id.tv_crouton_location);
        }
        // For a count of 5 this builds "您有5条新信息"; the tip view is then shown with 3000 passed to
        // show.
        StringBuilder msg = new StringBuilder("您有").append(newCount).append("条新信息");
        tipText.setText(msg);
        tipView.show(3000);
    }

    private CommonRcvAdapter<NewsItem> createAdapter(List<NewsItem> data) {
        // Every data type maps to the same NewsFlashItemBinder, which is created once; each
        // createItem call sets its click listener again, and each bind calls refreshDay on it.
        return new CommonRcvAdapter<NewsItem>(data) {

            @Override
            public String getDataType(NewsItem newsItem) {
                return newsItem.type;
            }

            @Override
            public AdapterItem createItem(Object type) {
                if (liveAdapter == null)
                    liveAdapter = new NewsFlashItemBinder(getActivity());
                liveAdapter.setClickListener(new LiveBinder.LiveClickListener() {
                    @Override
                    public void onItemClick(NewsItem newsItem) {
                        if (newsItem != null)
                            showCopyDialog(newsItem);
                    }
                });
                return liveAdapter;
            }

            @Override
            public void bindViewHolder(RcvAdapterItem item, int position) {
                super.bindViewHolder(item, position);
                if (liveAdapter != null)
                    liveAdapter.refreshDay();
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
        // loading is cleared first, so a pending page 1 reload can start; in that case this error
        // is ignored.
        loading = false;
        if (runPendingReload()) {
            return;
        }
        page = loadedPage;
        List<NewsItem> data = adapter.getData();
        // An error on page 1 with an empty list shows the failure layout; otherwise the items
        // already shown stay, the indicators stop and a toast reports the error.
        if (page == 1 && data.size() == 0) {
            recycleView.stopRefresh(false);
            loadingLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
            failureLayout.setStatus(0);
        } else {
            recycleView.stopRefresh(); recycleView.stopLoadMore();
            ToastUtils.show(AppContext.getContext(), getResources().getString(R.string.tr_error_sever));
        }
    }

    /**
     * 保存最新数据的id
     */
    private void saveKeyword(String key) {
        NewsDataManager.getInstance().setStockRefreshId(key);
    }

    @Override
    public void showLives(ArrayList<NewsItem> lives) {
        loading = false;
        if (runPendingReload()) {
            return;
        }
        // A page 1 reply scrolls to the top, ends the refresh and checks for new items; any later
        // page only ends the load-more.
        if (page == 1) {
            recycleView.smoothScrollToPosition(0);
            recycleView.stopRefresh(true);
            checkNewItems();
        } else {
            recycleView.stopLoadMore();
        }
        loadedPage = page;
        List<NewsItem> data = adapter.getData();
        // A non-empty reply shows the list and enables load-more again; on page 1 the first item's
        // id is stored and the old items are replaced, while later pages append, so 20 items on
        // page 2 after 20 shown gives 40.
        if (lives.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            failureLayout.setStatus(3);
            recycleView.setLoadMore(true);
            recycleView.resetNoMoreData();
            if (data != null) {
                if (page == 1) {
                    saveKeyword(lives.get(0).getId());
                    data.clear();
                }
                data.addAll(lives);
            }
            adapter.notifyDataSetChanged();
        } else if (data != null && data.size() != 0 && !(page == 1 && lives.size() == 0)) {
            recycleView.showNoMore();
        } else {
            showEmptyState();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    public void showEmptyState() {
        // Also clears loading, so a load can start again from the empty state.
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(1);
    }

    @Override
    @OnClick(R.id.ll_important)
    public void onClick(View v) {
        // A click flips the filter and reloads page 1.
        if (v.getId() == R.id.ll_important) {
            updateImportantFilter(true);
        }
    }

    /**
     * 更新重要新闻按钮状态
     */
    private void updateImportantFilter(boolean refresh) {
        // Without importantEnabled this returns at once, so clicks and skin events change nothing.
        if (!importantEnabled) {
            return;
        }
        if (refresh) {
            importantOn = !importantOn;
        }
        if (importantOn) {
            switchImportant.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.news_ic_zhongyao_selected, null));
            tvLookImportant.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color));
        } else {
            switchImportant.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.news_ic_zhongyao));
            tvLookImportant.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));
        }
        if (refresh) {
            reloadFirstPage();
        }
    }

    private void reloadFirstPage() {
        // When a load-more is running, the reload waits in reloadPending for its reply; when a
        // page 1 request is running, loadPage drops this call because loading is still set.
        if (loading && page != 1) {
            reloadPending = true;
            return;
        }
        page = 1;
        loadPage(page);
    }

    /**
     * Called at the start of both reply handlers, after loading is cleared; returning true tells
     * the caller to drop the reply that belongs to the old page.
     */
    private boolean runPendingReload() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        recycleView.stopLoadMore();
        reloadFirstPage();
        return true;
    }

    private void showCopyDialog(final NewsItem item) {
        // The item is captured as final so the dialog's click listener can read it once the user
        // picks an action.
        copyDialog = DialogBuilder.with(getActivity()).showListDialog("选择操作", new String[]{"复制文本"}, true,
                new DialogBuilder.ItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                        copyDialog.dismiss();
                        StringBuilder sb = new StringBuilder();
                        // Items of type "data" copy their content with labelled previous, forecast
                        // and published values; any other type copies only its content.
                        if (TextUtils.equals("data", item.getType())) {
                            sb.append(item.getContent()).append("  前值:").append(item.getLastValue()).append("  预测值:").append(item.getForecast()).append("  公布值:").append(item.getResult());
                        } else {
                            sb.append(item.getContent());
                        }
                        switch (position) {
                            case 0://复制文本
                                // Empty text is not copied; a toast is shown instead.
                                if (!TextUtils.isEmpty(sb)) {
                                    ClipboardUtils.copyToClipboard(getActivity(), sb.toString(), "你选择的内容已经复制到剪贴板");
                                } else {
                                    ToastUtils.show(getActivity().getApplicationContext(), "复制内容不能为空");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        copyDialog.setCanceledOnTouchOutside(true);
        if (copyDialog != null && !copyDialog.isShowing()) {
            copyDialog.show();
        }
    }

    @Override
    public void onScrollStateChanged(View view, int position) {
        // Starts the refresh only for a scroll begun by scrollToTop, then clears the flag so other
        // scrolls do not refresh.
        if (position == 0 && scrollPending) {
            recycleView.autoRefresh();
            scrollPending = false;
        }
    }

    @Override
    public void onScrolled(View view, int firstVisibleItem, int lastVisibleItem) {

    }

    @Override
    public void refresh() {
        // A refresh request from the home screen takes the same path as scrollToTop.
        scrollToTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tip view is hidden and the sound player released when the view goes away, so neither
        // keeps running after the view is destroyed.
        if (tipView != null)
            tipView.hide();
        if (soundPlayer != null)
            soundPlayer.release();
    }
}
