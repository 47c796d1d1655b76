/*
 * Shows the user's custom quote list with pull-to-refresh, sorting by price or margin, reminder
 * markers and live price pushes. Quotes come from three sources: a cache read on a background
 * thread, a signed batch HTTP request, and a push subscription whose callback changes the listed
 * beans in place. Each source ends by sending a numbered message to FragmentHandler, which copies
 * the data into quotesList and normalQuotesList and redraws through updateAdapter on the handler's
 * thread. positionMap maps a quote id to its row in quotesList and is rebuilt after loads and
 * sorts, so pushed updates find their row. On resume the push callback is set and the cache is
 * loaded, which subscribes to the cached ids; on pause the subscription is dropped.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.DataView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.event.QuoteSortEvent;
import org.veltarel.finance.quotes.list.adapter.CustomQuoteAdapter;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.finance.quotes.presenter.AllRemindPresenter;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;

public class AllQuotesCustomFragment extends BaseFragment implements  DataView<List<AllRemindItemModelInfo>> {
    /**
     * Prefs-backed helper, used here to clear the margin label and to choose whether margin
     * sorting compares absolute margin or margin percent.
     */
    private SharedPrefsCache marginHelper;

    private Context appContext;
    @BindView(R.id.list_view)
    PullToRefreshListView listView;

    private CustomQuoteAdapter adapter;
    /**
     * Time in ms of the last redraw request from fresh HTTP data or a push update; push redraws
     * are throttled against it.
     */
    long lastUpdateTime;
    /**
     * Push source for quotes: it gets its callback on resume, is subscribed after each cache load,
     * is unsubscribed on pause and is released on destroy.
     */
    private DataGenerator<QuotesBean> quotesPusher;
    @BindView(R.id.iv_loading_pic)
    ImageView ivLoadingPic;

    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;

    @BindView(R.id.ll_margin_sort)
    LinearLayout ll_margin_sort;

    @BindView(R.id.ll_price_sort)
    LinearLayout ll_price_sort;

    @BindView(R.id.tv_priceType)
    TextView tv_priceType;

    @BindView(R.id.tv_margin)
    TextView tv_margin;

    @BindView(R.id.iv_priceSort)
    ImageView iv_priceSort;

    @BindView(R.id.iv_marginSort)
    ImageView iv_marginSort;

    @BindView(R.id.cl_list_top)
    LinearLayout cl_list_top;

    private SettingData settingData;

    /**
     * Rows as displayed, possibly reordered by sortQuotes. It holds the same bean objects as
     * normalQuotesList, so an in-place change through one list is seen in the other.
     */
    private ArrayList<QuotesBean> quotesList = new ArrayList<>();
    /**
     * Rows in load order, kept so the "normal" sort type can restore the original order after a
     * price or margin sort.
     */
    private ArrayList<QuotesBean> normalQuotesList = new ArrayList<>();
    /**
     * Ids in cached order, passed to QuoteService.subscribe. They are replaced on the background
     * thread and read on the handler thread, both under the fragment's monitor.
     */
    private ArrayList<String> sortedIds = new ArrayList<>();
    /** 数据获取失败的次数,超过三次时提示一次并重新计数 */
    private int errorCount = 0;
    /**
     * Quote id to its row index in quotesList. It is synchronized because the background cache
     * loader, the push callback and sortQuotes all write to it.
     */
    private Map<String, Integer> positionMap = Collections.synchronizedMap(new ArrayMap<String, Integer>());
    private CustomQuotesData customQuotesData;
    /**
     * One of the values handled in sortQuotes ("normal", "price_up", "price_down", "margin_up",
     * "margin_down"); any other value leaves the order of quotesList unchanged.
     */
    private String sortType = "normal";

    @BindView(R.id.ictv_switch)
    TextView ictvSwitch;

    /**
     * Ids last requested over HTTP by the push callback; the switch button hands them to the
     * horizontal list screen.
     */
    private List<String> stockIds = new ArrayList<>();

    @BindView(R.id.netWork)
    NestedNetworkFailureLayout netWork;
    /**
     * Retry button inside the failure layout, looked up on the first failure and then reused.
     */
    private Button networkFailureButton;

    /**
     * Reminder entries from the presenter; a quote whose id matches one of them gets a visible
     * reminder marker.
     */
    private ArrayList<AllRemindItemModelInfo> remindItems=new ArrayList<>();

    public AllQuotesCustomFragment() {

    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any background load or push callback posts to it.
        handler = new FragmentHandler(this);
        // Registers for QuoteRefreshEvent and QuoteSortEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        marginHelper = SharedPrefsCache.getInstance(getActivity().getApplicationContext());
        settingData = SettingData.getInstance(getActivity().getApplicationContext());
        customQuotesData = CustomQuotesData.getInstance(getActivity().getApplicationContext());
        LogUtil.info("","");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote;
    }

    /**
     * Created in onCreate, so it runs every list update on that thread's looper. It holds the
     * fragment only weakly, so pending messages don't keep a destroyed fragment alive.
     */
    static class FragmentHandler extends Handler {
        WeakReference<AllQuotesCustomFragment> fragmentRef;

        FragmentHandler(AllQuotesCustomFragment pTickerFragment) {
            fragmentRef = new WeakReference<>(pTickerFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            AllQuotesCustomFragment theFragment = fragmentRef.get();

            // Drops the message once the fragment is gone, its activity is finishing, or the views
            // are unbound (ivLoadingPic is null).
            if (theFragment == null || theFragment.getActivity() == null
                    || theFragment.getActivity().isFinishing() || theFragment.ivLoadingPic == null) {
                return;
            }
            switch (msg.what) {
                // Fresh HTTP data: replaces both lists, resets the failure count, hides the
                // loading views and redraws with sorting applied.
                case 5:
                    theFragment.quotesList.clear();
                    theFragment.quotesList.addAll((ArrayList<QuotesBean>) msg.obj);

                    theFragment.normalQuotesList.clear();
                    theFragment.normalQuotesList.addAll((ArrayList<QuotesBean>) msg.obj);

                    theFragment.errorCount = 0;
                    theFragment.ivLoadingPic.setVisibility(View.GONE);
                    theFragment.ivLoadingPic.setImageDrawable(null);
                    theFragment.ll_loading.setVisibility(View.GONE);
                    theFragment.updateAdapter(theFragment.quotesList, false);
                    theFragment.listView.onRefreshComplete();
                    break;
                // Cache load: replaces the lists in the same way and also subscribes the pusher to
                // sortedIds. arg1 is 1 only for a pull-to-refresh load, which must end the refresh
                // animation.
                case 1:
                    theFragment.quotesList.clear();
                    theFragment.quotesList.addAll((ArrayList<QuotesBean>) msg.obj);

                    theFragment.normalQuotesList.clear();
                    theFragment.normalQuotesList.addAll((ArrayList<QuotesBean>) msg.obj);

                    if (msg.arg1 == 1) {
                        theFragment.listView.onRefreshComplete();
                    }
                    theFragment.updateAdapter(theFragment.quotesList, false);

                    // Uses the same monitor as the writer in loadQuotesFromCache, so the
                    // subscription reads the id list the background loader set most recently.
                    synchronized (theFragment) {
                        QuoteService.subscribe(theFragment.getActivity(),theFragment.quotesPusher,theFragment.sortedIds);
                    }
                    theFragment.ivLoadingPic.setVisibility(View.GONE);
                    theFragment.ivLoadingPic.setImageDrawable(null);
                    theFragment.ll_loading.setVisibility(View.GONE);
                    break;

                // Push update: the beans were already changed in place, so this only redraws.
                // Passing true skips sortQuotes, which keeps rows where they are.
                case 2:
                    theFragment.errorCount = 0;
                    theFragment.ivLoadingPic.setVisibility(View.GONE);
                    theFragment.ivLoadingPic.setImageDrawable(null);

                    theFragment.ll_loading.setVisibility(View.GONE);

                    theFragment.updateAdapter(theFragment.quotesList, true);
                    theFragment.listView.onRefreshComplete();
                    break;
                // Failure from HTTP, from a bad response status or from an empty push. Each one
                // increments errorCount, and messages 5 and 2 reset it. Example: counts 1, 2 and 3
                // stay silent; at 4 a toast shows and the count goes back to 0.
                case 3:

                    theFragment.ll_loading.setVisibility(View.GONE);
                    theFragment.ivLoadingPic.setVisibility(View.GONE);
                    theFragment.ivLoadingPic.setImageDrawable(null);

                    theFragment.listView.onRefreshComplete();
                    theFragment.errorCount++;
                    if (theFragment.errorCount > 3) {
                        ToastUtils.show(theFragment.getActivity().getApplicationContext(),
                                "");
                        theFragment.errorCount = 0;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private FragmentHandler handler;

    /**
     * Presenter that loads the reminder list; its results arrive in showData or showMessage.
     */
    public AllRemindPresenter buildPresenter(){
       return new AllRemindPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        appContext = getActivity().getApplicationContext();
        // Created each time the views are set up; its callback is attached later, in
        // resumeQuotesPush.
        quotesPusher = DataGenerator.create(getActivity().getApplicationContext(),QuotesBean.class);

        ((ListView) listView.getRefreshableView()).setSelector(R.color.public_trans);
        ((ListView) listView.getRefreshableView())
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                            int index, long arg3) {
                        // Click positions are one ahead of adapter indexes, so the quote used is
                        // index - 1, and an index equal to the adapter count opens the edit
                        // screen. Example: with a count of 3, index 3 opens the editor and index 2
                        // opens quote 1.
                        if (adapter != null
                                && adapter.getCount() > (index - 1)) {
                            if (index >= adapter.getCount()) {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
                                Intent intent = new Intent(getActivity(),
                                        CustomQuoteEditActivity.class);
                                startActivity(intent);
                            } else {
                                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
                                QuotesBean bean = adapter
                                        .getQuote(index - 1);
                                // A null bean ends the tap without opening anything.
                                if (bean == null) {
                                    return;
                                }
                                Intent intent = new Intent(getActivity(),
                                        QuotesTradeActivity.class);
                                intent.putExtra("",
                                        bean.getId());
                                // The trade screen receives the displayed list and the tapped
                                // quote's position in it. Both come from quotesList, which is also
                                // the list the adapter was given.
                                intent.putParcelableArrayListExtra(
                                        "beans",
                                        QuotesUtils.asQuoteList(quotesList));
                                intent.putExtra(
                                        "index",
                                        index - 1);
                                intent.putExtra(
                                        "quotesBean",
                                        bean);
                                startActivity(intent);
                            }
                        }

                    }
                });

        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Reloads from cache with force set, so message 1 ends the refresh animation; the
                // reminders are reloaded too.
                loadQuotesFromCache(true);
                ((AllRemindPresenter)presenter).loadAllRemind();
            }
        });

        // Shows the loading image only while no quotes are held yet.
        if (quotesList.size() <= 0) {
            ivLoadingPic.setImageDrawable(getResources().getDrawable(
                    R.drawable.bg_logo_news_loading));
            ivLoadingPic.setVisibility(View.VISIBLE);
        } else {
            ivLoadingPic.setVisibility(View.GONE);
            ivLoadingPic.setImageDrawable(null);
        }

        // Each header cycles its own sort type in settings. The posted QuoteSortEvent then reads
        // the new type back and re-sorts.
        ll_price_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingData.cycleQuoteSortType(0);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });
        ll_margin_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingData.cycleQuoteSortType(1);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });

        ictvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stockIds is reassigned by the push callback; this keeps the list passed to the
                // switch screen non-null.
                if (stockIds == null) {
                    stockIds = new ArrayList<>();
                }
                QuotesHorizontalListActivity.startShowStock(getContext(), stockIds,true);
            }
        });
    }

    /**
     * 请求行情数据
     */
    private void requestBatchQuotes(final JSONArray pIds) {
        // Builds a signed "GetBatchQuotes" request for the given ids; results come back through
        // the callback below.
        RequestParams request = new RequestParams("GetBatchQuotes");
        request.put("ids", pIds.toString());
        request.put("from", "AllQuotesCustomFragment");

        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(
                        getActivity().getApplicationContext(), request),
                request, QuotesModelInfo.class,
                new HttpRequests.ResultCallback() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is handled like empty data and posts failure message 3.
                        updateListData(null);
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((QuotesModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((QuotesModelInfo) response);
                    }

                    // Status 1000 with non-empty data is cached and then applied on a background
                    // thread. Status 1000 with empty data, or a null response, does nothing. Any
                    // other status, or null data, posts a failure.
                    public void handleAsyncResponse(final QuotesModelInfo response) {
                        if (response == null) {
                            return;
                        }

                        if (response.status == 1000 && response.data != null) {
                            if (!response.data.isEmpty()) {

                                // Stores the raw response JSON in CacheData before the quote map
                                // is rebuilt.
                                CacheData.getInstance(getActivity().getApplicationContext()).saveCustomQuotes(GsonHolder.getGson().toJson(response));
                                BackgroundExecutor.getInstance().execute(new Runnable() { // 异步存入缓存并刷新数据
                                    @Override
                                    public void run() {
                                        saveAndShowQuotes(response);
                                    }
                                });
                            }
                        } else {
                            updateListData(null);
                        }
                    }

                    public void handleResponse(QuotesModelInfo response) {
                    }
                });
    }

    /**
     * Runs on a background thread. It replaces the cached quote map with the response, refreshes
     * positionMap from the stored id order, then posts the response list to the handler.
     */
    private void saveAndShowQuotes(QuotesModelInfo pResponse) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Keyed by id in response order. A duplicate id keeps the later bean at the position where
        // the id first appeared.
        LinkedHashMap<String, QuotesBean> quoteMap = new LinkedHashMap<>();

        for (QuotesBean d : pResponse.data) {
            quoteMap.put(d.getId(), d);
        }

        // 写一份within writeLock
        customQuotesData.getWriteLock().lock();
        // Clear, add and save all happen under the write lock, so readers never see a
        // half-replaced map. The read lock is taken before the write lock is released, so no other
        // writer can change the map before the ids are read below.
        try {
            customQuotesData.clearQuotes();
            customQuotesData.addAllQuotes(quoteMap);
            customQuotesData.saveToCache(quoteMap);

            // 不退出writeLock的情况下获取 read Lock
            customQuotesData.getReadLock().lock();
        } finally {
            customQuotesData.getWriteLock().unlock();
        }

        // This positionMap follows the cached id order; sortQuotes rebuilds it for the displayed
        // order when message 5 is handled.
        try {
            final LinkedHashMap<String, QuotesBean> originalQuotes = customQuotesData
                    .getQuotes();
            final JSONArray ids = customQuotesData.getIdsArray();
            final int size = originalQuotes.size();
            for (int i = 0; i < size; i++) {
                // An index past the end of the ids array throws JSONException, which is caught
                // below and skips updateListData.
                positionMap.put(ids.getString(i), i);
            }

            updateListData(pResponse.data);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Releases the read lock taken inside the write-locked block, on every path.
            customQuotesData.getReadLock().unlock();
        }

    }

    /**
     * Non-empty data posts message 5 and stamps lastUpdateTime; null or empty data posts failure
     * message 3.
     */
    private void updateListData(ArrayList<QuotesBean> data) {
        if (data != null && data.size() > 0) {
            handler.obtainMessage(5, data).sendToTarget();
            lastUpdateTime = System.currentTimeMillis();
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    /**
     * 从数据库加载数据
     * 
     * @param pForce
     *            是否强制刷新(模拟下拉操作)
     */
    private void loadQuotesFromCache(final boolean pForce) {

        // netWork is a bound view, so null here means the views are gone and there is nothing to
        // show.
        if (netWork == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        final Context context = getActivity().getApplicationContext();
        if (!listView.isRefreshing()) {
            quotesList.size();
        }

        // Reads on a background thread, then hands the rows to the handler as message 1.
        BackgroundExecutor.getInstance().execute(new Runnable() { // 异步读取缓存并刷新数据

                    @Override
                    public void run() {
                        // Fetches the shared instance again, using the application context
                        // captured before leaving the main thread.
                        customQuotesData = CustomQuotesData
                                .getInstance(context.getApplicationContext());

                final LinkedHashMap<String, QuotesBean> originalQuotes = new LinkedHashMap<>();
                final ArrayList<QuotesBean> data = new ArrayList<>();

                        customQuotesData.getReadLock().lock();
                        try {
                            // Copies the map under the read lock. Rows follow the order of the ids
                            // array, not the map's own order.
                            originalQuotes.putAll(customQuotesData.getQuotes());
                            JSONArray ids = customQuotesData.getIdsArray();
                            final int size = originalQuotes.size();
                            for (int i = 0; i < size; i++) {
                                data.add(originalQuotes.get(ids.getString(i)));
                                positionMap.put(ids.getString(i), i);
                            }
                            // Replaced under the fragment monitor; handler case 1 reads it under
                            // the same monitor when subscribing.
                            synchronized (AllQuotesCustomFragment.this) {
                                sortedIds = CommonUtils.toStringList(ids);
                            }
                            // 节省空间
                            data.trimToSize();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            customQuotesData.getReadLock().unlock();
                        }
                        // arg1 carries pForce as 1 or 0. Message 1 is sent even after a
                        // JSONException, with whatever rows were read before it.
                        handler.obtainMessage(1, pForce ? 1 : 0, 0, data)
                                .sendToTarget();
                    }
                });

    }

    /**
     * When sort is false, the list is first re-sorted by sortType through sortQuotes, which also
     * rebuilds positionMap. The first call creates the adapter and shows either the list or the
     * failure layout, depending on whether the cache holds any quotes; later calls decide by
     * whether data is empty.
     */
    private void updateAdapter(ArrayList<QuotesBean> data, boolean sort) {
        if (listView == null)
            return;

        if (!sort) {
            // With no rows, normalQuotesList is emptied too, so a "normal" sort cannot bring back
            // old rows.
            if (data.size() == 0) {
                normalQuotesList.clear();
            }

            sortQuotes();
        }

        cl_list_top.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new CustomQuoteAdapter(getActivity());
            adapter.setShowFooter(true);

            if (quotesList != null) {
                if (customQuotesData.getQuotes().isEmpty()) {
                    showNetworkFailure();
                } else {
                    // Reminder flags are set before applyRemindFlags calls setQuotes, so the first
                    // draw already shows the markers.
                    applyRemindFlags(data, remindItems);
                    showListContent();
                }
            }
            // Colours are applied before the adapter is attached on first use, and before
            // notifyDataSetChanged on later calls.
            adapter.applyColorScheme(getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.applyColorScheme(getActivity());
            if (data != null) {
                if (data.size() == 0) {
                    showNetworkFailure();
                } else {

                    applyRemindFlags(data, remindItems);
                    showListContent();
                }
            }

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Switches to the failure layout with a button that opens the variety search, and hides the
     * list and its header.
     */
    private void showNetworkFailure() {
        netWork.setStatus(1);
        if (networkFailureButton == null) {
            // Looked up once and kept; the click listener below is set again on every call.
            networkFailureButton = netWork.findViewById(R.id.btn_network_failure);
            networkFailureButton.setText("");
        }
        networkFailureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startFragment(getContext(), QuoteSearchVarietyFragment.class.getName());
            }
        });

        networkFailureButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        cl_list_top.setVisibility(View.GONE);
    }

    /**
     * netWork gets status 3 when content shows, and status 1 in showNetworkFailure.
     */
    private void showListContent() {
        listView.setVisibility(View.VISIBLE);
        cl_list_top.setVisibility(View.VISIBLE);
        netWork.setStatus(3);
    }


    /**
     * EventBus handler: clears the margin label, then re-sorts and redraws with the current sort
     * type.
     */
    public void onEvent(QuoteRefreshEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (marginHelper != null) {
            marginHelper.clearTextView(tv_margin);
        }

        updateAdapter(quotesList,false);
    }


    /**
     *
     * @param pSortEvent 行情排序变化
     */
    public void onEvent(QuoteSortEvent pSortEvent) {
        // Reads back the sort type the header click just cycled, updates both sort icons, then
        // re-sorts and redraws.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (settingData != null) {
            sortType = settingData.getQuoteSortType();
            settingData.setSortIcons(iv_priceSort, iv_marginSort);
        }
        updateAdapter(quotesList,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts pushes and a reload when the fragment resumes; onPause stops them.
        resumeQuotesPush();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseQuotesPush();
    }

    public void pauseQuotesPush() {
        if (getActivity() != null && quotesPusher!=null) {
            LogUtil.debug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
            // Stops pushes while paused. resumeQuotesPush subscribes again through the cache load.
            QuoteService.unsubscribe(getActivity(), quotesPusher);
        }
    }

    /**
     * 恢复行情更新
     */
    public void resumeQuotesPush() {
        // handler stays null until onCreate runs.
        if (getActivity() != null && handler != null) {
            LogUtil.debug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");

            ((AllRemindPresenter)presenter).loadAllRemind();

            // Set again on each resume.
            quotesPusher.setCallback(new QuoteCallback<QuotesBean>() {
                @Override
                public void onQuoteUpdate(ArrayList<String> pQuotes, QuotesBean bean) {
                    // A pushed bean is applied only when rows exist and positionMap knows its id.
                    // The isStock and exchangeId fields, if the push left them empty, are filled
                    // from the existing row first, so the row keeps them after the copy.
                    if (bean != null && quotesList.size() > 0) {
                        // 更新quotesList中对应的行情
                        if (positionMap.containsKey(bean.id)) {
                            if (TextUtils.isEmpty(bean.isStock)) {
                                bean.isStock = quotesList.get(positionMap.get(bean.id)).isStock;
                            }
                            if (TextUtils.isEmpty(bean.exchangeId)) {
                                bean.exchangeId = quotesList.get(positionMap.get(bean.id)).exchangeId;
                            }
                            // cloneBean writes into the row object itself, which normalQuotesList
                            // shares, so both orders see the new price.
                            quotesList.get(positionMap.get(bean.id)).cloneBean(
                                    bean);

                            // 实时更新内存中的hashmap
                            customQuotesData.addQuote(bean);

                            // The cache is persisted on every applied push.
                            customQuotesData.persist();
                        }

                        // Redraws at most once per 500 ms. Example: with the last redraw more than
                        // 500 ms earlier, pushes at 0, 200 and 600 ms post redraws at 0 and 600
                        // only; the change from 200 ms appears in the 600 ms redraw.
                        if (System.currentTimeMillis() - lastUpdateTime > 500) {
                            handler.obtainMessage(2).sendToTarget();
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    } else {
                        // A null bean, or a push arriving while the list is empty, counts as a
                        // failure.
                        handler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onHttpQuotesRequest(ArrayList<String> quoteIds) {
                    // The pusher asks for an HTTP snapshot of these ids; they are also kept for
                    // the switch screen.
                    requestBatchQuotes(new JSONArray(quoteIds));
                    stockIds=quoteIds;
                }
            });

            // The cache load runs 400 ms after resume, and the message 1 it posts subscribes the
            // pusher to the cached ids.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadQuotesFromCache(false);
                }
            }, 400);

            if (adapter != null) {
                adapter.applyColorScheme(getActivity().getApplicationContext());
            }

            if (marginHelper != null) {
                marginHelper.clearTextView(tv_margin);
            }

            // Reapplies the price label, the stored sort type and the sort icons, which may have
            // changed while the fragment was paused.
            if (settingData != null) {
                settingData.setPriceTypeLabel(tv_priceType);
                sortType = settingData.getQuoteSortType();
                settingData.setSortIcons(iv_priceSort, iv_marginSort);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases the pusher, which ends pushes for this fragment.
        EventBus.getDefault().unregister(this);
        quotesPusher.release();
        super.onDestroy();
        LogUtil.info("","");
    }


    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * Keeps the reminder list. Flags are applied now only if the adapter already shows quotes;
     * otherwise the next updateAdapter applies them. A null list clears the reminders.
     */
    @Override
    public void showData(List<AllRemindItemModelInfo> infos) {

        if (infos != null) {
            remindItems = (ArrayList<AllRemindItemModelInfo>) infos;
            if(adapter!=null&&adapter.getQuotes()!=null&&adapter.getQuotes().size()!=0){
                applyRemindFlags(quotesList, remindItems);
            }

        } else {
            remindItems.clear();
        }

    }

    @Override
    public void showMessage(String pMsg) {
        // A presenter message leaves the reminders empty, so later redraws mark no quotes.
        remindItems.clear();
    }


    /**
     * Checks each quote against each reminder and marks those whose id equals the reminder's quote
     * id, then hands the list to the adapter. This method only ever sets the flag to VISIBLE.
     */
    private void applyRemindFlags(ArrayList<QuotesBean> pQuotes, ArrayList<AllRemindItemModelInfo> pReminds){

        // With no reminders, the quotes go to the adapter unchanged.
        if(pReminds.size()==0){
            adapter.setQuotes(pQuotes);
            return;
        }

        //当提醒的数据不为空时
        for (int i = 0; i < pQuotes.size(); i++) {
            for (int j = 0; j < pReminds.size(); j++) {
                if (TextUtils.equals(pQuotes.get(i).id,pReminds.get(j).getQid())) {
                    //当quote的id 与 提醒里的id 相同时显示提醒标记
                    pQuotes.get(i).remindIsVisible=View.VISIBLE;
                }

            }
        }
        adapter.setQuotes(pQuotes);

}

    /**
     * Reorders quotesList in place by sortType, then rebuilds positionMap so push updates land on
     * the right rows. "normal" copies normalQuotesList back instead of sorting.
     */
    private void sortQuotes(){
        LogUtil.warn("sort");
        switch (sortType){
            case "normal":
                quotesList.clear();
                quotesList.addAll(normalQuotesList);
                break;
            case "price_up":
                // Ascending by current price, with zero prices kept last. Example: prices 5, 0, 2
                // sort as 2, 5, 0.
                Collections.sort(quotesList, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean t0, QuotesBean t1) {
                        if (settingData.getCurrentPrice(t0) == 0 && settingData.getCurrentPrice(t1) == 0) {
                            return 0;
                        }

                        if (settingData.getCurrentPrice(t0) == 0) {
                            return 1;
                        }

                        if (settingData.getCurrentPrice(t1) == 0) {
                            return -1;
                        }

                        double compare = settingData.getCurrentPrice(t0) - settingData.getCurrentPrice(t1);
                        if (compare > 0) {
                            return 1;
                        } else if (compare < 0) {
                            return -1;
                        }

                        return 0;
                    }
                });
                break;
            case "price_down":
                // Descending by current price, with zero prices still last. Example: prices 5, 0,
                // 2 sort as 5, 2, 0.
                Collections.sort(quotesList, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean t0, QuotesBean t1) {
                        if (settingData.getCurrentPrice(t0) == 0 && settingData.getCurrentPrice(t1) == 0) {
                            return 0;
                        }

                        if (settingData.getCurrentPrice(t0) == 0) {
                            return 1;
                        }

                        if (settingData.getCurrentPrice(t1) == 0) {
                            return -1;
                        }

                        double compare = settingData.getCurrentPrice(t0) - settingData.getCurrentPrice(t1);
                        if (compare > 0) {
                            return -1;
                        } else if (compare < 0) {
                            return 1;
                        }

                        return 0;
                    }
                });
                break;
            case "margin_up":
                // Quotes whose current price is zero go last. The rest sort ascending by absolute
                // margin when isShowMargin is true, otherwise by margin percent.
                Collections.sort(quotesList, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean t0, QuotesBean t1) {
                        if (settingData.getCurrentPrice(t0) == 0 && settingData.getCurrentPrice(t1) == 0) {
                            return 0;
                        }

                        if (settingData.getCurrentPrice(t0) == 0) {
                            return 1;
                        }

                        if (settingData.getCurrentPrice(t1) == 0) {
                            return -1;
                        }

                        double t0Percent;
                        double t1Percent;
                        if (marginHelper.isShowMargin()) {
                            t0Percent = t0.getMarginDouble();
                            t1Percent = t1.getMarginDouble();
                        } else {
                            t0Percent = t0.getMarginPercentDouble();
                            t1Percent = t1.getMarginPercentDouble();
                        }


                        double compare = t0Percent - t1Percent;
                        if (compare > 0) {
                            return 1;
                        } else if (compare < 0) {
                            return -1;
                        }

                        return 0;
                    }
                });
                break;
            case "margin_down":
                // Same as margin_up but descending; zero-price rows still go last.
                Collections.sort(quotesList, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean t0, QuotesBean t1) {
                        if (settingData.getCurrentPrice(t0) == 0 && settingData.getCurrentPrice(t1) == 0) {
                            return 0;
                        }

                        if (settingData.getCurrentPrice(t0) == 0) {
                            return 1;
                        }

                        if (settingData.getCurrentPrice(t1) == 0) {
                            return -1;
                        }

                        double t0Percent;
                        double t1Percent;
                        if (marginHelper.isShowMargin()) {
                            t0Percent = t0.getMarginDouble();
                            t1Percent = t1.getMarginDouble();
                        } else {
                            t0Percent = t0.getMarginPercentDouble();
                            t1Percent = t1.getMarginPercentDouble();
                        }


                        double compare = t0Percent - t1Percent;
                        if (compare > 0) {
                            return -1;
                        } else if (compare < 0) {
                            return 1;
                        }

                        return 0;
                    }
                });
                break;
            default:
                break;
        }

        // Rebuilt after every branch, including "normal" and unknown types, so indexes always
        // match the current order of quotesList.
        positionMap.clear();
        for (int i = 0; i < quotesList.size(); i++) {
            positionMap.put(quotesList.get(i).id, i);
        }

    }
}
