/*
 * Loads one quote category over HTTP and shows it either as a grouped, sortable pull-to-refresh
 * list or as a recycler grid of header rows and rows of up to three quotes, with an extra
 * horizontal tab strip when the category type is 2. The request callback builds the data model and
 * posts messages to MainHandler, which updates views, swaps between the list and the grid and,
 * after user-triggered loads, subscribes the visible quote ids to the push service. Pushed quotes
 * are copied into the shown beans in place, and a repaint is posted at most once every 500 ms.
 * While the user is scrolling, only the latest push is held back. The handler and the pusher are
 * created in onCreate, and every load, push and UI path posts to or reads them. EventBus sort and
 * refresh events re-sort the shared parentType model.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;
import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.ItemClickListener;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.activity.FutureQuoteActivity;
import org.veltarel.finance.quotes.list.event.QuoteSortEvent;
import org.veltarel.finance.quotes.list.adapter.GroupedQuoteAdapter;
import org.veltarel.finance.quotes.list.module.BankVarietyBean;
import org.veltarel.finance.quotes.list.module.BigQuotesBean;
import org.veltarel.finance.quotes.list.module.ParentTypeBean;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.module.TypeQuotesModelInfo;
import org.veltarel.finance.quotes.list.view.TypeQuotesView;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.util.CommonUtils;

public class QuoteFragment extends BaseFragment implements BaseView, TypeQuotesView {

    /**
     * Used here only to clear the margin header text; the sort comparators query the same cache
     * through getInstance.
     */
    private SharedPrefsCache marginHelper;
    /**
     * Category id sent as the "type" request parameter; initViews replaces a null from the
     * arguments with an empty string.
     */
    private String typeId = "";
    private GroupedQuoteAdapter quoteAdapter;
    /**
     * Model bound to quoteAdapter. Besides the types, it holds the id-to-flat-position map that
     * refreshQuote uses to find a pushed quote; message 3212 replaces it.
     */
    private ParentTypeBean parentType = new ParentTypeBean();
    /**
     * Copy of the types in server order. It is rebuilt on each list-mode load and used to restore
     * the "normal" sort and to collect every id for the horizontal screen.
     */
    private List<TypeBean> typeList = new ArrayList<>();
    /**
     * Count of failed automatic loads; the handler shows a toast when it passes 3 and resets it on
     * any success.
     */
    private int retryCount = 0;
    private LinearLayout loadingLayout;
    private Activity activity;
    private Handler handler;
    private PullToRefreshListView quotesListView;
    private TextView emptyText;
    private LinearLayout networkFailureLayout;
    private ImageView loadingImage;
    private Button retryButton;
    private Context context;
    /**
     * Backing list of bankAdapter. Header rows have itemType 0 and quote rows have itemType 1,
     * each quote row holding up to three quotes.
     */
    private List<BankVarietyBean> varietyItems = new ArrayList<>();
    /**
     * Backing list of the tab strip (itemType 2 rows); it is filled only while empty, so the first
     * successful response fixes the tabs.
     */
    private List<BankVarietyBean> forwardItems = new ArrayList<>();
    /**
     * Category type from the arguments. A value of 2 sorts quotes inside each type and shows the
     * tab strip; 0 and 1 sort whole types; any other value posts no result message from a load.
     */
    private int type = -1;
    private ConstraintLayout mainContractTitle;
    private TextView searchAllText;
    private SettingData settingData;
    private PullToRefreshRecycleView forwardRecycler;
    private VarietyAdapter bankAdapter;
    private VarietyAdapter forwardAdapter;
    /**
     * Scratch row shared by the builders. Each add*Header or grouping step assigns a new bean here
     * before appending it, so these builders must not be interleaved.
     */
    private BankVarietyBean currentBank;
    /**
     * When "1", results always go to the three-column grid with the search title, whatever the
     * type.
     */
    private String mainFlag = "0";
    private long lastRefreshTime;
    private String typeName = "";
    private LinearLayout topLayout;
    private TextView priceTypeText, marginText;
    /**
     * One of price_up, price_down, margin_up, margin_down or normal; sortTypeList ignores any
     * other value and leaves the order unchanged.
     */
    private String sortMode = "price_up";
    private ImageView priceSortIcon, marginSortIcon;
    private LinearLayout priceSortLayout, marginSortLayout;
    private DataGenerator<QuotesBean> quotesPusher;
    private TextView switchText;
    private PullToRefreshRecycleView bankRecycler;
    /**
     * Cleared while the user drags a list; pushes that arrive then are parked in pendingQuote
     * instead of being applied.
     */
    private boolean canUpdate = true;
    /**
     * Written by the push callback and read by the scroll listeners, hence volatile. Only the
     * latest parked quote survives; earlier ones are overwritten.
     */
    private volatile QuotesBean pendingQuote;
    /**
     * Cleared by pauseQuotesPush so that a load finishing after pause does not subscribe to pushes
     * again.
     */
    private boolean resumed;

    /**
     * Packs the TypeBean fields into arguments that initViews reads back under the same four keys.
     */
    public static QuoteFragment newInstance(TypeBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", bean.type);
        bundle.putString("TYPE_ID", bean.getTypeId());
        bundle.putString("TYPE_NAME", bean.getTypeName());
        bundle.putString("IS_MAIN", bean.isMain);

        QuoteFragment fragment = new QuoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, because the push callback and loadQuotes post to it; the weak reference
        // inside lets pending messages be dropped once the fragment is gone.
        handler = new MainHandler(this);
        initContext();

        LogUtil.verbose("fragment ", typeId + " onCreate~~~~~~~");
        // Delivers QuoteRefreshEvent and QuoteSortEvent to the onEvent methods; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        resumed = true;
        quotesPusher = DataGenerator.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The preference is in seconds and the generator takes milliseconds; for example, 5
        // becomes 5000.
        quotesPusher.setInterval(Preferences.getInstance(getActivity().getApplicationContext()).getQuotesRefreshInterval() * 1000);
        quotesPusher.setCallback(new QuoteCallback<QuotesBean>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> list, QuotesBean quote) {
                // During a touch scroll the quote is stored for the scroll listener to apply when
                // the list goes idle.
                if (canUpdate){
                    refreshQuote(quote);
                } else {
                    pendingQuote = quote;
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> list) {
                // HTTP fallback requested by the generator. It runs only while the activity is
                // alive, the ad check passes and the network state is not -1. It passes 0, so a
                // failure counts toward the retry toast instead of showing one at once.
                if (!activity.isFinishing() && CommonUtils.canShowAd(context) && ScreenMetrics.netState != -1) {
                    loadQuotes(typeId, 0);
                }
            }
        });
    }

    /**
     * Copies a pushed quote into whichever view is visible. It works in place on the displayed
     * beans, so no list rebuild is needed and only a repaint is scheduled.
     */
    private void refreshQuote(QuotesBean quote) {
        if (quotesListView.getVisibility() == View.VISIBLE) {
            // A quote whose id is not in the position map belongs to another category and is
            // ignored.
            if (parentType.getQuotesPosition(quote.id) < 0){
                return;
            }
            List<QuotesBean> quotesBeanList = quoteAdapter.getQuotes();
            int quotesPosition = parentType.getQuotesPosition(quote.id);
            // The flat index from the map is used directly on getQuotes(), so the map must match
            // the current sort; sortTypeList rebuilds it after each sort.
            if (quotesPosition >= 0 && quotesPosition < quotesBeanList.size()) {
                quotesBeanList.get(quotesPosition).cloneBean(quote);
                // Throttles repaints. With the last repaint at 1000 ms, a push at 1600 ms (gap
                // 600) posts message 722, while one at 1300 ms (gap 300) only updates the bean and
                // waits for a later repaint.
                if (System.currentTimeMillis() - lastRefreshTime > 500) {
                    handler.sendEmptyMessage(722);
                    lastRefreshTime = System.currentTimeMillis();
                }
            }

        } else {
            if (bankRecycler != null && bankRecycler.getVisibility() == View.VISIBLE) {
                // findQuotePosition scans the grid's flattened quotes; an id not shown there is
                // ignored.
                if (findQuotePosition(quote) < 0){
                    return;
                }

                updateBankQuote(quote);
                if (System.currentTimeMillis() - lastRefreshTime > 500) {
                    handler.sendEmptyMessage(722);
                    lastRefreshTime = System.currentTimeMillis();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the generator created in onCreate; it is not used after this point.
        quotesPusher.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Arguments come from newInstance. Without them, the defaults in the field initializers
        // stay in effect.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("TYPE_ID");
            type = bundle.getInt("TYPE");
            mainFlag = bundle.getString("IS_MAIN");
            typeName = bundle.getString("TYPE_NAME");
        }

        if (typeId == null) {
            typeId = "";
        }

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llyt_loading);
        loadingImage = (ImageView) rootView.findViewById(R.id.iv_loading_pic);
        loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_logo_news_loading));
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        emptyText = (TextView) rootView.findViewById(R.id.tv_market_none_data);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        quotesListView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_list);
        ((ListView)quotesListView.getRefreshableView()).setSelector(R.color.public_trans);
        topLayout = (LinearLayout) rootView.findViewById(R.id.cl_list_top);
        marginText = (TextView)rootView.findViewById(R.id.tv_margin);
        mainContractTitle = (ConstraintLayout) rootView.findViewById(R.id.cl_isMainContractTitle);
        searchAllText = (TextView)rootView.findViewById(R.id.tv_search_all);
        priceTypeText = (TextView)rootView.findViewById(R.id.tv_price_type);
        priceSortIcon = (ImageView) rootView.findViewById(R.id.iv_price_sort);
        marginSortIcon = (ImageView) rootView.findViewById(R.id.iv_margin_sort);
        priceSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_sort);
        marginSortLayout = (LinearLayout) rootView.findViewById(R.id.ll_margin_sort);
        switchText = (TextView) rootView.findViewById(R.id.ictv_switch);

        initListViews();
        initListeners();
        // Binds an adapter, even with empty data, so that quoteAdapter is non-null before the
        // first response; onEvent(QuoteRefreshEvent) and the handler rely on that.
        updateQuoteList();
    }

    /**
     * Sets up the grid recycler, which pauses pushes for any non-idle scroll state, and the
     * horizontal tab strip, which jumps the grouped list to the tapped bank's section.
     */
    private void initListViews() {
        bankRecycler = (PullToRefreshRecycleView)rootView.findViewById(R.id.pr_bank_variety);
        bankRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging and settling both pause updates here. Returning to idle applies the one
                // parked quote, if any.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    canUpdate = true;
                    if (pendingQuote != null) {
                        refreshQuote(pendingQuote);
                        pendingQuote = null;
                    }
                } else {
                    canUpdate = false;
                }
            }
        });

        forwardRecycler = (PullToRefreshRecycleView)rootView.findViewById(R.id.pr_forward);
        forwardRecycler.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int childAdapterPosition = forwardRecycler.getChildAdapterPosition(view);
                // Marks the tapped tab so ForwardItemFactory draws it as selected on the full
                // rebind that follows.
                forwardAdapter.setForwardSelection(childAdapterPosition);
                forwardAdapter.notifyDataSetChanged();

                int forwardItemSize = forwardItems.size();

                // The same tap position indexes forwardItems; it is bounds-checked because
                // getChildAdapterPosition can return -1.
                if (childAdapterPosition >= 0 && childAdapterPosition <= forwardItemSize - 1) {
                    String buttonClickBank = forwardItems.get(childAdapterPosition).bankName;
                    int bankPosition = findBankPosition(buttonClickBank);
                    // findBankPosition already adds one for the list header; the result is checked
                    // against the list adapter count before scrolling.
                    if (bankPosition >= 0 && bankPosition < ((ListView) quotesListView.getRefreshableView()).getAdapter().getCount()) {
                        ((ListView) quotesListView.getRefreshableView()).setSelection(bankPosition);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });

        forwardRecycler.setRefresh(false);
        forwardRecycler.setLoadMore(false);
        LinearLayoutManager forwardManager = (LinearLayoutManager) forwardRecycler.getLayoutManager();
        forwardManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Clicking a quote opens the trade screen with that quote's index in the grid's flattened
        // quote order.
        bankAdapter = new VarietyAdapter(getActivity(), varietyItems, new QuoteGridItemFactory.OnQuoteClickListener() {
            @Override
            public void onQuoteClick(QuotesBean bean) {
                openQuoteTrade(bean, findQuotePosition(bean));
            }
        });
        // The tab strip has no quote rows, so it needs no click listener.
        forwardAdapter = new VarietyAdapter(getActivity(), forwardItems, null);

        bankRecycler.setAdapter(bankAdapter);
        forwardRecycler.setAdapter(forwardAdapter);

        bankRecycler.setRefresh(true);
        bankRecycler.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads with 1, so a failure shows a toast at once and a success
                // subscribes to pushes.
                loadQuotes(typeId, 1);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshComplete() {

            }
        });
    }

    /**
     * Each reference is filled only once, and getActivity() must be non-null when this runs from
     * onCreate.
     */
    private void initContext() {
        if (activity == null) {
            activity = getActivity();
        }

        if (context == null) {
            context = activity.getApplicationContext();
        }

        if (marginHelper == null) {
            marginHelper = SharedPrefsCache.getInstance(context);
        }

        settingData = SettingData.getInstance(context);
    }

    /**
     * Refresh request from elsewhere in the app: it clears the margin header and re-sorts and
     * re-binds the current list data.
     */
    public void onEvent(QuoteRefreshEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (marginHelper != null) {
            marginHelper.clearTextView(marginText);
        }

        if (quoteAdapter != null) {
            updateQuoteList();
        }

    }

    /**
     * Posted by the sort buttons of any registered fragment. It reloads the sort mode and icons,
     * then re-sorts only when the list view is showing loaded types.
     */
    public void onEvent(QuoteSortEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (settingData != null) {
            sortMode = settingData.getQuoteSortType();
            settingData.setSortIcons(priceSortIcon, marginSortIcon);
        }

        if (quotesListView != null && quotesListView.getVisibility() == View.VISIBLE && parentType != null && parentType.getTypeList().size() > 0) {
            updateQuoteList();
        }
    }

    /**
     * User-style reload, passing 1, so success re-subscribes to pushes and failure shows a toast
     * at once.
     */
    public void reloadData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadQuotes(typeId, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        resumeAdapters();
    }

    /**
     * Public so that a host can call it when the fragment becomes visible without an onResume. It
     * repaints both adapters with current colors, refreshes the labels and sort mode, and
     * schedules a reload 500 ms later.
     */
    public void resumeAdapters() {
        resumed = true;
        if (context != null && quotesPusher != null) {
            LogUtil.debug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
            if (quoteAdapter != null) {
                quoteAdapter.applyColorScheme(getActivity());
                quoteAdapter.notifyDataSetChanged();
            }
            if (bankAdapter != null) {
                bankAdapter.refreshColors(getActivity());
                bankAdapter.notifyDataSetChanged();
            }
            if (handler != null) {
                // The delayed reloadData passes 1, so its 3212 result re-subscribes the pushes
                // that pauseQuotesPush removed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                }, 500);
            }
            if (marginHelper != null) {
                marginHelper.clearTextView(marginText);
            }

            if(settingData != null) {
                settingData.setPriceTypeLabel(priceTypeText);
                sortMode = settingData.getQuoteSortType();
                settingData.setSortIcons(priceSortIcon, marginSortIcon);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        pauseQuotesPush();
    }

    /**
     * Also callable by a host. It clears resumed first, so a load still in flight will not
     * re-subscribe when it completes.
     */
    public void pauseQuotesPush() {
        resumed = false;
        if (getActivity() == null || context == null || quotesPusher == null) {
            return;
        }

        LogUtil.debug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        QuoteService.unsubscribe(context, quotesPusher);
    }

    /**
     * Wires the list scroll gating, item taps into the trade screen, pull and retry reloads, the
     * two sort headers and the switch to the horizontal screen.
     */
    private void initListeners() {
        ((ListView)quotesListView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Idle applies the parked quote. Only a finger drag pauses updates; a fling
                    // falls into default and keeps updates on.
                    case SCROLL_STATE_IDLE:
                        canUpdate = true;
                        if (pendingQuote != null) {
                            refreshQuote(pendingQuote);
                            pendingQuote = null;
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        canUpdate = false;
                        break;
                    default:
                        canUpdate = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        ((ListView)quotesListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the pull-to-refresh header, so data index = position - 1; for
                // example, the third visible row (position 3) opens quote 2.
                if (quoteAdapter == null || position <= 0) {
                    return;
                }
                QuotesBean bean = quoteAdapter.getQuote(position-1);
                Intent intent = new Intent(context, QuotesTradeActivity.class);
                intent.putExtra("id", bean.getId());

                // Builds copies with only id and name, so the extra list carries the order without
                // the full quote beans.
                ArrayList<QuotesBean> beanArray = new ArrayList<QuotesBean>();
                for(int i = 0; i < quoteAdapter.getCount(); i++){
                    QuotesBean temp = new QuotesBean();
                    QuotesBean beanTemp = quoteAdapter.getQuote(i);
                    temp.id = beanTemp.id;
                    temp.name = beanTemp.name;
                    beanArray.add(temp);
                }
                intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(beanArray));

                intent.putExtra("index", position-1);

                intent.putExtra("quotesBean", bean);

                intent.putExtra("quote_name", bean.getName());
                intent.putExtra("view", "QuoteFragment");
                startActivity(intent);
            }
        });

        quotesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadQuotes(typeId, 1);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadQuotes(typeId, 1);
            }
        });

        priceSortLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Argument 0 cycles the price sort and 1 the margin sort. The event then re-sorts
                // this and every other registered quote fragment.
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

        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every id in server order from typeList, not the current sorted order.
                QuotesHorizontalListActivity.start(getContext(), collectAllQuoteIds());
            }
        });
    }

    /**
     * Fetches the category's quotes. isClickRefresh is 1 for user-triggered loads and 0 for the
     * push fallback; it decides both the failure toast and whether a success subscribes to pushes.
     */
    public void loadQuotes(String typeId, final int isClickRefresh) {
        LogUtil.warn( "fragment " + typeId + " 获取数据中~~~~~~~");
        if (activity == null) {
            return;
        }
        org.veltarel.net.RequestParams request = new org.veltarel.net.RequestParams("TypeQuotes");
        request.put("type", typeId);
        request.put("isMain", mainFlag);
        // Posts 3211 before the request, so the loading overlay appears when the visible view is
        // empty and not already pulling to refresh.
        handler.sendEmptyMessage(3211);
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(activity.getApplicationContext(), request), request, TypeQuotesModelInfo.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // handleResponse only reports failures; all success handling happens in
                        // onAsyncResponse.
                        handleResponse((TypeQuotesModelInfo) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError V502error) {
                        handler.obtainMessage(3213, isClickRefresh, 0, CommonUtils.getDefaultMessage()).sendToTarget();
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        // Builds a fresh ParentTypeBean instead of editing the shown one; the
                        // handler swaps it in on the main thread.
                        TypeQuotesModelInfo result = (TypeQuotesModelInfo) response;
                        if(result != null && result.status == 1000 && result.data != null && result.data.list != null) {
                            ParentTypeBean temp = new ParentTypeBean();
                            temp.setTypeName(result.data.name);
                            temp.setTypeId(result.data.id);

                            // Type 2 never records hasChild on the model, although the branch
                            // below still follows the response's hasChild.
                            if (type != 2) {
                                temp.setHasChild(result.data.hasChild);
                            }

                            if (result.data.hasChild) {

                                // Running count of quotes in earlier sub-types, giving each quote
                                // a flat index. For sub-types of 2 and 3 quotes, the ids map to
                                // 0,1 and 2,3,4.
                                int quoteTotal = 0;
                                for (int i = 0; i < result.data.list.size(); i++) {
                                    BigQuotesBean bigQuotes = result.data.list.get(i);
                                    TypeBean typeBean = new TypeBean();
                                    typeBean.setTypeName(bigQuotes.name);
                                    typeBean.setTypeId(bigQuotes.id);

                                    if (bigQuotes.list != null){
                                        // 加个市场下的分类
                                        for(int j = 0; j < bigQuotes.list.size(); j++) {
                                            // A sub-type with a null list still becomes an empty
                                            // type and adds 0 to quoteTotal.
                                            QuotesBean quotesBean = bigQuotes.list.get(j);
                                            typeBean.addQuotes(quotesBean);
                                            temp.addQuotesIdsMap(quotesBean.id, quoteTotal + j);
                                        }
                                    }
                                    quoteTotal += typeBean.getQuotesList().size();
                                    temp.addType(typeBean);
                                }
                            } else {
                                for (int i = 0; i < result.data.list.size(); i++) {
                                    BigQuotesBean bigQuotes = result.data.list.get(i);
                                    TypeBean typeBean = new TypeBean();
                                    //大类自身的报价放入分类报价内
                                    typeBean.addQuotes(bigQuotes);
                                    // Flat response: each top-level entry is itself a quote
                                    // wrapped in its own one-quote type, so its flat index is just
                                    // i.
                                    temp.addQuotesIdsMap(bigQuotes.id, i);
                                    temp.addType(typeBean);
                                }
                            }
                            // Routing: main contracts and categories of type 0 or 1 that have
                            // sub-types go to the grid (arg2 1, raw result); flat categories of
                            // type 0 or 1 go to the list (arg2 0, built model); type 2 builds tabs
                            // with 4000 and then the list.
                            if (TextUtils.equals(mainFlag, "1")) {
                                handler.obtainMessage(3212, isClickRefresh, 1, result).sendToTarget();
                            } else if (type == 0 || type == 1) {
                                if (result.data.hasChild) {
                                    showTypeQuotes(result, isClickRefresh);
                                } else {
                                    handler.obtainMessage(3212, isClickRefresh, 0, temp).sendToTarget();
                                }
                            } else if (type == 2) {
                                handler.obtainMessage(4000, result).sendToTarget();
                                handler.obtainMessage(3212, isClickRefresh, 0, temp).sendToTarget();
                            }

                        }
                    }

                    // Posts 3213 with the server's description when the status is not 1000 or the
                    // data is missing, or with the default message when there is no result at all.
                    public void handleResponse(TypeQuotesModelInfo result) {
                        if (result != null) {
                            if (result.status != 1000 || result.data == null || result.data.list == null) {
                                handler.obtainMessage(3213, isClickRefresh, 0, result.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3213, isClickRefresh, 0, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Subscribes exactly the ids of the adapter about to be shown, using the same arg2 flag that
     * chose the view.
     */
    private void registerQuotesPush(boolean isHorizontal) {
        if (quotesPusher != null) {
            QuoteService.subscribe(getActivity().getApplicationContext(), quotesPusher, collectQuoteIds(isHorizontal));
        }
    }

    /**
     * Returns an empty list when the matching adapter does not exist yet, so subscribing never
     * gets null.
     */
    private ArrayList<String> collectQuoteIds(boolean isHorizontal) {
        if (isHorizontal) {
            if (bankAdapter != null) {
                return bankAdapter.collectQuoteIds();
            }
        } else if (quoteAdapter != null) {
            return quoteAdapter.getQuoteIds();
        }
        return new ArrayList<>();
    }

    /**
     * Copies typeList into a throwaway model and flattens it, so the ids come in server type
     * order, type by type.
     */
    private ArrayList<String> collectAllQuoteIds() {
        ParentTypeBean group = new ParentTypeBean();
        ArrayList<String> ids = new ArrayList<>();

        for (int i = 0; i < typeList.size(); i++) {
            TypeBean vh = typeList.get(i);
            TypeBean typeBean = new TypeBean();
            typeBean.setTypeName(vh.tname);
            typeBean.setTypeId(vh.tid);
            typeBean.getQuotesList().addAll(vh.getQuotesList());
            group.getTypeList().add(typeBean);
        }

        ArrayList<TypeBean> typeBeanArray = group.getTypeList();
        ArrayList<QuotesBean> quotesBeanArray = new ArrayList<>();
        for (int i = 0; i < typeBeanArray.size(); i++) {
            quotesBeanArray.addAll(typeBeanArray.get(i).getQuotesList());
        }

        for (int j = 0; j < quotesBeanArray.size(); j++) {
            ids.add(quotesBeanArray.get(j).id);
        }
        return ids;
    }

    @Override
    public void showEmptyView() { }

    /**
     * Shows the loading layout only when the grid is not refreshing and holds at most one item,
     * that is, at most a header and no quotes.
     */
    @Override
    public void showErrorView() {
        emptyText.setVisibility(View.GONE);
        if (!bankRecycler.isRefreshing() && (bankAdapter == null || bankAdapter.getItemCount() <= 1)){
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTypeQuotes(TypeQuotesModelInfo typeQuotesModelInfo, int isClickRefresh) {
        if (typeQuotesModelInfo == null || typeQuotesModelInfo.data == null) {
            return;
        }
        handler.obtainMessage(3212, isClickRefresh, 1, typeQuotesModelInfo).sendToTarget();
    }


    @Override
    public void hideEmptyView() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Runs every view change on the main thread for the fragment's message codes. The fragment is
     * held weakly, and messages are dropped once it is detached, removing, or its activity is
     * finishing.
     */
    static class MainHandler extends Handler {
        WeakReference<QuoteFragment> fragments;

        MainHandler(QuoteFragment fragment) {
            fragments = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuoteFragment fragment = fragments.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
                return;
            }
            switch (msg.what) {
                case 3212:
                    // A success resets the automatic-failure count and hides every overlay before
                    // any rebinding.
                    fragment.retryCount = 0;
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    fragment.loadingImage.setVisibility(View.GONE);
                    fragment.loadingImage.setImageDrawable(null);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.emptyText.setVisibility(View.GONE);

                    // arg2 is 1 for grid data (a TypeQuotesModelInfo) and 0 for list data (a
                    // ParentTypeBean); the instanceof checks guard each cast.
                    final boolean isHorizontal = msg.arg2 == 1;

                    if (TextUtils.equals(fragment.mainFlag, "1")) {//主力合约使用一行三列布局
                        if (msg.obj instanceof TypeQuotesModelInfo) {
                            fragment.buildGroupedItems((TypeQuotesModelInfo) msg.obj);
                        }
                    } else {
                        if (!isHorizontal) {
                            if (msg.obj instanceof ParentTypeBean) {
                                fragment.parentType = (ParentTypeBean) msg.obj;
                                // Rebuilds typeList as new TypeBeans over copied quote lists, so
                                // sorting parentType's lists later cannot reorder this
                                // server-order copy.
                                fragment.typeList.clear();
                                for (int i = 0; i < fragment.parentType.getTypeList().size(); i++) {
                                    TypeBean vh = fragment.parentType.getTypeList().get(i);
                                    TypeBean typeBean = new TypeBean();
                                    typeBean.setTypeName(vh.tname);
                                    typeBean.setTypeId(vh.tid);
                                    typeBean.getQuotesList().addAll(vh.getQuotesList());
                                    fragment.typeList.add(typeBean);
                                }

                                if (fragment.parentType.getTypeList().size() != 0) {
                                    fragment.emptyText.setVisibility(View.GONE);
                                } else {
                                    fragment.emptyText.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (msg.obj instanceof TypeQuotesModelInfo) {
                                fragment.buildVarietyItems((TypeQuotesModelInfo) msg.obj);
                            }
                        }
                    }
                    // 切换界面Adapter
                    fragment.switchListMode(isHorizontal);

                    // Only user-triggered loads (arg1 1) subscribe, and only while resumed;
                    // push-fallback loads keep the existing subscription.
                    if (msg.arg1 == 1 && fragment.resumed) {
                        fragment.registerQuotesPush(isHorizontal);
                    }
                    if(fragment.forwardRecycler != null && fragment.forwardRecycler.getVisibility() == View.VISIBLE){
                        fragment.forwardAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4000:
                    // Tab strip for type 2. It is shown before the list data arrives in the
                    // following 3212 and is filled only the first time.
                    fragment.forwardRecycler.setVisibility(View.VISIBLE);
                    if(msg.obj instanceof TypeQuotesModelInfo){
                        fragment.buildForwardItems((TypeQuotesModelInfo) msg.obj);
                    }
                    break;
                case 3211 :
                    fragment.emptyText.setVisibility(View.GONE);
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    // During a pull refresh the header already shows progress, so the overlay is
                    // shown only for an empty, non-refreshing view.
                    if (fragment.quotesListView.getVisibility() == View.VISIBLE && !fragment.quotesListView.isRefreshing()) {
                        if (fragment.quoteAdapter == null || fragment.quoteAdapter.getCount() <= 0) {
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (fragment.bankRecycler.getVisibility() == View.VISIBLE) {
                        if (!fragment.bankRecycler.isRefreshing() && (fragment.bankAdapter == null || fragment.bankAdapter.getItemCount() <= 1)) {
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3213 :
                    fragment.loadingImage.setVisibility(View.GONE);
                    fragment.loadingImage.setImageDrawable(null);
                    fragment.loadingLayout.setVisibility(View.GONE);

                    // Stops whichever refresh indicator belongs to the visible view.
                    if (fragment.quotesListView.getVisibility() == View.VISIBLE) {
                        fragment.quotesListView.onRefreshComplete();
                    } else if (fragment.bankRecycler.getVisibility() == View.VISIBLE) {
                        fragment.bankRecycler.stopRefresh(false);
                    }

                    // The failure layout replaces content only when the visible view has no
                    // quotes; a grid count of 1 means a lone header. Stale data stays on screen
                    // otherwise.
                    if ((fragment.quotesListView.getVisibility() == View.VISIBLE && fragment.quoteAdapter.getCount() > 0)
                            || (fragment.bankRecycler.getVisibility() == View.VISIBLE && fragment.bankAdapter.getItemCount() > 1)) {
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                    } else {
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                    }

                    if (msg.arg1 == 1) {
                        // 手动刷新时进行提示
                        ToastUtils.show(fragment.context, fragment.context.getResources().getString(R.string.public_network_fail));
                    } else {
                        // Automatic failures toast only on the 4th in a row: the counts go 1, 2,
                        // 3, and at 4 the toast shows and the count returns to 0.
                        fragment.retryCount += 1;
                        if (fragment.retryCount > 3) {
                            ToastUtils.show(fragment.context, fragment.context.getResources().getString(R.string.public_network_fail));
                            fragment.retryCount = 0;
                        }
                    }

                    break;
                case 722:
                    // Throttled repaint requested by refreshQuote.
                    fragment.refreshAdapter();
                    break;
            }
        }
    }

    private void refreshAdapter() {
        // The grid is checked first; when neither view is visible, nothing is repainted.
        if (bankRecycler.getVisibility() == View.VISIBLE) {
            bankAdapter.notifyDataSetChanged();
        } else if (quotesListView.getVisibility() == View.VISIBLE) {
            quoteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows exactly one of the grid and the list. Main-contract fragments always use the grid,
     * which also hides the sort header bar.
     */
    private void switchListMode(boolean isBankMode) {
        if (isBankMode || TextUtils.equals(mainFlag, "1")){
            refreshBankAdapter();
            bankRecycler.stopRefresh(true);
            topLayout.setVisibility(View.GONE);
            quotesListView.setVisibility(View.GONE);
            bankRecycler.setVisibility(View.VISIBLE);
            return;
        }

        updateQuoteList();
        quotesListView.onRefreshComplete();
        topLayout.setVisibility(View.VISIBLE);
        quotesListView.setVisibility(View.VISIBLE);
        bankRecycler.setVisibility(View.GONE);
    }

    private void refreshBankAdapter() {
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the grid as one header row per top-level entry, each followed by its quotes in rows
     * of three. The list is cleared before validation, so a bad response empties the grid.
     */
    private void buildVarietyItems(TypeQuotesModelInfo response) {
        varietyItems.clear();

        if (response == null || response.data == null || response.data.list == null) {
            return;
        }

        List<BigQuotesBean> bigQuoteBeans = response.data.list;
        for (BigQuotesBean bigQuotesBean : bigQuoteBeans) {
            addBankHeader(bigQuotesBean);

            List<QuotesBean> quotesBeans = bigQuotesBean.list;
            groupQuotes(quotesBeans);
        }
    }

    /**
     * Main-contract layout: no headers, and the top-level entries themselves are the quotes, three
     * to a row, under the search-all title.
     */
    private void buildGroupedItems(TypeQuotesModelInfo response) {
        varietyItems.clear();

        if (response == null || response.data == null || response.data.list == null) {
            return;
        }

        showSearchTitle();

        List<BigQuotesBean> bigQuoteBeans = response.data.list;
        groupBigQuotes(bigQuoteBeans);
    }

    private void buildForwardItems(TypeQuotesModelInfo response) {

        // Builds the tabs only when none exist, so later responses never change them.
        if (forwardItems != null && forwardItems.size() <= 0) {
            if (response == null || response.data == null || response.data.list == null) {
                return;
            }

            List<BigQuotesBean> bigQuoteBeans = response.data.list;
            for (BigQuotesBean bigQuotesBean : bigQuoteBeans) {
                addForwardHeader(bigQuotesBean);

            }
        }
    }

    /**
     * Maps a bank name to its list row. Section keys are adapter positions, and one is added for
     * the pull-to-refresh header; a key of 4 gives row 5. It returns -1 if the name is not found.
     */
    private int findBankPosition(String buttonClickBank) {
        if (quoteAdapter != null) {
            SparseArray<String> sectionNames = quoteAdapter.getSectionNames();
            for (int i = 0; i < sectionNames.size(); i++) {
                String value = sectionNames.valueAt(i);
                if (TextUtils.equals(value, buttonClickBank)) {
                    int position = sectionNames.keyAt(i) + 1;

                    return position > 0 ? position : 0;
                }
            }
        }
        return -1;
    }

    /**
     * itemType 0 selects BankNameItemFactory; the header keeps the entry's id for its icon.
     */
    private void addBankHeader(BigQuotesBean bigQuotesBean) {
        currentBank = new BankVarietyBean();
        currentBank.bankName = bigQuotesBean.getName();
        currentBank.itemType = 0;
        currentBank.id = bigQuotesBean.getId();
        varietyItems.add(currentBank);
    }

    /**
     * Sets the click listener on every main-contract load; each call replaces the previous one.
     */
    private void showSearchTitle() {
        mainContractTitle.setVisibility(View.VISIBLE);
        searchAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FutureQuoteActivity.class);
                intent.putExtra("typeId", typeId);
                intent.putExtra("typeName", typeName);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * itemType 2 selects ForwardItemFactory in the tab strip's adapter.
     */
    private void addForwardHeader(BigQuotesBean bigQuotesBean) {
        currentBank = new BankVarietyBean();
        currentBank.bankName = bigQuotesBean.getName();
        currentBank.itemType = 2;
        currentBank.id = bigQuotesBean.getId();
        if (forwardItems != null) {
            forwardItems.add(currentBank);
        }
    }

    /**
     * Splits quotes into rows of at most three. Seven quotes give ceil(7/3f) = 3 rows, holding
     * indices 0–2, 3–5 and 6; addQuoteAt skips indices past the end. Null or empty input adds no
     * rows.
     */
    private void groupQuotes(List<QuotesBean> quotesBeans) {
        if (quotesBeans == null){
            return;
        }
        int count = quotesBeans.size();
        if (count <= 0){
            return;
        }
        if (count <= 3) {
            currentBank = new BankVarietyBean();
            List<QuotesBean> temp = new ArrayList<>();

            for (QuotesBean quotesBean : quotesBeans) {
                temp.add(quotesBean);
            }
            addGroup(temp);
        } else {
            for (int i = 0; i < Math.ceil(count / 3f); i++) {
                int columnIndex = i * 3;
                currentBank = new BankVarietyBean();
                ArrayList<QuotesBean> temp = new ArrayList<>();
                addQuoteAt(quotesBeans, temp, columnIndex);
                addQuoteAt(quotesBeans, temp, columnIndex + 1);
                addQuoteAt(quotesBeans, temp, columnIndex + 2);

                addGroup(temp);
            }
        }
    }

    /**
     * Adds only indices inside the list, which lets the last row hold fewer than three quotes.
     */
    private void addQuoteAt(List<QuotesBean> quotesBeans, List<QuotesBean> temp, int position) {
        if (quotesBeans != null && temp != null && position < quotesBeans.size()) {
            temp.add(quotesBeans.get(position));
        }
    }

    /**
     * Same three-per-row split as groupQuotes, applied to top-level entries used as quotes.
     */
    private void groupBigQuotes(List<BigQuotesBean> bigQuotesBeans) {
        if (bigQuotesBeans == null){
            return;
        }
        int count = bigQuotesBeans.size();
        if (count <= 0){
            return;
        }

        if (count <= 3) {
            currentBank = new BankVarietyBean();
            List<QuotesBean> temp = new ArrayList<>();

            for (BigQuotesBean bigQuotesBean : bigQuotesBeans) {
                temp.add(bigQuotesBean);
            }
            addGroup(temp);
        } else {
            for (int i = 0; i < Math.ceil(count / 3f); i++) {
                int columnIndex = i * 3;
                currentBank = new BankVarietyBean();
                ArrayList<QuotesBean> temp = new ArrayList<>();

                addBigQuoteAt(bigQuotesBeans, temp, columnIndex);
                addBigQuoteAt(bigQuotesBeans, temp, columnIndex + 1);
                addBigQuoteAt(bigQuotesBeans, temp, columnIndex + 2);

                addGroup(temp);
            }
        }
    }

    private void addBigQuoteAt(List<BigQuotesBean> bigQuotesBeans, List<QuotesBean> temp, int position) {
        if (bigQuotesBeans != null && temp != null && position < bigQuotesBeans.size()) {
            temp.add(bigQuotesBeans.get(position));
        }
    }

    /**
     * Finishes the row the caller started in currentBank; itemType 1 falls to the default
     * quote-grid factory.
     */
    private void addGroup(List<QuotesBean> temp) {
        currentBank.itemType = 1;
        currentBank.list = temp;
        varietyItems.add(currentBank);
    }

    /**
     * The analytics event fires before the null check, so it counts taps even without a bean. The
     * "beans" extra is built from collectQuotes, the same order in which index was found.
     */
    private void openQuoteTrade(QuotesBean bean, int index) {

        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
        if(bean == null) return;

        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);

        intent.putExtra("id", bean.getId());

        if (bankAdapter != null){
            intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(bankAdapter.collectQuotes()));
        }

        intent.putExtra("index", index);

        intent.putExtra("quotesBean", bean);
        getActivity().startActivity(intent);
    }

    /**
     * Scans every row and copies the push into each matching bean; the break only leaves the
     * current row.
     */
    private void updateBankQuote(QuotesBean bean) {
        for (BankVarietyBean item : varietyItems) {
            if (item.list == null) {
                continue;
            }
            for (int i = 0; i < item.list.size(); i++) {
                if (TextUtils.equals(item.list.get(i).getId(), bean.id)) {
                    item.list.get(i).cloneBean(bean);
                    break;
                }
            }
        }
    }

    /**
     * Sorts first, so the adapter and the id map see the same order; the first call creates and
     * attaches the adapter.
     */
    private void updateQuoteList() {
        sortTypeList();

        if (quoteAdapter == null) {
            quoteAdapter = new GroupedQuoteAdapter(activity);
            quoteAdapter.setData(parentType);
            quotesListView.setAdapter(quoteAdapter);
        } else {
            quoteAdapter.setData(parentType);
            quoteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flat index in collectQuotes order (headers skipped), or -1; openQuoteTrade passes it as the
     * index of the "beans" extra.
     */
    private int findQuotePosition(QuotesBean bean) {
        if (bankAdapter != null) {
            List<QuotesBean> adapterQuoteItems = bankAdapter.collectQuotes();
            for (int i = 0; i < adapterQuoteItems.size(); i++) {
                if (TextUtils.equals(adapterQuoteItems.get(i).getId(), bean.id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void sortTypeList() {
        int quoteIndex = 0;
        if (type == 2) {
            // 按分类分别排序各自的报价
            for (int i = 0; i < parentType.getTypeList().size(); i++) {
                // Type 2 sorts the quotes inside each type. In every mode a zero current price
                // sorts last, so 5, 0, 3 under price_up becomes 3, 5, 0.
                switch (sortMode) {
                    case "price_down":
                        Collections.sort(parentType.getTypeList().get(i).getQuotesList(), new Comparator<QuotesBean>() {
                            @Override
                            public int compare(QuotesBean first, QuotesBean second) {
                                if (settingData.getCurrentPrice(first) == 0 && settingData.getCurrentPrice(second) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(first) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(second) == 0) {
                                    return -1;
                                }
                                double diff = settingData.getCurrentPrice(first) - settingData.getCurrentPrice(second);
                                if (diff > 0) {
                                    return -1;
                                }
                                if (diff < 0) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        break;
                    case "price_up":
                        Collections.sort(parentType.getTypeList().get(i).getQuotesList(), new Comparator<QuotesBean>() {
                            @Override
                            public int compare(QuotesBean first, QuotesBean second) {
                                if (settingData.getCurrentPrice(first) == 0 && settingData.getCurrentPrice(second) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(first) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(second) == 0) {
                                    return -1;
                                }
                                double diff = settingData.getCurrentPrice(first) - settingData.getCurrentPrice(second);
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        break;
                    case "margin_up":
                        Collections.sort(parentType.getTypeList().get(i).getQuotesList(), new Comparator<QuotesBean>() {
                            @Override
                            public int compare(QuotesBean first, QuotesBean second) {
                                if (settingData.getCurrentPrice(first) == 0 && settingData.getCurrentPrice(second) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(first) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(second) == 0) {
                                    return -1;
                                }
                                // Only this comparator handles zero margins: among priced quotes,
                                // a zero margin sorts before any non-zero one.
                                if (first.getMarginDouble() == 0 && second.getMarginDouble() == 0) {
                                    return 0;
                                }
                                if (first.getMarginDouble() == 0) {
                                    return -1;
                                }
                                if (second.getMarginDouble() == 0) {
                                    return 1;
                                }
                                double firstMargin;
                                double secondMargin;
                                // The cache's show-margin flag picks the absolute change;
                                // otherwise the percentage change is compared.
                                if (SharedPrefsCache.getInstance(context).isShowMargin()) {
                                    firstMargin = first.getMarginDouble();
                                    secondMargin = second.getMarginDouble();
                                } else {
                                    firstMargin = first.getMarginPercentDouble();
                                    secondMargin = second.getMarginPercentDouble();
                                }
                                double diff = firstMargin - secondMargin;
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        break;
                    case "normal":
                        // Restores server order by replacing the types with fresh copies from
                        // typeList.
                        parentType.getTypeList().clear();
                        for (int j = 0; j < typeList.size(); j++) {
                            TypeBean vh = typeList.get(j);
                            TypeBean typeBean = new TypeBean();
                            typeBean.setTypeName(vh.tname);
                            typeBean.setTypeId(vh.tid);
                            typeBean.getQuotesList().addAll(vh.getQuotesList());
                            parentType.getTypeList().add(typeBean);
                        }
                        break;
                    case "margin_down":
                        Collections.sort(parentType.getTypeList().get(i).getQuotesList(), new Comparator<QuotesBean>() {
                            @Override
                            public int compare(QuotesBean first, QuotesBean second) {
                                if (settingData.getCurrentPrice(first) == 0 && settingData.getCurrentPrice(second) == 0) {
                                    return 0;
                                }
                                if (settingData.getCurrentPrice(first) == 0) {
                                    return 1;
                                }
                                if (settingData.getCurrentPrice(second) == 0) {
                                    return -1;
                                }
                                double firstMargin;
                                double secondMargin;
                                if (SharedPrefsCache.getInstance(context).isShowMargin()) {
                                    firstMargin = first.getMarginDouble();
                                    secondMargin = second.getMarginDouble();
                                } else {
                                    firstMargin = first.getMarginPercentDouble();
                                    secondMargin = second.getMarginPercentDouble();
                                }
                                double diff = firstMargin - secondMargin;
                                if (diff > 0) {
                                    return -1;
                                }
                                if (diff < 0) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 按每个分类的首个报价排序分类
            switch (sortMode) {
                // Other types are ordered by their first quote's price or margin, so every type
                // needs at least one quote here. Zero prices again go last.
                case "price_down":
                    Collections.sort(parentType.getTypeList(), new Comparator<TypeBean>() {
                        @Override
                        public int compare(TypeBean first, TypeBean second) {
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0
                                    && settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return -1;
                            }
                            double diff = settingData.getCurrentPrice(first.quotes.get(0))
                                    - settingData.getCurrentPrice(second.quotes.get(0));
                            if (diff > 0) {
                                return -1;
                            }
                            if (diff < 0) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "price_up":
                    Collections.sort(parentType.getTypeList(), new Comparator<TypeBean>() {
                        @Override
                        public int compare(TypeBean first, TypeBean second) {
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0
                                    && settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return -1;
                            }
                            double diff = settingData.getCurrentPrice(first.quotes.get(0))
                                    - settingData.getCurrentPrice(second.quotes.get(0));
                            if (diff > 0) {
                                return 1;
                            }
                            if (diff < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "margin_up":
                    Collections.sort(parentType.getTypeList(), new Comparator<TypeBean>() {
                        @Override
                        public int compare(TypeBean first, TypeBean second) {
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0
                                    && settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return -1;
                            }
                            double firstMargin;
                            double secondMargin;
                            if (SharedPrefsCache.getInstance(context).isShowMargin()) {
                                firstMargin = first.quotes.get(0).getMarginDouble();
                                secondMargin = second.quotes.get(0).getMarginDouble();
                            } else {
                                firstMargin = first.quotes.get(0).getMarginPercentDouble();
                                secondMargin = second.quotes.get(0).getMarginPercentDouble();
                            }
                            double diff = firstMargin - secondMargin;
                            if (diff > 0) {
                                return 1;
                            }
                            if (diff < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "normal":
                    // The "normal" mode rebuilds the type list from the unsorted typeList copy.
                    parentType.getTypeList().clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        TypeBean vh = typeList.get(i);
                        TypeBean typeBean = new TypeBean();
                        typeBean.setTypeName(vh.tname);
                        typeBean.setTypeId(vh.tid);
                        typeBean.getQuotesList().addAll(vh.getQuotesList());
                        parentType.getTypeList().add(typeBean);
                    }
                    break;
                case "margin_down":
                    Collections.sort(parentType.getTypeList(), new Comparator<TypeBean>() {
                        @Override
                        public int compare(TypeBean first, TypeBean second) {
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0
                                    && settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(first.quotes.get(0)) == 0) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(second.quotes.get(0)) == 0) {
                                return -1;
                            }
                            double firstMargin;
                            double secondMargin;
                            if (SharedPrefsCache.getInstance(context).isShowMargin()) {
                                firstMargin = first.quotes.get(0).getMarginDouble();
                                secondMargin = second.quotes.get(0).getMarginDouble();
                            } else {
                                firstMargin = first.quotes.get(0).getMarginPercentDouble();
                                secondMargin = second.quotes.get(0).getMarginPercentDouble();
                            }
                            double diff = firstMargin - secondMargin;
                            if (diff > 0) {
                                return -1;
                            }
                            if (diff < 0) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        // 排序后重建报价 id 与列表位置的对应关系
        Iterator<TypeBean> iterator = parentType.getTypeList().iterator();
        // Re-registers every quote id with its flat position in the new order; for types [x, y]
        // and [z], x→0, y→1, z→2. refreshQuote depends on this.
        while (iterator.hasNext()) {
            for (QuotesBean bean : iterator.next().getQuotesList()) {
                parentType.addQuotesIdsMap(bean.id, quoteIndex);
                quoteIndex++;
            }
        }
    }

    /**
     * Multi-type adapter for the grid and the tab strip. A row's itemType picks its item factory,
     * and one cached factory instance serves every row of that type.
     */
    static class VarietyAdapter extends CommonRcvAdapter<BankVarietyBean> {

        private QuoteGridItemFactory quoteFactory;
        private ForwardItemFactory forwardFactory;
        private Context context9;
        private BankNameItemFactory bankFactory;

        private List<BankVarietyBean> items;
        private QuoteGridItemFactory.OnQuoteClickListener clickListener;

        public VarietyAdapter(Context context, final List<BankVarietyBean> datas, QuoteGridItemFactory.OnQuoteClickListener listener) {
            super(datas);
            this.context9 = context;
            this.items = datas;
            this.clickListener = listener;
        }

        /**
         * Flattens the quotes of all rows in display order, skipping header and tab rows, which
         * have no list. Position lookups and the trade-screen list both use this order.
         */
        public ArrayList<QuotesBean> collectQuotes() {
            ArrayList<QuotesBean> allQuotes = new ArrayList<>();
            if (items != null) {
                for (int j = 0; j < items.size(); j++) {
                    BankVarietyBean item = items.get(j);
                    if (item.list == null || item.list.size() <= 0) {
                        continue;
                    }

                    allQuotes.addAll(item.list);
                }
            }

            return allQuotes;
        }

        /**
         * Counts the tab rows; ForwardItemFactory captures the count once to round the last tab's
         * corners.
         */
        public int countForwardItems() {
            int count = 0;
            for (BankVarietyBean item : items) {
                if (item.itemType == 2) {
                    count++;
                }
            }

            return count;
        }

        /**
         * Has no effect until the tab factory has been created by the first bind.
         */
        public void setForwardSelection(int position) {
            if (forwardFactory != null) {
                forwardFactory.setSelectedPosition(position);
            }
        }

        @Override
        public Object getDataType(BankVarietyBean bankVarietyBean) {
            return bankVarietyBean.itemType;
        }

        @Override
        public AdapterItem createItem(Object type) {
            // The view type is the row's itemType: 0 for a header, 2 for a tab, anything else for
            // a quote row.
            int layoutId = (int) type;
            switch (layoutId) {
                case 0:
                    if (bankFactory == null) {
                        bankFactory = new BankNameItemFactory(context9);
                    }
                    return bankFactory;
                case 2:
                    if (forwardFactory == null){
                        // The tab count is fixed when the factory is first created; tabs added
                        // later do not change it.
                        forwardFactory = new ForwardItemFactory(context9, countForwardItems());
                    }
                    return forwardFactory;
                default:
                    if (quoteFactory == null) {
                        quoteFactory = new QuoteGridItemFactory(context9);
                        // Every quote cell in the grid reports clicks to the adapter's single
                        // listener.
                        quoteFactory.setClickListener(clickListener);
                    }
                    return quoteFactory;
            }
        }

        /**
         * Ids of every quote row in display order; they become the push subscription in grid mode.
         */
        public ArrayList<String> collectQuoteIds() {
            ArrayList<String> ids = new ArrayList<>();
            if (items != null) {
                for (BankVarietyBean item : items) {
                    if (item.list == null) {
                        continue;
                    }

                    for (QuotesBean bean : item.list) {
                        ids.add(bean.id);
                    }
                }
            }
            return ids;
        }

        /**
         * 换肤，颜色更新
         */
        public void refreshColors(Context context) {
            // Only the quote rows have skin-dependent colors, so only that factory is refreshed.
            if (quoteFactory != null) {
                quoteFactory.refreshColors(context);
            }
        }
    }


    /**
     * Binds one grid row of up to three quote cells. Each cell shows the name, price, change and
     * percentage, colored by the sign of the change and flashed when its price differs from the
     * last bind.
     */
    static class QuoteGridItemFactory implements AdapterItem<BankVarietyBean> {
        private int upColor;
        private int downColor;
        private int flatColor;

        private int listTextColor;
        /**
         * Last bound price per quote name, shared across all rows because the adapter reuses one
         * factory instance.
         */
        private ArrayMap<String, Double> lastPrices = new ArrayMap<>();

        interface OnQuoteClickListener {
            void onQuoteClick(QuotesBean bean);
        }
        private OnQuoteClickListener clickListener;
        private Context context;
        private Typeface boldTypeface;
        private Typeface normalTypeface;

        public QuoteGridItemFactory(Context context) {
            this.context = context;
            // Colors come first, so the text helpers have them before any bind.
            refreshColors(context);

            boldTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
            normalTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        }

        @Override
        public int getLayoutId() {
            return R.layout.grid_item_custom_quote;
        }

        @Override
        public void bindView(View view) {

        }

        @Override
        public void handleData(Object holder, BankVarietyBean bankVarietyBean, int position) {
            // Header rows and empty rows are skipped; only lists of 1 to 3 quotes are bound.
            if (bankVarietyBean == null || bankVarietyBean.list == null || bankVarietyBean.list.size() <= 0) {
                return;
            }

            final CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;

            // The three rlyt_add containers are hidden on every bind before the price columns are
            // shown.
            hideAllColumns(item);

            if (bankVarietyBean.list.size() == 1) {
                showOneColumn(item);
                bindFirstColumn(item, bankVarietyBean.list.get(0), position);
            } else if (bankVarietyBean.list.size() == 2) {
                showTwoColumns(item);
                bindFirstColumn(item, bankVarietyBean.list.get(0), position);
                bindSecondColumn(item, bankVarietyBean.list.get(1), position);
            } else if (bankVarietyBean.list.size() == 3) {
                showThreeColumns(item);
                bindFirstColumn(item, bankVarietyBean.list.get(0), position);
                bindSecondColumn(item, bankVarietyBean.list.get(1), position);
                bindThirdColumn(item, bankVarietyBean.list.get(2), position);
            }
        }

        public void setClickListener(OnQuoteClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void recycle() {

        }

        private void hideAllColumns(CommonRcvAdapter.RcvAdapterItem item) {
            item.setVisibility(R.id.rlyt_add1, View.GONE);
            item.setVisibility(R.id.rlyt_add2, View.GONE);
            item.setVisibility(R.id.rlyt_add3, View.GONE);
        }

        private void bindFirstColumn(CommonRcvAdapter.RcvAdapterItem item, final QuotesBean bean, int position) {
            // The price type is read on each bind, so a settings change appears on the next
            // repaint.
            final int showPriceType = SettingData.getInstance(context).getShowPriceType();
            item.setText(R.id.tv_kind_name1, bean.name);
            item.setOnClickListener(R.id.llyt_price1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is the adapter's; it is assumed set, because each quote-row
                    // factory is created with one.
                    clickListener.onQuoteClick(bean);
                }
            });
            setMarginText(bean, (TextView) item.getView(R.id.tv_margin_price1));
            setPriceText(bean, (TextView) item.getView(R.id.tv_buy_price1), showPriceType);
            updateFlashIcon(bean, (ImageView) item.getView(R.id.tv_float1), showPriceType);
            setPercentText(bean, (TextView) item.getView(R.id.tv_margin_price_percent1));
        }

        private void showOneColumn(CommonRcvAdapter.RcvAdapterItem item) {
            item.setVisibility(R.id.llyt_price1, View.VISIBLE);
            item.setVisibility(R.id.llyt_price2, View.GONE);
            item.setVisibility(R.id.llyt_price3, View.GONE);
        }

        private void showTwoColumns(CommonRcvAdapter.RcvAdapterItem item) {
            item.setVisibility(R.id.llyt_price1, View.VISIBLE);
            item.setVisibility(R.id.llyt_price2, View.VISIBLE);
            item.setVisibility(R.id.llyt_price3, View.GONE);
        }

        private void showThreeColumns(CommonRcvAdapter.RcvAdapterItem item) {
            item.setVisibility(R.id.llyt_price1, View.VISIBLE);
            item.setVisibility(R.id.llyt_price2, View.VISIBLE);
            item.setVisibility(R.id.llyt_price3, View.VISIBLE);
        }

        private void bindSecondColumn(final CommonRcvAdapter.RcvAdapterItem item, final QuotesBean bean, int position) {
            final int showPriceType = SettingData.getInstance(context).getShowPriceType();
            item.setText(R.id.tv_kind_name2, bean.name);
            item.setOnClickListener(R.id.llyt_price2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onQuoteClick(bean);
                }
            });
            setMarginText(bean, (TextView) item.getView(R.id.tv_margin_price2));
            setPriceText(bean, (TextView) item.getView(R.id.tv_buy_price2), showPriceType);
            updateFlashIcon(bean, (ImageView) item.getView(R.id.tv_float2), showPriceType);
            setPercentText(bean, (TextView) item.getView(R.id.tv_margin_price_percent2));
        }

        private void bindThirdColumn(final CommonRcvAdapter.RcvAdapterItem item, final QuotesBean bean, int position) {
            final int showPriceType = SettingData.getInstance(context).getShowPriceType();
            item.setText(R.id.tv_kind_name3, bean.name);
            item.setOnClickListener(R.id.llyt_price3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onQuoteClick(bean);
                }
            });
            setMarginText(bean, (TextView) item.getView(R.id.tv_margin_price3));
            setPriceText(bean, (TextView) item.getView(R.id.tv_buy_price3), showPriceType);
            updateFlashIcon(bean, (ImageView) item.getView(R.id.tv_float3), showPriceType);
            setPercentText(bean, (TextView) item.getView(R.id.tv_margin_price_percent3));
        }


        /**
         * A positive change gets a "+" and the up color; zero shows "0.00" in the flat color
         * whatever marginString holds.
         */
        private void setMarginText(QuotesBean bean, TextView textView) {
            textView.setTypeface(normalTypeface);
            if (bean.getMarginDouble() > 0) {
                textView.setTextColor(upColor);
                textView.setText("+" + bean.marginString);
            } else if (bean.getMarginDouble() < 0) {
                textView.setTextColor(downColor);
                textView.setText(bean.marginString);
            } else {
                textView.setText("0.00");
                textView.setTextColor(flatColor);
            }
        }

        /**
         * The price is shown when positive or when the quote is a favorite, otherwise "--". Its
         * color follows the change sign, with the list text color for zero.
         */
        private void setPriceText(QuotesBean bean, TextView textView, int showPriceType) {
            textView.setTypeface(boldTypeface);

            String price = SettingData.getPriceString(bean, showPriceType);
            if (SettingData.getPriceDouble(bean, showPriceType) > 0 || QuotesUtils.isFavorite(bean.getId(), context)) {
                textView.setText(price);
            } else {
                textView.setText("--");
            }

            if (bean.getMarginDouble() > 0) {
                textView.setTextColor(upColor);
            } else if (bean.getMarginDouble() < 0) {
                textView.setTextColor(downColor);
            } else {
                textView.setTextColor(listTextColor);
            }
        }

        /**
         * The "%" is stripped from mp before SafeNumber.round to 2 places and added back after.
         * Only the negative branch catches a parse failure and keeps the stripped text.
         */
        private void setPercentText(QuotesBean bean, TextView textView) {
            textView.setTypeface(normalTypeface);
            if (bean.getMarginDouble() > 0) {
                textView.setText("+" + SafeNumber.round(bean.mp.replace("%", ""), 2) + "%");
                textView.setTextColor(upColor);
            } else if (bean.getMarginDouble() < 0) {
                String percent = bean.mp.replace("%", "");
                try {
                    percent = SafeNumber.round(bean.mp.replace("%", ""), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                textView.setText(percent + "%");
                textView.setTextColor(downColor);
            } else {
                textView.setText("0.00%");
                textView.setTextColor(flatColor);
            }
        }


        /**
         * Flashes only when the change is non-zero and a previous price exists that differs. The
         * first bind of a name (lastPrice -1) never flashes, and the current price is stored for
         * the next bind.
         */
        private void updateFlashIcon(QuotesBean bean, ImageView floatText, int showPriceType) {
            double priceDouble = SettingData.getPriceDouble(bean, showPriceType);
            double lastPrice = -1;
            if (lastPrices.containsKey(bean.name)) {
                Double value = lastPrices.get(bean.name);
                if (value != null) {
                    lastPrice = value;
                }
            }
            if (bean.getMarginDouble() > 0) {
                floatText.setBackgroundColor(upColor);
                // For example, if 10.5 was stored and 10.6 arrives with a positive change, the
                // strip gets the up color and flashes.
                if(priceDouble != lastPrice && lastPrice != -1){
                    flashView(floatText);
                } else {
                    floatText.setVisibility(View.GONE);
                }
            } else if (bean.getMarginDouble() < 0) {
                floatText.setBackgroundColor(downColor);
                if(priceDouble != lastPrice && lastPrice != -1){
                    flashView(floatText);
                } else {
                    floatText.setVisibility(View.GONE);
                }
            } else {
                floatText.setVisibility(View.GONE);
            }
            lastPrices.put(bean.name, priceDouble);
        }

        /**
         * 换肤，颜色更新
         */
        public void refreshColors(Context context) {
            // The enabled flag swaps which of the two skin colors means up and which means down.
            if (SettingData.getInstance(context).isColorEnabled()) {
                upColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
                downColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            } else {
                downColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
                upColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            }
            flatColor = context.getResources().getColor(R.color.tr_main_color_gray);
            listTextColor = context.getResources().getColor(R.color.q_list_text_color);
        }

        /**
         * Fades the strip from alpha 0 to 0.3 over 200 ms and back to 0 over 600 ms; it stays
         * VISIBLE, but at alpha 0 after the animation.
         */
        private void flashView(ImageView v) {
            if (v == null)
                return;
            v.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator foreAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 0.3f);
            foreAnimator.setDuration(200);
            ObjectAnimator backAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.3f, 0.0f);
            backAnimator.setDuration(600);
            animatorSet.play(foreAnimator).before(backAnimator);
            animatorSet.start();
        }

    }

    /**
     * Header row showing a bank or sub-type name with an icon loaded by Glide from a fixed base
     * path plus the entry id.
     */
    static class BankNameItemFactory implements AdapterItem<BankVarietyBean> {
        private Context context;
        private CommonRcvAdapter.RcvAdapterItem itemHolder;

        public BankNameItemFactory(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_bank_name_variety;
        }

        @Override
        public void bindView(View view) {
        }

        @Override
        public void handleData(Object holder, BankVarietyBean bankVarietyBean, int position) {
            itemHolder = (CommonRcvAdapter.RcvAdapterItem) holder;

            String text = bankVarietyBean.bankName;
            if (!TextUtils.isEmpty(text)){
                itemHolder.setText(R.id.tv_bank, text);
            }
            // The row at adapter position 1 hides its top divider; every other header shows it.
            if (position == 1){
                itemHolder.setVisibility(R.id.v_top, View.GONE);
            } else {
                itemHolder.setVisibility(R.id.v_top, View.VISIBLE);
            }

            String imgString = "https://cdn.example/TypeQuotesIcon/" + bankVarietyBean.id + ".png";
            Glide.with(context).load(imgString).into((ImageView)itemHolder.getView(R.id.iv_bank));
        }

        @Override
        public void recycle() {

        }
    }

    /**
     * Tab in the horizontal strip, one quarter of the screen wide, so four tabs fill the width.
     */
    static class ForwardItemFactory implements AdapterItem<BankVarietyBean>{
        private int itemCount;
        private Context context;
        private Typeface boldTypeface;
        private int selectedPosition;

        public ForwardItemFactory(Context context, int itemCount) {
            this.itemCount = itemCount;
            this.context = context;
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_bold.ttf");
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_quote_forword;
        }

        @Override
        public void bindView(View view) {
            // A view without layout params gets new ones 36 dp high; the width is forced to a
            // quarter of the screen either way.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ScreenMetrics.screenWidth / 4, CommonUtils.dpToPx(AppContext.getContext(), 36.0f));
            }
            layoutParams.width = ScreenMetrics.screenWidth / 4;
            view.setLayoutParams(layoutParams);
        }

        @Override
        public void handleData(Object holder, BankVarietyBean bankVarietyBean, int position) {
            CommonRcvAdapter.RcvAdapterItem forwardItem = (CommonRcvAdapter.RcvAdapterItem) holder;
            forwardItem.setText(R.id.tv_quote, bankVarietyBean.bankName);

            // A selected tab gets a drawable for its place: the first tab (0), the last (itemCount
            // - 1) or a middle one, plus bold white text. All other tabs clear the background and
            // use the default typeface.
            if (selectedPosition == position) {
                if (position == 0) {
                    forwardItem.getView(R.id.tv_quote).setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_first_conner);
                } else if (position == itemCount - 1) {
                    forwardItem.getView(R.id.tv_quote).setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_last_conner);
                } else {
                    forwardItem.getView(R.id.tv_quote).setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_conner);
                }
                ((TextView) forwardItem.getView(R.id.tv_quote)).setTypeface(boldTypeface);
                ((TextView) forwardItem.getView(R.id.tv_quote)).setTextColor(ContextCompat.getColor(context, R.color.public_white_color));
            } else {
                forwardItem.getView(R.id.tv_quote).setBackground(null);
                ((TextView) forwardItem.getView(R.id.tv_quote)).setTypeface(Typeface.DEFAULT);
                ((TextView) forwardItem.getView(R.id.tv_quote)).setTextColor(ContextCompat.getColor(context, R.color.public_blue_color_80));
            }
        }

        @Override
        public void recycle() {
        }
    }
}
