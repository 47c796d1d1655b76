/*
 * Shows the quotes of one type as a pull-to-refresh list, with an optional horizontal strip of
 * sub-types, and keeps live TCP quotes subscribed only for the rows on screen. Loading runs from
 * onResume or a user action through loadQuotes to the presenter, which calls back showQuoteType;
 * loadQuoteListData then asks the presenter to sort the cached data, and onGetSortQuoteList fills
 * the adapter. Dragging, pausing and every reload unsubscribe, and scroll idle or a refresh result
 * subscribes again. Two flags are shared across these callbacks: firstLoadFlag gates the loading
 * and failure overlays, and refreshFlag marks a reload still in flight. Sort clicks are broadcast
 * as QuoteSortEvent over EventBus and come back through onEvent.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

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
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.adapter.IndustryAdapter;
import org.veltarel.finance.quotes.adapter.QuoteTypeAdapter;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.event.QuoteSortEvent;
import org.veltarel.finance.quotes.list.presenter.QuoteTypePresenter;
import org.veltarel.finance.quotes.list.view.QuoteTypeView;
import org.veltarel.finance.quotes.list.weidget.IndustryLinearLayoutManager;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.finance.quotes.module.QuoteSubTypeItem;
import org.veltarel.finance.quotes.module.QuoteTypeData;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.widget.CenterLayoutManager;

import com.veltarel.common.screen.ScreenMetrics;

/**
 * 行情二级类别的fragment
 */
public class IndustryQuoteFragment extends BaseFragment implements QuoteTypeView {

    /**
     * Set before every reload. While it is true, scroll idle does not subscribe and
     * onGetSortQuoteList uses an estimated visible range. onGetListDataByHttp clears it once.
     */
    private boolean refreshFlag = true;// 首次加载刷新为true;
    /**
     * Stays true until the first type result or error arrives. Only while it is true do
     * showLoading and onGetTypeQuoteError show overlays. Retry and sub-type clicks set it back to
     * true.
     */
    private boolean firstLoadFlag = true;

    /**
     * The selected sub-type id sent to the presenter; loadQuotes decides which argument slot it
     * goes in.
     */
    private String currentSubTypeId;

    private String isMain;

    private String typeId;

    /**
     * "0" from newInstanceForList, "1" from newInstanceForSort, or null if the fragment has no
     * arguments.
     */
    private String pageType;
    private PullToRefreshRecycleView quotesListView;
    private QuoteTypeAdapter typeAdapter;

    private BaseQuoteListAdapter quotesAdapter;

    private RecyclerView typeRecyclerView;

    private SettingData settingData;
    private SharedPrefsCache quoteSettingHelper;
    private ImageView priceSortIcon;


    /**
     * Indices into the adapter's data, without the list's leading header row; onResume reuses them
     * to subscribe again.
     */
    private int firstVisiblePosition = 0, lastVisiblePosition = 0;

    private ImageView marginSortIcon;

    private TextView marginTextView;

    private LinearLayout priceSortLayout;
    private LinearLayout marginSortLayout;
    private TextView switchView;

    /**
     * A sub-type id requested before typeAdapter existed; applyPendingTypeId consumes it and then
     * clears it.
     */
    private String pendingTypeId;


    public static IndustryQuoteFragment newInstanceForList(String typeId, String isMain) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ID", typeId);
        // The only difference from newInstanceForSort is this PAGE_TYPE value.
        bundle.putString("PAGE_TYPE", "0");
        bundle.putString("IS_MAIN", isMain);
        IndustryQuoteFragment fragment = new IndustryQuoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static IndustryQuoteFragment newInstanceForSort(String typeId, String isMain) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ID", typeId);
        bundle.putString("PAGE_TYPE", "1");
        bundle.putString("IS_MAIN", isMain);
        IndustryQuoteFragment fragment = new IndustryQuoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and loadQuotes then takes its non-"0"
        // branch.
        if (getArguments() != null) {
            typeId = getArguments().getString("TYPE_ID");
            isMain = getArguments().getString("IS_MAIN");
            pageType = getArguments().getString("PAGE_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because EventBus throws if the same subscriber registers twice. onDestroyView
        // unregisters, so a recreated view registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseView getPresenterView() {
        return getQuoteView();
    }

    protected QuoteTypeView getQuoteView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_industry_quote;
    }

    /**
     * 创建表现层
     */
    @Override
    public Presenter createPresenter() {
        return createQuoteTypePresenter();
    }

    public QuoteTypePresenter createQuoteTypePresenter() {
        return new QuoteTypePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Created before bindViews because refreshSortIcons, which bindViews calls, skips any
        // helper that is still null.
        quoteSettingHelper = SharedPrefsCache.getInstance(getContext());
        settingData = SettingData.getInstance(getContext());
        bindViews();
        setListeners();
    }

    private NetworkFailureLayout networkFailureLayout;
    private LoadingLayout loadingLayout;

    private void bindViews() {
        networkFailureLayout = (NetworkFailureLayout) findViewById(R.id.nfl_failure);
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_loading);
        priceSortLayout = (LinearLayout) findViewById(R.id.ll_price_sort);
        marginSortLayout = (LinearLayout) findViewById(R.id.ll_margin_sort);
        priceSortIcon = (ImageView) findViewById(R.id.iv_price_sort);
        marginSortIcon = (ImageView) findViewById(R.id.iv_margin_sort);
        marginTextView = (TextView) findViewById(R.id.tv_margin);
        switchView = (TextView) findViewById(R.id.ictv_switch);

        // Sets the sort arrows from the saved sort state before any data arrives.
        refreshSortIcons();

        quotesListView = (PullToRefreshRecycleView) findViewById(R.id.prv_quotes);

        quotesListView.setRefresh(true);
        quotesListView.setLoadMore(false);
        quotesListView.initHeader();
        quotesListView.setAutoLoadMore(false);
        quotesListView.setHasFixedSize(true);

        //// 禁用RecycleView动画
        SimpleItemAnimator animator = (SimpleItemAnimator) quotesListView.getItemAnimator();
        // With change animations off, rows updated in place are redrawn without the cross-fade.
        if (animator != null)
            animator.setSupportsChangeAnimations(false);

        quotesListView.setLayoutManager(new IndustryLinearLayoutManager(getContext()));

        quotesAdapter = new IndustryAdapter(getContext(), new ArrayList<>());
        quotesListView.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Layout position 0 is the header row, so data index = layout position − 1; for
                // example, the first quote row at position 1 opens data index 0, and a tap on the
                // header gives −1 and is ignored.
                int position = quotesListView.getChildLayoutPosition(v) - 1;
                if (position > -1) {
                    List<QuotesBean> data = quotesAdapter.getData();
                    if (data != null) {
                        QuotesBean bean = data.get(position);
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", bean.getId());

                        if (quotesAdapter != null)
                            intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList((ArrayList<QuotesBean>) quotesAdapter.getData()));

                        intent.putExtra("index", position);
                        intent.putExtra("quotesBean", bean);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });
        quotesListView.setAdapter(quotesAdapter);

        //二级分类
        typeRecyclerView = (RecyclerView) findViewById(R.id.rv_bottom_type);
        CenterLayoutManager layoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(layoutManager);
        typeAdapter = new QuoteTypeAdapter(getContext());

        typeRecyclerView.setAdapter(typeAdapter);
        // Posted so that it runs after the first layout pass, when layout params exist; it
        // stretches the sub-type strip to the full screen width.
        typeRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = typeRecyclerView.getLayoutParams();
                layoutParams.width = ScreenMetrics.screenWidth;
                typeRecyclerView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Before views exist, the id is stored as pendingTypeId, and onResume applies it when the list
     * is empty.
     */
    public void changeBottomTab(String typeId) {
        LogUtil.info("TestInQuote", "===changeBottomTab==" + typeId);
        if (typeAdapter != null) {
            typeAdapter.selectById(typeId);
        } else {
            pendingTypeId = typeId;
        }
    }

    /**
     * 取第一可见位置和最后可见位置不好判断，直接在可视区域取对应位置默认算出可见位置范围
     */
    private void updateVisiblePosition() {
        // Positions are estimated from a fixed row height of 65 dp, using integer division. For
        // example, a 1300 px list with 130 px rows gives a range of 0..10.
        firstVisiblePosition = 0;
        int mQuoteItemHeight = ToastUtils.dpToPx(getContext(), 65.0F);
        lastVisiblePosition = quotesListView.getHeight() / mQuoteItemHeight;

        LogUtil.info("TestInsQuotes", "=r: " + quotesListView.getHeight() + "==mLastVisibleItemPosition: " + lastVisiblePosition + "==mQuoteItemHeight: " + mQuoteItemHeight);
    }

    /**
     * 设置事件监听
     */
    private void setListeners() {
        networkFailureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                // Resetting this flag makes the retry show the loading overlay again.
                firstLoadFlag = true;
                ((QuoteTypePresenter) presenter).unsubscribeTcp();
                refreshFlag = true;
                loadQuotes();
            }
        });

        priceSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 0 cycles the price sort and 1 cycles the margin sort. The posted event
                // reaches this fragment's onEvent, which re-sorts, and any other registered
                // subscriber.
                settingData.cycleQuoteSortType(0);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });

        marginSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingData.cycleQuoteSortType(1);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });

        quotesListView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                ((QuoteTypePresenter) presenter).unsubscribeTcp();
                refreshFlag = true;
                loadQuotes();
                LogUtil.info("TestInsQuotes", "==onRefresh==");
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshComplete() {

            }
        });

        quotesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtil.info("TestInsQuotes", "==onScrollStateChanged=: " + newState);

                // With no rows there is nothing to subscribe or unsubscribe.
                if (!hasQuoteItems())
                    return;

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        // Skipped while a reload is in flight, because onGetSortQuoteList
                        // subscribes once the new data is set.
                        if (!refreshFlag) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                            if (layoutManager != null) {
                                // Positions shift by one for the header row, and the first one is
                                // clamped to 0 while the header is visible. For example, with
                                // layout positions 0..8 on screen, the range becomes 0..7.
                                firstVisiblePosition = Math.max(0, layoutManager.findFirstVisibleItemPosition() - 1);
                                lastVisiblePosition = layoutManager.findLastVisibleItemPosition() - 1;

                                LogUtil.info("TestInsQuotes", "==onScrollStateChanged=mFirstVisibleItemPosition: " + firstVisiblePosition + "===mLastVisibleItemPosition: " + lastVisiblePosition);
                                loadVisibleQuotes(firstVisiblePosition, lastVisiblePosition);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指在上面拖动
                    case RecyclerView.SCROLL_STATE_SETTLING://手指抬起甩动还在滚动
                    // Any motion drops the live subscription until scrolling settles to idle.
                    default:
                        ((QuoteTypePresenter) presenter).unsubscribeTcp();
                        break;
                }
            }
        });

        typeAdapter.setItemClickListener(new QuoteTypeAdapter.QuoteTypeClickListener() {
            @Override
            public void onItemClick(QuoteSubTypeItem subTypeItem, int position) {
                ((QuoteTypePresenter) presenter).unsubscribeTcp();
                firstLoadFlag = true;
                scrollListToTop();
                refreshFlag = true;
                currentSubTypeId = subTypeItem.id;
                loadQuotes();

                typeRecyclerView.smoothScrollToPosition(position);
            }
        });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids come from the presenter for the selected sub-type position. The branches on
                // typeId only choose which launch variant of the horizontal list to use.
                List<String> quoteIds = ((QuoteTypePresenter) presenter).getQuoteIds(typeAdapter.getSelectedPosition());
                if (TextUtils.equals("1", typeId)) {
                    QuotesHorizontalListActivity.start(getContext(), quoteIds, true);
                } else if (TextUtils.equals("1061", typeId) || TextUtils.equals("1130", typeId)) {
                    QuotesHorizontalListActivity.startNoShowMain(getContext(), quoteIds);
                } else {
                    QuotesHorizontalListActivity.start(getContext(), quoteIds);
                }
            }
        });
    }

    private void applyPendingTypeId() {
        // The pending id is consumed once. Quotes are loaded whether or not an id was pending.
        if (!TextUtils.isEmpty(pendingTypeId)) {
            currentSubTypeId = pendingTypeId;
            typeAdapter.selectById(currentSubTypeId);
            pendingTypeId = null;
        }

        loadQuotes();
    }

    private void loadQuotes() {
        // List pages send the sub-type id as the third argument and sort pages send it as the
        // fourth; the other slot stays null.
        if ("0".equals(pageType)) {
            ((QuoteTypePresenter) presenter).loadQuoteType(typeId, currentSubTypeId, null, isMain);
        } else {
            ((QuoteTypePresenter) presenter).loadQuoteType(typeId, null, currentSubTypeId, isMain);
        }
        LogUtil.info("TestInsQuotes", "===initData==" + currentSubTypeId);
    }

    /**
     * 加载指定可见范围的报价
     */
    private void loadVisibleQuotes(int firstVisiblePosition, int lastVisiblePosition) {
        // A position of −1 means no range has been computed, so no subscription is made.
        if (quotesAdapter != null && firstVisiblePosition != -1 && lastVisiblePosition != -1) {
            List<QuotesBean> list = quotesAdapter.getData();
            ((QuoteTypePresenter) presenter).subscribeVisibleQuotes(list, firstVisiblePosition, lastVisiblePosition);
        }
    }

    @Override
    public void showQuoteType(QuoteTypeData data) {
        // showQuoteList also clears the adapter's rows through showErrorStatus; loadQuoteListData
        // below refills them.
        showQuoteList();

        if (quotesListView != null && quotesListView.isRefreshing()) {
            quotesListView.stopRefresh(true);
        }

        if (data.list != null) {
            // The sub-type strip is shown only when the type has children; otherwise it is hidden.
            if (data.hasChild) {
                typeRecyclerView.setVisibility(View.VISIBLE);
                typeAdapter.setSubTypes(data.list);
                LogUtil.info("TestIn", "===bottom=visisable==");
            } else {
                typeRecyclerView.setVisibility(View.GONE);
            }

            if (quotesAdapter != null) {
                loadQuoteListData();
            }
        }

        // Cleared even when data.list is null, so later loads show no overlays.
        firstLoadFlag = false;
    }

    private void loadQuoteListData() {
        refreshSortIcons();
        // Works from the presenter's cached type data, so sort and refresh events re-sort it
        // without a new type request.
        QuoteTypeData initData = ((QuoteTypePresenter) presenter).getTypeData();
        if (initData != null && initData.list != null && initData.list.size() != 0) {
            ArrayList list;
            if (initData.hasChild) {
                // With children, the sorted rows come from the sub-type at the strip's selected
                // position; without children, the top-level list itself holds the quotes.
                QuoteSubTypeItem subType = initData.list.get(typeAdapter.getSelectedPosition());
                // The data is copied, so sortQuotes receives its own list rather than the cached
                // one. The sorted result comes back through onGetSortQuoteList.
                list = new ArrayList<>(subType.list);
            } else {
                list = new ArrayList<>(initData.list);
            }
            ((QuoteTypePresenter) presenter).sortQuotes(list);
        }
    }

    /**
     * 列表滚动到顶部
     */
    private void scrollListToTop() {
        if (quotesListView != null) {
            quotesListView.scrollToPosition(0);
        }
    }

    /**
     * 刷新顶部栏排序图标
     */
    private void refreshSortIcons() {
        // Each helper may still be null when this runs from bindViews, so each one is checked
        // separately.
        if (settingData != null)
            settingData.setSortIcons(priceSortIcon, marginSortIcon);
        if (quoteSettingHelper != null)
            quoteSettingHelper.clearTextView(marginTextView);
    }

    /**
     * 是否有报价数据
     */
    private boolean hasQuoteItems() {
        return quotesAdapter != null && quotesAdapter.getData() != null && quotesAdapter.getData().size() > 0;
    }

    /**
     * 清理数据
     */
    private void clearQuoteList() {
        if (quotesAdapter != null && quotesAdapter.getData() != null) {
            // Clears the adapter's list in place and redraws it empty.
            quotesAdapter.getData().clear();
            quotesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With rows present, the last range is subscribed again; otherwise a full load runs,
        // applying any pending sub-type first.
        if (hasQuoteItems()) {
            loadVisibleQuotes(firstVisiblePosition, lastVisiblePosition);
        } else {
            applyPendingTypeId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((QuoteTypePresenter) presenter).unsubscribeTcp();
    }

    public void onEvent(QuoteSortEvent event) {
        // Ignored once the activity is gone or finishing, since the event can arrive from other
        // screens.
        if (getActivity() == null || getActivity().isFinishing()) return;

        ((QuoteTypePresenter) presenter).unsubscribeTcp();
        scrollListToTop();
        refreshFlag = true;
        // Re-sorts the cached data rather than requesting it again; refreshFlag makes the result
        // subscribe from the top.
        loadQuoteListData();
    }

    public void onEvent(QuoteRefreshEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        ((QuoteTypePresenter) presenter).unsubscribeTcp();
        scrollListToTop();
        refreshFlag = true;
        loadQuoteListData();
    }

    @Override
    public void showLoading() {
        // After the first load, reloads keep the current rows and show no overlay.
        if (firstLoadFlag) {
            showErrorStatus(2);
            // showErrorStatus hides the loading layout, so the layout must be made visible after
            // that call, not before.
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    private void showErrorStatus(int status) {
        // Every status change empties the list and hides the loading layout. The status values
        // used here are 0 on error, 2 while loading and 3 when the list is shown.
        clearQuoteList();
        if (networkFailureLayout != null)
            networkFailureLayout.setStatus(status);
        hideLoading();
    }

    @Override
    public void onSmallBellSuccess(List<AllRemindItemModelInfo> data) {

    }

    @Override
    public void onSmallBellError(String message) {

    }


    public void showQuoteList() {
        hideLoading();
        showErrorStatus(3);
        if (quotesListView != null)
            quotesListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetTypeQuoteError(String message) {
        // The refresh header stops with false on failure.
        if (quotesListView != null && quotesListView.isRefreshing()) {
            quotesListView.stopRefresh(false);
        }
        // Only a failure on the first load replaces the list with the failure status; later
        // failures keep the rows already shown.
        if (firstLoadFlag)
            showErrorStatus(0);
        firstLoadFlag = false;
    }

    @Override
    public void onGetSortQuoteList(List<QuotesBean> data) {
        if (quotesAdapter != null) {
            quotesAdapter.setData(data);

            // After a reload the list is back at the top and the old scroll range is stale, so the
            // range is re-estimated from the list height before subscribing.
            if (refreshFlag) {
                updateVisiblePosition();
                loadVisibleQuotes(firstVisiblePosition, lastVisiblePosition);
            }

        }
    }

    @Override
    public void onGetTcpSingleQuoteSuccess(QuotesBean data) {
        // Each live tick updates one row in the adapter.
        if (quotesAdapter != null)
            quotesAdapter.updateQuote(data);
    }

    @Override
    public void onGetListDataByHttp() {
        // The first call after a reload only clears refreshFlag; any later call reloads quotes if
        // the list is still empty.
        if (refreshFlag)
            refreshFlag = false;
        else {
            if (!hasQuoteItems())
                loadQuotes();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a destroyed view receives no events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
