/*
 * Shows a paged, pull-to-refresh list of news items for one code and type, loaded through
 * NewsLivesPresenter, which answers through showLives or showLivesError. pageIndex is the page
 * being asked for, loadedPage the last page that arrived, and the requesting flag keeps at most
 * one request in flight. A page 1 reload asked for during a request is stored in refreshPending
 * and sent when that request's reply comes back. The first onResume loads page 1, and later
 * resumes reload it only when NewsDataManager reports new items. A page 1 reply stores the newest
 * id, shows a new-message tip and may play a sound, while the important row toggles a filter that
 * reloads from page 1.
 */
package com.veltarel.news.future.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.R2;
import com.veltarel.news.future.presenter.NewsLivesPresenter;
import com.veltarel.news.future.view.NewsLivesView;
import com.veltarel.news.lives.CalendarBinder;
import com.veltarel.news.lives.LiveBinder;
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
import org.veltarel.redpoint.RedPointManager;

/**
 * 期货页面 快讯
 */
public class NewsItemFutureComplexFragment extends BaseFragment<NewsLivesPresenter> implements NewsLivesView, PullToRefreshRecycleView.ScrollChangeListener {

    @BindView(R2.id.recyclerView)
    PullToRefreshRecycleView recycleView;

    @BindView(R2.id.faillayout)
    NetworkFailureLayout failureLayout;

    @BindView(R2.id.llyt_loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.iv_look_quan)
    ImageView switchImportant;
    @BindView(R2.id.ll_important)
    LinearLayout llImportant;
    @BindView(R2.id.tv_look_quan)
    TextView tvLookImportant;
    /**
     * Created in onCreateView and released in onDestroyView, so each view instance gets its own
     * player; it is only played from notifyNewMessages.
     */
    private SoundPlayer soundPlayer;
    private AlertDialog optionDialog;
    /**
     * newsItemView and dataItemView are built on the first createItem call for their row type and
     * returned again for every later call.
     */
    private LiveBinder newsItemView;
    private CalendarBinder dataItemView;
    private LivesTopRefreshTipView refreshTipView;    //刷新提示
    private TextView refreshTipText;
    private String contentCode;
    private String contentType;
    /**
     * Read from the spaceTop argument and handed to the LiveBinder for news rows.
     */
    private int topSpace;
    private boolean importantEnabled;   //重要开关打开
    private boolean importantOnly;      //只看重要

    /**
     * True between onResume and onPause; notifyNewMessages plays the sound only while it is set.
     */
    private boolean resumed = false;
    protected CommonRcvAdapter<NewsItem> adapter;
    /**
     * onLoadMore increments this before requesting, and showLivesError rolls it back to loadedPage
     * when the request fails.
     */
    protected int pageIndex = 1;
    /**
     * Last page whose reply arrived; it starts at 1 and is updated only in showLives.
     */
    protected int loadedPage = 1;
    protected boolean requesting = false; // 请求进行中标志，防止重复请求
    /**
     * Set when a page 1 reload is asked for while a request is in flight. The reply to that
     * request is then dropped and page 1 is requested instead.
     */
    private boolean refreshPending = false;

    /**
     * True until the first onResume, which shows the loading state and requests page 1 instead of
     * checking the new-item count.
     */
    private boolean initialLoad = true;

    /**
     * @param isImportant 是否支持查看全部重要
     */
    public static NewsItemFutureComplexFragment newInstance(String code, String name, String type, boolean isImportant, int spaceTop) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        bundle.putString("type", type);
        bundle.putBoolean("enableImportant", isImportant);
        bundle.putInt("spaceTop", spaceTop);
        NewsItemFutureComplexFragment fragment = new NewsItemFutureComplexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so skin events reach onEvent for the
        // whole fragment lifetime, even across view recreation.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public NewsLivesPresenter createPresenter() {
        return new NewsLivesPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Arguments must have been set, as newInstance does; if getArguments() returned null these
        // reads would throw a NullPointerException.
        contentCode = getArguments().getString("code");
        contentType = getArguments().getString("type");
        topSpace = getArguments().getInt("spaceTop");
        importantEnabled = getArguments().getBoolean("enableImportant", true);
        initRecycleView();
        initListeners();
        if (importantEnabled) {
            // Passing false only paints the icon and text colour for the current importantOnly
            // value without toggling it or reloading.
            updateImportantState(false);
            llImportant.setVisibility(View.VISIBLE);
        } else {
            llImportant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        this.resumed = true;
        if (initialLoad) {
            initialLoad = false;
            showLoading();
            requestPage(pageIndex);
        }else{
            // On later resumes a positive stored count means new items exist, so page 1 is
            // reloaded; notifyNewMessages then shows the count and resets it to zero.
            int futureCount = NewsDataManager.getInstance().getFutureCount();
            if (futureCount > 0) {
                // 有新消息，刷新第一页
                pageIndex = 1;
                requestPage(pageIndex);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_item_future_complex_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before super inflates the layout so the player exists for any reply that arrives
        // once the view is up.
        soundPlayer = new SoundPlayer();
      return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    /**
     * Invoked through the event bus when the skin changes; re-applies the SkinManager colours and
     * drawables without toggling the filter.
     */
    public void onEvent(SkinChangedEvent skinChangedEvent) {
        updateImportantState(false);
    }


    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }


    /**
     * A call made while requesting is true is dropped; showLives, showLivesError and showEmpty
     * clear the flag. The page goes out as a string, and the last argument is "1" to ask only for
     * important items, otherwise "0".
     */
    private void requestPage(int page) {
        //防止重复请求
        if (requesting) {
            return;
        }
        requesting = true;
        presenter.loadLives(String.valueOf(page), contentType, contentCode, importantOnly ? "1" : "0"); // 加载列表
    }

    private void initRecycleView() {
        // The adapter starts without data; showLives fills the list that getData returns.
        adapter = createAdapter(null);
        recycleView.setLoadMore(true);
        recycleView.setRefresh(true);

        recycleView.initHeader();
        recycleView.setAutoLoadMore(true);
        // 设置item动画
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // 设置adapter
        recycleView.setScrollChangeListener(this);
        recycleView.setAdapter(adapter);
    }

    private void initListeners() {
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromFirst();
            }

            @Override
            public void onLoadMore() {
                // A load-more gesture during a pending request is ended at once and pageIndex is
                // left alone, so the counter only advances when a request is really sent.
                if (requesting) {
                    recycleView.stopLoadMore();
                    return;
                }
                // Example: with loadedPage 2 this asks for page 3; if that fails, showLivesError
                // sets pageIndex back to 2.
                pageIndex++;
                requestPage(pageIndex);
            }

            @Override
            public void onRefreshComplete() {

            }
        });

        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                // Retrying from the failure layout always starts again from page 1.
                pageIndex = 1;
                requestPage(pageIndex);
            }
        });

    }

    /**
     * Set when scrollToTop has to scroll first; onScrollStateChanged starts the refresh once the
     * list comes to rest.
     */
    private boolean pendingScrollToTop = false;
    public void scrollToTop() {
        // Assumes the list uses a LinearLayoutManager, since any other manager makes this cast
        // throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Positions 0 and 1 count as already at the top, so the refresh starts now; for example, a
        // first visible position of 7 sets the flag and scrolls, and the refresh waits for the
        // idle state.
        if (firstVisibleItemPosition <= 1) {
            recycleView.autoRefresh();
        } else {
            pendingScrollToTop = true;
            recycleView.smoothScrollToPosition(0);
        }
    }

    private CommonRcvAdapter<NewsItem> createAdapter(List<NewsItem> data) {
        return new CommonRcvAdapter<NewsItem>(data) {
            @Override
            public String getDataType(NewsItem t) {
                // Each row's type field picks its binder through createItem.
                return t.type;
            }

            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                // Only the type "news" uses the LiveBinder; every other type, null included, goes
                // to the CalendarBinder.
                if (TextUtils.equals("news", (String) type)) {
                    if (newsItemView == null) {
                        newsItemView = new LiveBinder(getActivity(), false, topSpace);
                    }
                    // The listener is set again on every call, and both binders open the copy
                    // dialog for any non-null item.
                    newsItemView.setOnItemClickListener(new LiveBinder.LiveClickListener() {
                        @Override
                        public void onItemClick(NewsItem t) {
                            if (null != t) {
                                showCopyDialog(t);
                            }
                        }
                    });
                    return newsItemView;
                } else {
                    if (dataItemView == null) {
                        dataItemView = new CalendarBinder(getActivity());
                    }
                    dataItemView.setOnItemClickListener(new LiveBinder.LiveClickListener() {
                        @Override
                        public void onItemClick(NewsItem t) {
                            if (null != t) {
                                showCopyDialog(t);
                            }
                        }
                    });
                    return dataItemView;
                }
            }

            @Override
            public void setData(@NonNull List<NewsItem> list) {
                super.setData(list);
                // The news binder is told to refresh its date after each data change, but only
                // once a news row has created it.
                if (newsItemView != null) {
                    newsItemView.refreshDate();
                }
            }
        };
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        // Status values used in this class are 2 while loading, 0 for a page 1 error with no rows,
        // 1 for empty and 3 once data is shown.
        failureLayout.setStatus(2);
    }

    @Override
    public void showLivesError() {
        // The flag is cleared first so that runPendingRefresh is able to send its page 1 request.
        requesting = false;
        // A reload queued during the failed request takes over, and this error is not shown.
        if (runPendingRefresh()) {
            return;
        }
        // firstPage is read before the rollback, so the right spinner is stopped: the refresh for
        // page 1, the load-more footer otherwise.
        boolean firstPage = pageIndex == 1;
        pageIndex = loadedPage;
        List<NewsItem> oldData = adapter.getData();
        // With nothing on screen, the full failure layout replaces the list; with rows already
        // shown they stay and only a toast reports the error.
        if (pageIndex == 1 && oldData.size() == 0) {
            recycleView.stopRefresh(false);
            loadingLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
            failureLayout.setStatus(0);
        } else {
            if (firstPage) {
                recycleView.stopRefresh(false);
            } else {
                recycleView.showLoadMoreFailed();
            }
            ToastUtils.show(AppContext.getContext(), getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    public void showLives(ArrayList<NewsItem> datas) {
        // As in showLivesError, the flag is cleared before checking for a queued reload, which
        // drops this reply if one was waiting.
        requesting = false;
        if (runPendingRefresh()) {
            return;
        }
        // A page 1 reply scrolls back to the top, ends the refresh and runs the new-message
        // notice; later pages only end the load-more footer.
        if (pageIndex == 1) {
            recycleView.smoothScrollToPosition(0); // 刷新回到顶部
            recycleView.stopRefresh(true);
            notifyNewMessages(); // 新消息通知
        } else {
            recycleView.stopLoadMore();
        }
        // Recorded even when the reply is empty, so an error on a later page rolls back to this
        // page.
        loadedPage = pageIndex;
        List<NewsItem> oldData = adapter.getData();
        if (datas.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            failureLayout.setStatus(3);
            recycleView.setLoadMore(true);
            // Each non-empty reply re-enables load more and clears any earlier no-more state.
            recycleView.resetNoMoreData();
            if (null != oldData) {
                // Page 1 replaces the rows and stores its first item's id in NewsDataManager;
                // later pages append, so a 20-item page 2 after a 20-item page 1 leaves 40 rows.
                if (pageIndex == 1) { // 刷新需要更新记录lastId
                    NewsItem newsItem = datas.get(0);
                    saveLastId(newsItem.getId());
                    oldData.clear();
                }
                oldData.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty reply shows the empty state when there are no rows yet, or for any page 1
            // reply; an empty later page with rows on screen only shows the no-more footer.
            if (oldData == null || oldData.size() == 0
                    || (pageIndex == 1 && datas.size() == 0)) {
                showEmpty();
            } else {
                // 已有数据时没有更多数据
                recycleView.showNoMore();
            }
        }
        // The loading layout ends up hidden on every path through this method.
        loadingLayout.setVisibility(View.GONE);
    }


    public void showEmpty() {
        // Clears requesting as well, so the empty state never leaves the request gate closed.
        requesting = false;
        loadingLayout.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(1);
    }

    @Override
    @OnClick({R2.id.ll_important})
    public void onClick(View view) {
        // Only the important row is bound to this handler.
        if (view.getId() == R.id.ll_important) {
            updateImportantState(true);
        }
    }

    /**
     * @param changeState 是否改变重要状态
     */
    private void updateImportantState(boolean changeState) {
        // Does nothing when the fragment was created with the filter switch disabled.
        if (importantEnabled == false) return;
        if (changeState) {
            importantOnly = !importantOnly;
        }
        // The selected icon comes from plain resources; the other drawable and both text colours
        // come from SkinManager, which is why onEvent calls this again.
        if (importantOnly) {
            switchImportant.setImageDrawable(ResourcesCompat.getDrawable(getContext()
                    .getResources(), R.drawable.news_ic_zhongyao_selected, null));
            tvLookImportant.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color));
        } else {
            switchImportant.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.news_ic_zhongyao));
            tvLookImportant.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_secondary_text_color));
        }
        // Toggling reloads from page 1 with the new filter; during a pending request
        // refreshFromFirst only queues the reload.
        if (changeState) {
            refreshFromFirst();
        }
    }

    /**
     * While a request is in flight the reload is only recorded in refreshPending and sent later by
     * runPendingRefresh; otherwise pageIndex goes back to 1 and page 1 is requested.
     */
    private void refreshFromFirst() {
        if (requesting) {
            refreshPending = true;
            return;
        }
        pageIndex = 1;
        requestPage(pageIndex);
    }

    /**
     * Runs at the start of each reply handler, after requesting has been cleared. It returns true
     * once a queued reload has been sent, and the caller then drops its reply; for a dropped
     * load-more reply the footer spinner is stopped first.
     */
    private boolean runPendingRefresh() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        if (pageIndex != 1) {
            recycleView.stopLoadMore();
        }
        refreshFromFirst();
        return true;
    }

    private void saveLastId(String id) {
        NewsDataManager.getInstance().setFutureRefreshId(id);
    }

    /**
     * 通知最新消息
     */
    private void notifyNewMessages() {
        // The count is shown once and then reset to 0, so the tip and sound fire only once per
        // batch of new items.
        int count = NewsDataManager.getInstance().getFutureCount();
        if (count > 0) {
            showNewMessageTip(count);
            NewsDataManager.getInstance().setFutureCount(0);
            //只在resumed的时候播放声音
            if (NewsDataManager.getInstance().isLiveSoundEnabled() && resumed
                    && soundPlayer != null) {
                soundPlayer.prepare("newblogtoast.mp3", getActivity().getApplicationContext());
                soundPlayer.play();
            }
        }
        // The red point is cleared on every page 1 reply, whether or not there were new items.
        RedPointManager.getInstance().clearRedPoint("future_news_point");
    }

    /**
     * 快讯刷新提示
     */
    private void showNewMessageTip(int count) {
        // Both tip views are looked up in rootView on first use and then reused.
        if (refreshTipView == null) {
            refreshTipView = (LivesTopRefreshTipView) rootView.findViewById(R.id.ll_crouton_location);
            refreshTipText = (TextView) rootView.findViewById(R.id.tv_crouton_location);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("您有").append(count).append("条新信息");
        refreshTipText.setText(builder);
        refreshTipView.show(3 * 1000);
    }


    private void showCopyDialog(final NewsItem item) {
        // The list has a single copy option, and the dialog is kept in optionDialog so the item
        // handler can dismiss it.
        optionDialog = DialogBuilder.with(getActivity()).showListDialog("选择操作", new String[]{"复制文本"}, true, new DialogBuilder.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                optionDialog.dismiss();
                StringBuilder copy = new StringBuilder();
                // Items of type "data" copy their content followed by the last value, forecast and
                // result; every other type copies only the content.
                if (TextUtils.equals("data", item.getType())) {
                    copy.append(item.getContent()).append("  前值:")
                            .append(item.getLastValue()).append("  预测值:")
                            .append(item.getForecast()).append("  公布值:")
                            .append(item.getResult());
                } else {
                    copy.append(item.getContent());
                }
                // Position 0 is the only option; empty text gives a toast instead of a clipboard
                // write.
                if (position == 0) {
                    if (!TextUtils.isEmpty(copy)) {
                        ClipboardUtils.copyToClipboard(getActivity(), copy.toString(), "你选择的内容已经复制到剪贴板");
                    } else {
                        ToastUtils.show(getActivity().getApplicationContext(), "复制内容不能为空");
                    }
                }
            }
        });
        optionDialog.setCanceledOnTouchOutside(true);
        if (null != optionDialog && !optionDialog.isShowing()) {
            optionDialog.show();
        }
    }

    @Override
    public void onScrollStateChanged(View view, int scrollState) {
        // When the scroll started by scrollToTop comes to rest, the refresh starts and the flag is
        // cleared so later idle states do nothing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToTop) {
            recycleView.autoRefresh();
            pendingScrollToTop = false;
        }
    }

    @Override
    public void onScrolled(View view, int topFlag, int dy) {

    }
}
