/*
 * Shows a paged, pull-to-refresh feed of real-time news and calendar rows. Requests go through
 * NewsLivesPresenter, which answers through showLives or showError. pageIndex is the page being
 * asked for and lastPageIndex the last one that arrived, so a failure can roll back. Page 1
 * replaces the adapter's rows and triggers the new-item tip, sound and red-point clearing; later
 * pages append. refresh scrolls to the top first when needed and lets onScrollStateChanged start
 * the refresh once scrolling stops.
 */
package com.veltarel.news.lives;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.veltarel.news.model.NewsItem;
import com.veltarel.news.widget.LivesTopRefreshTipView;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ClipboardUtils;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.audio.SoundPlayer;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.redpoint.RedPointManager;

/**
 * @描述：newsfragment
 */
public class NewsLivesFragment extends BaseFragment implements NewsBaseHomeFragment.Refreshable,
        NewsLivesView, PullToRefreshRecycleView.ScrollChangeListener {
    private int pageIndex = 1;
    /**
     * Last page whose response arrived; showError copies it back into pageIndex so a failed page
     * is asked for again. Example: pages 1 and 2 are shown and load-more sets pageIndex to 3. If
     * that fails, pageIndex goes back to 2, and the next load-more requests 3 again.
     */
    private int lastPageIndex = pageIndex;
    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;

    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureImage;
    private Button networkFailureButton;
    private CommonRcvAdapter<NewsItem> adapter;
    private LiveBinder headerItem;
    private CalendarBinder dataItem;
    private SoundPlayer soundPlayer;

    private LivesTopRefreshTipView topRefreshTipView;
    private TextView tipText;
    private AlertDialog copyDialog = null;
    /**
     * Set by refresh when it must scroll first; consumed once by onScrollStateChanged.
     */
    private boolean pendingScrollToTop = false;
    /**
     * True between onResume and onPause; the new-item sound plays only while it is set.
     */
    private boolean resumed = false;

    @Override
    protected BaseView getPresenterView() {
        return asView();
    }

    @Override
    public Presenter createPresenter() {
        return newLivesPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_lives;
    }

    public NewsLivesPresenter newLivesPresenter() {
        // Only the application context is passed to the presenter; getActivity must not be null
        // when this runs.
        return new NewsLivesPresenter(getActivity().getApplicationContext());
    }

    protected NewsLivesView asView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEvent(SkinChangedEvent) handler; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        soundPlayer = new SoundPlayer();
    }

    @Override
    protected void initViews() {
        // Views must be looked up before listeners are attached to them.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = createAdapter(null);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initHeader();
        recyclerView.setAutoLoadMore(true);
        String content = Preferences.getInstance(getActivity().getApplicationContext()).getRealTimeInfoDocRemind();
        // The stored reminder becomes the refresh tip unless it is empty or the literal text null.
        if (!TextUtils.isEmpty(content) && !TextUtils.equals(content, "null")) {
            recyclerView.setRefreshTip(content);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {

            @Override
            public void onRefreshComplete() {
            }

            @Override
            public void onRefresh() {//下拉刷新
                // Pull-down always restarts at page 1, whose result replaces every row.
                pageIndex = 1;
                requestLives(pageIndex);
            }

            @Override
            public void onLoadMore() {//上拉加载更多
                // Incremented before the request; showError restores it from lastPageIndex if the
                // page fails.
                pageIndex++;
                requestLives(pageIndex);
            }
        });

        networkFailureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the failure screen reloads page 1 with the loading overlay shown;
                // showContent, showEmpty or showNetworkError hide the overlay again.
                pageIndex = 1;
                showLoading();
                requestLives(pageIndex);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, which replaces the rows shown.
        resumed = true;
        pageIndex = 1;
        requestLives(pageIndex);
    }

    private void showCopyDialog(final NewsItem item) {
        // The field is assigned before show, so the click handler can dismiss the dialog through
        // copyDialog.
        copyDialog = DialogBuilder.with(getActivity())
                .showListDialog("", new String[]{""}, true, new DialogBuilder.ItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                        copyDialog.dismiss();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Calendar data items copy content, previous value, forecast and result
                        // joined by the literal separators; other types copy only the content.
                        if (TextUtils.equals("data", item.getType())) {
                            stringBuilder.append(item.getContent()).append("")
                                    .append(item.getLastValue()).append("")
                                    .append(item.getForecast()).append("")
                                    .append(item.getResult());
                        } else {
                            stringBuilder.append(item.getContent());
                        }

                        // Only the first entry acts: it copies non-empty text, and otherwise a
                        // toast says there is nothing to copy.
                        switch (position) {
                            case 0://复制
                                if (!TextUtils.isEmpty(stringBuilder)) {
                                    ClipboardUtils.copyToClipboard(getActivity(), stringBuilder.toString(), "你选择的内容已经复制到剪贴板");
                                } else {
                                    ToastUtils.show(getActivity().getApplicationContext(), "复制内容不能为空");
                                }
                                break;
                        }

                    }
                });
        copyDialog.setCanceledOnTouchOutside(true);
        if (copyDialog != null && !copyDialog.isShowing()) {
            copyDialog.show();
        }
    }

    private void dismissCopyDialog() {
        // Called from onDestroyView so the dialog is not left showing once the view is gone.
        if (copyDialog != null && copyDialog.isShowing()) {
            copyDialog.dismiss();
        }
    }

    @Override
    public void refresh() {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Near the top (first visible row 0 or 1) the refresh starts at once. Farther down, for
        // example at row 20, the list scrolls to 0 and the refresh waits for the scroll to settle.
        if (llm != null && llm.findFirstVisibleItemPosition() <= 1) {
            recyclerView.autoRefresh();
        } else {
            pendingScrollToTop = true;
            recyclerView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onScrollStateChanged(View view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Fires the refresh that refresh deferred once scrolling has stopped, then clears the
            // flag so later idle states do nothing.
            if (pendingScrollToTop) {
                //滚动完毕
                recyclerView.autoRefresh();
                pendingScrollToTop = false;
            }
        }

    }

    @Override
    public void onScrolled(View view, int dx, int dy) {
    }

    /**
     * The parameter shadows the field; the second argument is passed as null.
     */
    private void requestLives(int pageIndex) {
        ((NewsLivesPresenter) presenter).
                loadLives(String.valueOf(pageIndex), null);
    }

    @Override
    public void showLives(List<NewsItem> newsLives) {
        // pageIndex still holds the page just requested, which decides whether the refresh or the
        // load-more footer is stopped.
        if (pageIndex == 1) {
            recyclerView.smoothScrollToPosition(0);
            recyclerView.stopRefresh(true);
            //////////显示新闻条数的提示，控制提示消失，提示音
            handleNewLives();
        } else {
            recyclerView.stopLoadMore();
        }
        // Records this page as delivered; this is the value showError rolls back to.
        lastPageIndex = pageIndex;

        List<NewsItem> list = adapter.getData();
        if (newsLives.size() > 0) {
            showContent();
            recyclerView.setLoadMore(true);
            // A non-empty page re-enables load-more and clears any earlier end-of-feed state.
            recyclerView.resetNoMoreData();
            if (list != null) {
                if (pageIndex == 1) {
                    // For page 1, the first item's id is stored as the refresh id before the old
                    // rows are dropped.
                    NewsDataManager.getInstance().setRefreshId(newsLives.get(0).getId());
                    list.clear();
                }
                list.addAll(newsLives);
            }
            adapter.notifyDataSetChanged();

        } else {
            // An empty page shows the empty screen only when there are no rows. Otherwise the
            // existing rows stay and the footer reports no more data, so an empty page 1 keeps the
            // old rows.
            if (list == null || list.size() == 0) {
                showEmpty();
            } else {
                recyclerView.showNoMore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private void handleNewLives() {
        // The count is reset to 0 after the tip so the same new items are announced once. The
        // sound needs both the setting and resumed, while the red point is cleared for every
        // page-1 result.
        int count = NewsDataManager.getInstance().getLiveCount();
        if (count > 0) {
            //有新闻需要提示条数
            showNewCountTip(count);
            //重置count
            NewsDataManager.getInstance().setLiveCount(0);
            //播放提示音
            if (NewsDataManager.getInstance().isLiveSoundEnabled()) {
                if (resumed) {
                    if (soundPlayer != null) {
                        soundPlayer.prepare("newblogtoast.mp3", getActivity().getApplicationContext());
                        soundPlayer.play();
                    }
                }
            }
        }
        //清小红点
        RedPointManager.getInstance().clearRedPoint("realtime_news_id");

    }

    private void showNewCountTip(int count) {
        //显示新闻条数
        if (topRefreshTipView == null) {
            topRefreshTipView = (LivesTopRefreshTipView) rootView.findViewById(R.id.ll_crouton_location);
            tipText = (TextView) rootView.findViewById(R.id.tv_crouton_location);
        }
        StringBuilder tips = new StringBuilder();
        tipText.setText(tips.append("").append(count).append(""));
        topRefreshTipView.show(3000);
    }

    @Override
    public void showError(String errorMessage) {
        // Must be read before the rollback, because it tells whether the failed request was a
        // refresh.
        boolean refreshing = pageIndex == 1;
        pageIndex = lastPageIndex;
        List<NewsItem> list = adapter.getData();
        if (refreshing) {
            recyclerView.stopRefresh(false);
            // A failed refresh swaps the list for the network error screen only when there are no
            // rows; existing rows stay visible.
            if (list.size() == 0) {
                showNetworkError();
            }
        } else {
            recyclerView.showLoadMoreFailed();
        }
        // The toast is shown for every failure.
        ToastUtils.show(AppContext.getContext(), errorMessage);
    }

    private void showContent() {
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        // The empty state reuses the failure layout with the empty icon and no retry button.
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText("");
        networkFailureImage.setImageResource(R.drawable.public_empty_ic_empty);
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
        networkFailureText.setText(getResources().getString(R.string.public_network_fail));
        // Unlike the empty state, the network error keeps the retry button, which reloads page 1.
        networkFailureButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }


    private void showLoading() {
        // Only shows the overlay; the content, empty and error states hide it.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private CommonRcvAdapter<NewsItem> createAdapter(final List<NewsItem> currentData) {


        return new CommonRcvAdapter<NewsItem>(currentData) {

            @Override
            public String getDataType(NewsItem item) {
                // The item's type string selects the row binder in createItem.
                return item.type;
            }

            @Override
            public AdapterItem createItem(Object type) {
                LogUtil.info("", "" + type);
                // Each row type gets one binder, created on first use and reused for all rows of
                // that type. "news" rows use LiveBinder and every other type uses CalendarBinder;
                // clicking either opens the copy dialog.
                if (TextUtils.equals("news", (String) type)) {
                    if (headerItem == null) {
                        headerItem = new LiveBinder(getActivity(), true);
                        headerItem.setOnItemClickListener(new LiveBinder.LiveClickListener() {
                            @Override
                            public void onItemClick(NewsItem item) {
                                if (item != null) {
                                    showCopyDialog(item);
                                }
                            }
                        });

                    }

                    return headerItem;
                } else {
                    if (dataItem == null) {
                        dataItem = new CalendarBinder(getActivity());
                        dataItem.setOnItemClickListener(new LiveBinder.LiveClickListener() {
                            @Override
                            public void onItemClick(NewsItem item) {
                                if (item != null) {
                                    showCopyDialog(item);
                                }
                            }
                        });

                    }

                    return dataItem;
                }
            }

            @Override
            public void setData(List<NewsItem> mData) {
                super.setData(mData);
                if (headerItem != null) {
                    // Calls the news binder's refreshDate whenever the adapter gets a new list,
                    // once that binder exists.
                    headerItem.refreshDate();
                }
            }
        };
    }

    public void onEvent(SkinChangedEvent changedEvent) {
        // Rebinds every row after a skin change.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        // Hides the tip, releases the player and dismisses the copy dialog as the view goes away.
        super.onDestroyView();
        if (topRefreshTipView != null) {
            topRefreshTipView.hide();
        }

        if (soundPlayer != null) {
            soundPlayer.release();
        }
        dismissCopyDialog();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
