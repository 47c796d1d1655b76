/*
 * Shows a pull-to-refresh list of futures quotes for the type named in the launching Intent, split
 * into category tabs. On each resume, pull or retry, the presenter loads the type data. The result
 * comes back through showParentTypes, which posts it to UiHandler. On the UI side the handler
 * stores the full bean, keeps an unsorted copy in typeList, rebuilds the tabs and fills the list
 * with the selected tab only. After a full load it subscribes the shown quote ids to QuoteService,
 * whose ticks reach QuotesCallback and patch the adapter's rows in place. Sorting follows the mode
 * kept in SettingData and is reapplied when a QuoteSortEvent or QuoteRefreshEvent arrives over
 * EventBus.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.QuoteRefreshEvent;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.event.QuoteSortEvent;
import org.veltarel.finance.quotes.list.adapter.GroupedQuoteAdapter;
import org.veltarel.finance.quotes.list.presenter.FutureTypeQuotesPresenter;
import org.veltarel.finance.quotes.list.module.ParentTypeBean;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.view.ParentTypeView;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.QuotesUtils;

public class FutureQuoteFragment extends BaseFragment implements ParentTypeView {

    /**
     * Host activity cached in initViews; used as the Intent source for the trade screen and as the
     * adapter's context.
     */
    private Activity activity;
    private Context appContext;
    /**
     * Read from the launching Intent's "typeId" extra and passed to every loadQuoteData call; it
     * stays null when the activity reports no Intent.
     */
    private String typeId;

    @BindView(R2.id.listView)
    PullToRefreshListView listView;// 行情列表
    @BindView(R2.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R2.id.networkFailureLayout)
    LinearLayout networkFailureLayout;// 网络失败界面
    @BindView(R2.id.btnNetWork)
    Button btnNetWork;// 点击刷新按钮
    @BindView(R2.id.segment_button)
    GKDTabLayout segment_button;
    /**
     * Title text, filled from the Intent's "typeName" extra in initViews.
     */
    @BindView(4845)
    TextView tbTvTitle;
    @BindView(R2.id.public_tb_tv_icon1_right)
    TextView tv_titleRight;
    @BindView(R2.id.ll_price_sort)
    LinearLayout ll_price_sort;
    @BindView(R2.id.ll_margin_sort)
    LinearLayout ll_margin_sort;
    @BindView(R2.id.iv_loadingpic)
    ImageView ivLoadingPic;
    @BindView(R2.id.ll_count_fail)
    TextView tvMarketNoneData;// 数据为0的判断界面

    // 排序框
    @BindView(R2.id.tv_priceType)
    TextView tv_priceType;
    @BindView(R2.id.tv_margin)
    TextView tv_margin;
    @BindView(R2.id.cl_list_top)
    LinearLayout cl_list_top;
    @BindView(R2.id.iv_priceSort)
    ImageView iv_priceSort;
    @BindView(R2.id.iv_marginSort)
    ImageView iv_marginSort;
    // 切换合约
    @BindView(R2.id.ictv_switch)
    TextView ictvSwitch;
    /**
     * Built in initViews, so it runs on the looper of the thread that calls initViews; presenter
     * results and quote ticks reach the views only through it.
     */
    private UiHandler uiHandler;
    /**
     * Settings singleton whose clearTextView resets the margin column header and whose
     * isShowMargin picks the margin sort key.
     */
    private SharedPrefsCache marginManager;
    private SettingData settingData;

    /**
     * Lifecycle: created in initQuotesSubscription, subscribed in subscribeQuotes, unsubscribed in
     * onPause and released in onDestroy.
     */
    private DataGenerator<QuotesBean> quotesRequester;
    /**
     * Replaced by every presenter result in UiHandler; sortQuotes then reorders or rebuilds its
     * per-type quote lists in place.
     */
    private ParentTypeBean parentTypeBean = new ParentTypeBean();// 各个品种分类详情
    /**
     * Fresh TypeBean copies with new lists in delivery order, sharing the same QuotesBean objects;
     * the "normal" sort mode rebuilds parentTypeBean from them.
     */
    private List<TypeBean> typeList = new ArrayList<>();// 各个品种分类大类  标题

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter on the application context, so the presenter holds no reference to the
     * activity.
     */
    public FutureTypeQuotesPresenter buildPresenter() {
        return new FutureTypeQuotesPresenter(getActivity().getApplicationContext());
    }

    /**
     * Holds only the selected tab's type plus an id-to-row map that QuotesCallback uses to locate
     * the row a tick belongs to.
     */
    private ParentTypeBean sortedParentTypeBean = new ParentTypeBean();// 排序后的实体
    private GroupedQuoteAdapter adapter;
    /**
     * Index into parentTypeBean's type list and into the tab titles from getTypeNames; both use
     * the same order.
     */
    private int typeIndex = 0;
    /**
     * Time in milliseconds of the last redraw request from QuotesCallback, used for its 500 ms
     * throttle.
     */
    private long lastRefreshTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_future_quote;
    }

    /**
     * One of "normal", "price_up", "price_down", "margin_up" or "margin_down" as read from
     * SettingData; any other value hits the default branch of sortQuotes and leaves the order
     * unchanged.
     */
    private String sortMode = "normal";

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {

        activity = getActivity();
        appContext = this.getContext().getApplicationContext();
        // The handler and both singletons must exist before anything posts to or reads them, so
        // they are set before EventBus registration and the listeners.
        uiHandler = new UiHandler(this);

        marginManager = SharedPrefsCache.getInstance(appContext);
        settingData = SettingData.getInstance(appContext);

        if (getActivity().getIntent() != null) {
            typeId = getActivity().getIntent().getStringExtra("typeId");
            String typeName = getActivity().getIntent().getStringExtra("typeName");
            tbTvTitle.setText(typeName);
        }
        // Paired with the unregister in onDestroy; EventBus delivers QuoteRefreshEvent and
        // QuoteSortEvent to the onEvent methods below by their parameter type.
        EventBus.getDefault().register(this);
        // The requester is created here, before any load result can reach subscribeQuotes;
        // subscribeQuotes skips silently while it is still null.
        initQuotesSubscription();
        bindListeners();
    }

    private void bindListeners() {
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports one row ahead of the adapter's items, so adapter index is
                // position - 1. For example, a tap at position 3 opens adapter item 2, and
                // position 0 is ignored.
                if (adapter != null && position > 0) {
                    position = position - 1;
                    QuotesBean quotesBean = adapter.getQuote(position);
                    Intent intent = new Intent(activity, QuotesTradeActivity.class);
                    intent.putExtra("id", quotesBean.getId());

                    // Builds a slim list with only the id and name of every row, in displayed
                    // order, so the trade screen can page through siblings; "index" points into
                    // this list.
                    ArrayList<QuotesBean> beans = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        QuotesBean bean = new QuotesBean();
                        QuotesBean adapterBean = adapter.getQuote(i);
                        bean.id = adapterBean.id;
                        bean.name = adapterBean.name;
                        beans.add(bean);
                    }
                    intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(beans));

                    intent.putExtra("index", position);
                    intent.putExtra("quotesBean", quotesBean);
                    intent.putExtra("quote_name", quotesBean.getName());

                    startActivity(intent);
                }
            }
        });

        // A pull reloads with refreshType 0, so the handler re-subscribes the quotes once the
        // result arrives.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ((FutureTypeQuotesPresenter) presenter).loadQuoteData(typeId, 0);
            }
        });

        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the reload; showTypeName or the handler hides it
                // again on failure or success.
                showLoading();
                ((FutureTypeQuotesPresenter) presenter).loadQuoteData(typeId, 0);
            }
        });

        ll_price_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 0 advances the stored mode for the price column. The posted event
                // reaches onEvent(QuoteSortEvent) in every registered subscriber, including this
                // fragment, which re-reads the mode and redraws.
                settingData.cycleQuoteSortType(0);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });
        ll_margin_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 1 advances the stored mode for the margin column and then takes the
                // same event path as the price header.
                settingData.cycleQuoteSortType(1);
                EventBus.getDefault().post(new QuoteSortEvent());
            }
        });
        // 行情热切换
        ictvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ids of the selected tab's quotes to the horizontal list screen.
                QuotesHorizontalListActivity.start(getContext(), getCurrentTypeQuoteIds());
            }
        });
    }

    private void initQuotesSubscription() {
        quotesRequester = DataGenerator.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The stored refresh interval is multiplied by 1000 before use. For example, a stored 3
        // becomes 3000.
        quotesRequester.setInterval(Preferences.getInstance(getActivity().getApplicationContext()).getQuotesRefreshInterval() * 1000);
        // The callback holds the fragment only weakly, so a pending tick cannot keep a destroyed
        // fragment alive.
        QuotesCallback callback = new QuotesCallback(this);
        quotesRequester.setCallback(callback);
    }

    private void refreshQuotesList() {
        // Sorting has to come first, because the selected type and its row positions are copied
        // from the freshly ordered parentTypeBean.
        sortQuotes();
        sortedParentTypeBean.getTypeList().clear();
        // typeIndex is reset to 0 when it is not below the size of the loaded type list.
        // The sorted bean holds only the selected tab's type.
        if (typeIndex >= parentTypeBean.getTypeList().size()) {
            typeIndex = 0;
        }
        if (!parentTypeBean.getTypeList().isEmpty()) {
            TypeBean typeBean = parentTypeBean.getTypeList().get(typeIndex);
            sortedParentTypeBean.getTypeList().add(typeBean);
            // Positions are added after sorting, so each id maps to its row in the new order. For
            // example, if price_up moves quote X to the top, X maps to 0.
            for (int i = 0; i < typeBean.getQuotesList().size(); i++) {
                sortedParentTypeBean.addQuotesIdsMap(typeBean.getQuotesList().get(i).id, i);
            }
        }
        // The first call creates the adapter and attaches it to the list; later calls reuse it and
        // only notify it of the change.
        if (adapter == null) {
            adapter = new GroupedQuoteAdapter(activity);
            adapter.setData(sortedParentTypeBean);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(sortedParentTypeBean);
            adapter.notifyDataSetChanged();
        }
    }

    public void showLoading() {
        // The empty-data and failure views are hidden first so that only the spinner shows.
        tvMarketNoneData.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTypeName(String typeName, int errorCode) {
        // Failure or message path from the presenter: it stops both spinners and the pull refresh,
        // and shows the failure layout only when no rows are displayed.
        ivLoadingPic.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (adapter == null || adapter.getCount() == 0) {
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
        // The text is toasted only when errorCode is 0.
        if (errorCode == 0) {
            ToastUtils.show(appContext, typeName);
        }
    }

    @Override
    public void showParentTypes(ParentTypeBean parentTypeBean, int refreshType) {
        // Views are not touched here. arg1 carries refreshType, arg2 is not read by the handler,
        // and obj carries the bean.
        uiHandler.obtainMessage(COMMENT_UP_DATE_SHOW_TYPE, refreshType, 1, parentTypeBean).sendToTarget();
    }

    @Override
    public void onResume() {
        ((FutureTypeQuotesPresenter) presenter).loadQuoteData(typeId, 0);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Live quote pushes stop while the fragment is not in the foreground.
        QuoteService.unsubscribe(appContext, quotesRequester);
        super.onPause();
    }

    @Override
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.public_tb_tv_icon1_right})
    public void onClick(View v) {
        // The left toolbar icon finishes the host activity; the right one opens the search screen.
        int i = v.getId();
        if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (i == R.id.public_tb_tv_icon1_right) {
            //跳转到搜索界面
            ActivityLauncher.startFragment(getActivity(), QuoteSearchVarietyFragment.class.getName());
        }
    }

    @Override
    public void onDestroy() {
        // After the unregister no events arrive, so the requester can be released; it is not used
        // after onDestroy.
        EventBus.getDefault().unregister(this);
        quotesRequester.release();
        super.onDestroy();
    }

    /**
     * Message codes for uiHandler: COMMENT_UP_DATE_QUOTE only redraws, while
     * COMMENT_UP_DATE_SHOW_TYPE carries a new ParentTypeBean in obj.
     */
    private static final int COMMENT_UP_DATE_QUOTE = 722;
    private static final int COMMENT_UP_DATE_SHOW_TYPE = 723;

    /**
     * Holds the fragment weakly. A queued message is dropped once the fragment is gone or
     * detached, or its activity is finishing.
     */
    static class UiHandler extends Handler {
        WeakReference<FutureQuoteFragment> fragmentRef;

        public UiHandler(FutureQuoteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FutureQuoteFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (msg.what == COMMENT_UP_DATE_QUOTE) {
                    // The rows were already changed in place by QuotesCallback, so only a redraw
                    // is needed.
                    fragment.adapter.notifyDataSetChanged();
                } else if (msg.what == COMMENT_UP_DATE_SHOW_TYPE) {
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.ll_loading.setVisibility(View.GONE);
                    fragment.tvMarketNoneData.setVisibility(View.GONE);
                    fragment.parentTypeBean = (ParentTypeBean) msg.obj;
                    // The copy in delivery order is rebuilt before any sorting, because sortQuotes
                    // reorders parentTypeBean's lists and "normal" mode restores the order from
                    // this copy.
                    fragment.typeList.clear();
                    for (int i = 0; i < fragment.parentTypeBean.getTypeList().size(); i++) {
                        TypeBean bean = fragment.parentTypeBean.getTypeList().get(i);
                        TypeBean tb = new TypeBean();
                        tb.setTypeName(bean.tname);
                        tb.setTypeId(bean.tid);
                        tb.getQuotesList().addAll(bean.getQuotesList());
                        fragment.typeList.add(tb);
                    }
                    fragment.listView.onRefreshComplete();
                    if (fragment.parentTypeBean.getTypeList().size() != 0) {
                        fragment.tvMarketNoneData.setVisibility(View.GONE);
                    } else {
                        fragment.tvMarketNoneData.setVisibility(View.VISIBLE);
                    }
                    // Tabs are updated before the list because, on the first result,
                    // updateSegmentTabs loads sortMode from SettingData, and refreshQuotesList
                    // must sort with that mode.
                    fragment.updateSegmentTabs();
                    fragment.refreshQuotesList();
                    // arg1 is refreshType. A 0 from resume, pull or retry re-subscribes; a 1 from
                    // onHttpQuotesRequest only refreshes the rows.
                    if (msg.arg1 == 0) {
                        fragment.subscribeQuotes();
                    }
                }

            }
        }
    }

    /**
     * Receives pushed quotes and requests for a reload from the quote service, holding the
     * fragment weakly with the same liveness check as UiHandler.
     */
    static class QuotesCallback implements QuoteCallback<QuotesBean> {
        WeakReference<FutureQuoteFragment> fragmentRef;

        public QuotesCallback(FutureQuoteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> id, QuotesBean quotesBean) {
            FutureQuoteFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // Ticks for ids outside the selected tab get a negative position and are ignored.
                int pos = fragment.sortedParentTypeBean.getQuotesPosition(quotesBean.id);
                if (pos >= 0) {
                    List<QuotesBean> quotesList = fragment.adapter.getQuotes();// 所有报价item
                    pos = fragment.sortedParentTypeBean.getQuotesPosition(quotesBean.id); //adapter内品种修改位置
                    // The bounds check keeps the lookup inside the adapter's list when the id map
                    // and the list disagree in size.
                    if (pos >= 0 && pos < quotesList.size()) {
                        QuotesBean quotsOld = quotesList.get(pos);
                        // The row object the adapter already holds is passed the incoming bean
                        // through cloneBean, so the list is not rebuilt for a tick.
                        quotsOld.cloneBean(quotesBean);
                        // Redraws are throttled to one per 500 ms. With lastRefreshTime at 1000, a
                        // tick at 1300 updates data without a redraw, and a tick at 1600 redraws
                        // and sets lastRefreshTime to 1600.
                        if (System.currentTimeMillis() - fragment.lastRefreshTime > 500) {
                            fragment.uiHandler.sendEmptyMessage(COMMENT_UP_DATE_QUOTE);
                            fragment.lastRefreshTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> ids) {
            FutureQuoteFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                ((FutureTypeQuotesPresenter) fragment.presenter).loadQuoteData(fragment.typeId, 1);
            }
        }
    }

    private void subscribeQuotes() {
        // Subscribes the adapter's ids, meaning the selected tab's quotes. It runs after a full
        // load and after a tab change.
        if (quotesRequester != null) {
            QuoteService.subscribe(getActivity().getApplicationContext(), quotesRequester, getAdapterQuoteIds());
        }
    }

    /**
     * 获取当前页面的所有品种id
     */
    private ArrayList<String> getCurrentTypeQuoteIds() {
        // Reads the type from the presenter's own ParentTypeBean at typeIndex, not from this
        // fragment's sorted copy, so the ids follow the presenter's order.
        TypeBean typeBean = ((FutureTypeQuotesPresenter) presenter).getParentType().getTypeList().get(this.typeIndex);
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < typeBean.getQuotesList().size(); i++) {
            ids.add(typeBean.getQuotesList().get(i).id);
        }
        return ids;
    }

    /**
     * 获取当前页面的所有品种id
     */
    private ArrayList<String> getAdapterQuoteIds() {
        // Returns an empty list before the first result has created the adapter.
        if (adapter != null) {
            return adapter.getQuoteIds();
        }
        return new ArrayList<>();
    }

    private void updateSegmentTabs() {
        // The header is initialised only on the first call, while cl_list_top is still GONE: the
        // margin label is cleared, and the price label, sortMode and sort icons are loaded. Later
        // calls only replace the tab titles and the listener.
        if (this.segment_button.getVisibility() == View.GONE) {
            this.segment_button.setVisibility(View.VISIBLE);
        }

        if (this.cl_list_top.getVisibility() == View.GONE) {
            this.cl_list_top.setVisibility(View.VISIBLE);

            if (marginManager != null) {
                marginManager.clearTextView(tv_margin);
            }

            if (settingData != null) {
                settingData.setPriceTypeLabel(tv_priceType);
                this.sortMode = settingData.getQuoteSortType();
                settingData.setSortIcons(iv_priceSort, iv_marginSort);
            }
        }

        String[] contents = this.getTypeNames();
        this.segment_button.setContents(contents);
        this.segment_button.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Reselecting the current tab does nothing. A new tab rebuilds the list for that
                // type and subscribes its ids.
                if (FutureQuoteFragment.this.typeIndex != index) {
                    FutureQuoteFragment.this.typeIndex = index;
                    refreshQuotesList();
                    subscribeQuotes();
                }
            }
        });
    }

    /**
     * 获取所有品种名称
     */
    private String[] getTypeNames() {
        // Titles come in parentTypeBean's type order, so tab index i matches type i used by
        // typeIndex.
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < parentTypeBean.getTypeList().size(); i++) {
            names.add(parentTypeBean.getTypeList().get(i).getTypeName());
        }
        return names.toArray(new String[names.size()]);
    }

    public void onEvent(QuoteRefreshEvent event) {
        // Events arriving while the activity is gone or finishing are ignored. Otherwise the
        // margin header is reset and the list is re-sorted and redrawn.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (marginManager != null) {
                marginManager.clearTextView(tv_margin);
            }
            refreshQuotesList();
        }
    }

    public void onEvent(QuoteSortEvent event) {
        // Re-reads the mode that the header click just cycled, updates both sort icons, and
        // re-sorts the list.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (settingData != null) {
                this.sortMode = settingData.getQuoteSortType();
                settingData.setSortIcons(iv_priceSort, iv_marginSort);
            }
            refreshQuotesList();
        }
    }

    private void sortQuotes() {
        // Runs once per type. Each non-normal mode sorts that type's quote list in place, and in
        // every price and margin mode rows with a zero current price go last.
        for (int i = 0; i < parentTypeBean.getTypeList().size(); i++) {
            switch (sortMode) {
                case "normal":
                    // Discards any earlier sort by rebuilding every type from the typeList copy in
                    // delivery order.
                    parentTypeBean.getTypeList().clear();
                    for (int j = 0; j < typeList.size(); j++) {
                        TypeBean bean = typeList.get(j);
                        TypeBean tb = new TypeBean();
                        tb.setTypeName(bean.tname);
                        tb.setTypeId(bean.tid);
                        tb.getQuotesList().addAll(bean.getQuotesList());
                        parentTypeBean.getTypeList().add(tb);
                    }
                    break;
                case "price_up":
                    // Ascending by current price, with zero prices moved to the end. For example,
                    // prices 0, 5, 3 become 3, 5, 0.
                    Collections.sort(parentTypeBean.getTypeList().get(i).getQuotesList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareBeans((QuotesBean) o1, (QuotesBean) o2);
                        }

                        public int compareBeans(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d && settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return -1;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) - settingData.getCurrentPrice(quotesBean2) > 0.0d) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) - settingData.getCurrentPrice(quotesBean2) < 0.0d) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "price_down":
                    // Descending by current price, with zero prices still last. For example,
                    // prices 0, 5, 3 become 5, 3, 0.
                    Collections.sort(parentTypeBean.getTypeList().get(i).getQuotesList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareBeans((QuotesBean) o1, (QuotesBean) o2);
                        }

                        public int compareBeans(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d && settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return -1;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) - settingData.getCurrentPrice(quotesBean2) > 0.0d) {
                                return -1;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) - settingData.getCurrentPrice(quotesBean2) < 0.0d) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "margin_up":
                    // Ascending by margin amount, or by margin percentage when isShowMargin is
                    // false. Among priced rows a zero margin comes first, so margins 200, 0, 100
                    // become 0, 100, 200.
                    Collections.sort(parentTypeBean.getTypeList().get(i).getQuotesList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareBeans((QuotesBean) o1, (QuotesBean) o2);
                        }

                        public int compareBeans(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d && settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return -1;
                            }
                            if (quotesBean1.getMarginDouble() == 0.0d && quotesBean2.getMarginDouble() == 0.0d) {
                                return 0;
                            }
                            if (quotesBean1.getMarginDouble() == 0.0d) {
                                return -1;
                            }
                            if (quotesBean2.getMarginDouble() == 0.0d) {
                                return 1;
                            }
                            if ((SharedPrefsCache.getInstance(appContext).isShowMargin() ? quotesBean1.getMarginDouble() - quotesBean2.getMarginDouble() : quotesBean1.getMarginPercentDouble() - quotesBean2.getMarginPercentDouble()) > 0.0d) {
                                return 1;
                            }
                            if ((SharedPrefsCache.getInstance(appContext).isShowMargin() ? quotesBean1.getMarginDouble() - quotesBean2.getMarginDouble() : quotesBean1.getMarginPercentDouble() - quotesBean2.getMarginPercentDouble()) < 0.0d) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    break;
                case "margin_down":
                    // Descending by the same key and with no zero-margin rule, so a zero margin
                    // sorts as smallest. For example, margins 0, 200, 100 become 200, 100, 0.
                    Collections.sort(parentTypeBean.getTypeList().get(i).getQuotesList(), new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareBeans((QuotesBean) o1, (QuotesBean) o2);
                        }

                        public int compareBeans(QuotesBean quotesBean1, QuotesBean quotesBean2) {
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d && settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return 0;
                            }
                            if (settingData.getCurrentPrice(quotesBean1) == 0.0d) {
                                return 1;
                            }
                            if (settingData.getCurrentPrice(quotesBean2) == 0.0d) {
                                return -1;
                            }
                            if ((SharedPrefsCache.getInstance(appContext).isShowMargin() ? quotesBean1.getMarginDouble() - quotesBean2.getMarginDouble() : quotesBean1.getMarginPercentDouble() - quotesBean2.getMarginPercentDouble()) > 0.0d) {
                                return -1;
                            }
                            if ((SharedPrefsCache.getInstance(appContext).isShowMargin() ? quotesBean1.getMarginDouble() - quotesBean2.getMarginDouble() : quotesBean1.getMarginPercentDouble() - quotesBean2.getMarginPercentDouble()) < 0.0d) {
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
    }
}
