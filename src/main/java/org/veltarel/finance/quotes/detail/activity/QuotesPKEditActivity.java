/*
 * Lets the user pick up to five quotes for a side-by-side comparison screen, saved through
 * CustomPKQuotesData. On first resume it fetches the user's watchlist quotes and then the
 * quote-type catalog. Handler message 3192 turns both into one flow layout per tab, with the
 * watchlist as tab 0, plus a layout of the chosen items. Tapping an item moves it between the
 * chosen layout and the tab layouts with a short fly-over animation, while dragging reorders items
 * within one layout. myChannelItems, selectedQuotes, unselectedItems and quotesByType are kept
 * position-aligned with the views, and isUpdating blocks taps until a move finishes.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.TabInfo;
import org.json.JSONArray;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.CustomQuoteEditActivity;
import org.veltarel.finance.quotes.list.module.QuoteListEntry;
import org.veltarel.finance.quotes.list.module.QuotesTypesModelInfo;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.list.view.ItemDragListener;
import org.veltarel.finance.quotes.list.weidget.CategoryFlowLayout;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;

/**
 * Implements ItemDragListener so that mFvMyChannel reports drag start, move and end through
 * onDrag.
 */
public class QuotesPKEditActivity extends AbstractActivity implements ItemDragListener {

    protected static final String TAG = CustomQuoteEditActivity.class.getSimpleName();

    /**
     * Label whose text is set to the tapped item's name just before categoryLayout is animated
     * from the tapped view to its new slot.
     */
    private TextView itemText;
    /**
     * Floating view moved by starChannelAnim; it is made visible while an item is in flight and
     * hidden again when the move completes.
     */
    private View categoryLayout;
    /**
     * Holds the chosen items, each inflated with the delete layout because its entry is hidden;
     * drag reordering is wired to this layout.
     */
    protected CategoryFlowLayout mFvMyChannel;
    /**
     * 我的频道数据项
     */
    private List<QuoteListEntry> myChannelItems = new ArrayList<QuoteListEntry>();

    /**
     * 未选择的数据源
     */
    private SparseArray<List<QuoteListEntry>> unselectedItems = new SparseArray<>();

    /**
     * 是否频道改变过
     */
    protected boolean channelChanged;

    /**
     * Window coordinates of the tapped view as {x, y}, filled by getLocationInWindow in
     * updateChannel and read when the animation starts.
     */
    private int[] sourceLocation = new int[2];
    /**
     * Window coordinates of the placeholder copy in the destination layout, or of the layout
     * itself when it has no children.
     */
    private int[] targetLocation = new int[2];
    /**
     * Set in updateChannel and cleared once the views are rebuilt; while true, item taps and
     * further updates are ignored.
     */
    private boolean isUpdating; // 检查是否在更新
    private ScrollView scrollView;
    private LinearLayout loadingLayout, networkFailureLayout;
    private Button retryButton;
    private TextView pkButton;
    private CustomPKQuotesData pkData;//pk数据保存
    private GKDTabLayout tabLayout;
    FrameLayout contentLayout;
    JSONArray jsonArray;

    /**
     * One flow layout per entry of typeBeans at the same index, all stacked in contentLayout; only
     * the one at currentTab is visible.
     */
    private ArrayList<CategoryFlowLayout> typeLayouts = new ArrayList<>();
    /**
     * Index into typeBeans and typeLayouts of the visible tab; index 0 is the watchlist tab
     * prepended by dealWithCustom.
     */
    private int currentTab = 0;

    /**
     * Server catalog of types, replaced by message 3192, with the synthetic watchlist type then
     * prepended at index 0.
     */
    private ArrayList<TypeBean> typeBeans = new ArrayList<>();
    /**
     * Per tab, a copy of that type's quotes minus the chosen ones, in the same order as that tab's
     * unselectedItems list, so a view position selects the matching bean.
     */
    private final SparseArray<ArrayList<QuotesBean>> quotesByType = new SparseArray<>();

    /**
     * Maps a quote id to the index of the last regular type listing it; filled by initTypeChannel
     * and never given index 0.
     */
    private HashMap<String, Integer> typeIndexById = new HashMap<>();
    /**
     * Maps every quote id on the watchlist tab to 0, so lookups through getCustomIndex yield only
     * 0 or -1.
     */
    private HashMap<String, Integer> customIndexById = new HashMap<>();

    /**
     * The quotesByType list of the visible tab, shared by reference, so removals made through it
     * also change quotesByType.
     */
    private ArrayList<QuotesBean> currentQuotes = new ArrayList<>();
    /**
     * Watchlist quotes returned by GetBatchQuotes, later used as tab 0's quote list.
     */
    private ArrayList<QuotesBean> customQuotes = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Tab descriptors appended by setupTabs; selectTab only checks that the list is non-empty.
     */
    private ArrayList<TabInfo> typeGroups;
    private String[] typeNames;
    /**
     * Per tab, whether initTypeChannel has already built its entries; reallocated on every
     * initTypeQuotes call.
     */
    private boolean[] typeLoaded;
    /**
     * Makes onResume start loading only once per activity instance; later reloads go through the
     * failure view's retry button.
     */
    private boolean needsLoad = true;

    // 已选报价
    private ArrayList<QuotesBean> selectedQuotes = new ArrayList<QuotesBean>() {
        // contains matches by id instead of by object, because saved beans from pkData and catalog
        // beans from the server are separate objects. initTypeChannel relies on this to leave
        // chosen quotes out of the tabs. The argument must be a QuotesBean.
        @Override
        public boolean contains(Object o) {
            for (QuotesBean quotesBean : selectedQuotes) {
                if (TextUtils.equals(((QuotesBean) o).id, quotesBean.id)) {
                    return true;
                }
            }

            return false;
        }
    };
    /**
     * Set by each item tap; the animation runnable clears it and posts message 0 after 300 ms to
     * make the tabs clickable again.
     */
    private boolean needsSync = false;

    private ActivityHandler handler;

    /**
     * Built in onCreate with no looper argument, so it is bound to that thread's looper and its
     * messages may touch views. It holds the activity weakly and drops messages once the activity
     * is gone or finishing.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<QuotesPKEditActivity> activityRef;

        public ActivityHandler(QuotesPKEditActivity activity) {
            this.activityRef = new WeakReference<QuotesPKEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesPKEditActivity quotesEditActivity = activityRef.get();
            if (quotesEditActivity != null && !quotesEditActivity.isFinishing()) {
                switch (msg.what) {
                    case 0: // 更新结束，恢复标签可点击
                        quotesEditActivity.tabLayout.setClickable(true);
                        break;

                    case 3191: // 加载中
                        quotesEditActivity.loadingLayout.setVisibility(View.VISIBLE);
                        quotesEditActivity.scrollView.setVisibility(View.INVISIBLE);
                        quotesEditActivity.networkFailureLayout.setVisibility(View.GONE);
                        quotesEditActivity.pkButton.setVisibility(View.GONE);
                        break;

                    case 3192: // 加载完成
                        // Order matters: dealWithCustom must prepend the watchlist before
                        // setupTabs builds one layout per type, and initArray must fill
                        // selectedQuotes before initTypeQuotes so that chosen quotes are left out
                        // of every tab.
                        quotesEditActivity.typeBeans = (ArrayList<TypeBean>) msg.obj;
                        quotesEditActivity.dealWithCustom();
                        quotesEditActivity.setupTabs();
                        quotesEditActivity.initArray();
                        quotesEditActivity.initChannelView(quotesEditActivity.myChannelItems, quotesEditActivity.mFvMyChannel, true);
                        // On the first load unselectedItems has no entry yet, so this call returns
                        // at initChannelView's null check; initTypeQuotes below fills the tab
                        // layouts.
                        quotesEditActivity.initChannelView(quotesEditActivity.unselectedItems.get(0), quotesEditActivity.typeLayouts.size() > 0 ? quotesEditActivity.typeLayouts.get(0) : null, true);
                        quotesEditActivity.pkButton.setVisibility(View.VISIBLE);
                        quotesEditActivity.loadingLayout.setVisibility(View.GONE);
                        quotesEditActivity.scrollView.setVisibility(View.VISIBLE);
                        quotesEditActivity.initTypeQuotes();
                        // Shows tab 0, the watchlist, and points currentQuotes at its list.
                        quotesEditActivity.selectTab(0);
                        break;

                    case 3193: // 加载失败
                        ToastUtils.show(quotesEditActivity, "加载错误");
                        quotesEditActivity.loadingLayout.setVisibility(View.GONE);
                        quotesEditActivity.scrollView.setVisibility(View.GONE);
                        quotesEditActivity.networkFailureLayout.setVisibility(View.VISIBLE);
                        quotesEditActivity.pkButton.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_pk_edit);
        // Must exist before getQuoteData runs in onResume, since every network callback reports
        // through it.
        handler = new ActivityHandler(this);
        pkData = CustomPKQuotesData.getInstance(getApplicationContext());
        jsonArray = pkData.getKeysArray();
        tabLayout = (GKDTabLayout) findViewById(R.id.segment_button);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        pkButton = (TextView) findViewById(R.id.btn_pk);
        // Both pkButton and retryButton are routed to onClick below.
        pkButton.setOnClickListener(this);

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inflater = LayoutInflater.from(this);
        needsLoad = true;
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        retryButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mFvMyChannel = (CategoryFlowLayout) findViewById(R.id.my_category);
        itemText = (TextView) findViewById(R.id.text_item);
        categoryLayout = findViewById(R.id.category_layout);
        mFvMyChannel.setOnCateDragListener(this);
        // The comparison needs at least two saved quotes, so the button starts disabled when zero
        // or one are saved.
        int numbers = CustomPKQuotesData.getInstance(this).getQuotesMap().size();
        if (numbers >= 2) {
            pkButton.setEnabled(true);
        } else {
            pkButton.setEnabled(false);
        }
    }

    /**
     * Creates one empty CategoryFlowLayout per type, plus the tab titles, keeping index i of
     * typeBeans, typeNames and typeLayouts in step. The layouts are filled later by
     * initTypeChannel.
     */
    private void setupTabs() {
        typeLayouts.clear();
        contentLayout.removeAllViews();
        if (typeGroups == null) {
            typeGroups = new ArrayList<>();
        }
        int totals = typeBeans.size();
        typeNames = new String[totals];
        for (int i = 0; i < totals; i++) {
            TabInfo tabInfo = new TabInfo();
            tabInfo.title = typeBeans.get(i).getTypeName();
            typeGroups.add(tabInfo);
            typeNames[i] = typeBeans.get(i).getTypeName();
            CategoryFlowLayout mCategoryLayout = new CategoryFlowLayout(this);
            contentLayout.addView(mCategoryLayout);
            typeLayouts.add(mCategoryLayout);
        }
        tabLayout.setContents(typeNames);
        // Tab taps only switch the visible layout; the tab bar is made unclickable during an
        // update and re-enabled by message 0.
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                selectTab(index);
            }
        });
    }

    @Override
    protected void onResume() {
        // Clearing the flag first means that returning from the comparison screen does not reload
        // the lists.
        if (needsLoad) {
            needsLoad = false;
            getQuoteData();
        }
        super.onResume();
    }

    /**
     * First of two chained requests: it fetches quotes for the watchlist ids, and only on success
     * does loadQuoteTypes request the catalog. Every failure path posts 3193 to show the retry
     * view.
     */
    public void getQuoteData() {

        JSONArray codeJSON = new JSONArray();
        RequestParams batchRequest = new RequestParams("GetBatchQuotes");
        // The ids are sent as the string form of the JSON array.
        batchRequest.put("ids", CustomQuotesData.getInstance(QuotesPKEditActivity.this).getIdsArray().toString());
        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(getApplicationContext(), batchRequest),
                batchRequest,
                QuotesModelInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        filterStocks((QuotesModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((QuotesModelInfo) o);
                    }

                    public void handleResult(QuotesModelInfo quotesModelInfo) {
                        if (quotesModelInfo != null) {
                            // Status 1000 with non-null data counts as success; anything else
                            // shows the failure view.
                            if (quotesModelInfo.status == 1000 && quotesModelInfo.data != null) {
                                // Cleared before filling so that a retry replaces the watchlist
                                // instead of appending to it.
                                customQuotes.clear();
                                customQuotes.addAll(quotesModelInfo.data);
                                // The catalog is requested only after the watchlist is stored,
                                // because dealWithCustom reads customQuotes when 3192 arrives.
                                loadQuoteTypes();
                            } else {
                                handler.obtainMessage(3193, quotesModelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3193, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(3193, CommonUtils.getDefaultMessage()).sendToTarget();
                    }

                    // Removes entries whose isStock is "1" from the response's data list in place;
                    // a null, failed or empty response is left untouched.
                    public void filterStocks(QuotesModelInfo quotesModelInfo) {
                        if (quotesModelInfo == null || quotesModelInfo.status != 1000 || quotesModelInfo.data == null || quotesModelInfo.data.size() <= 0) {
                            return;
                        }

                        // An explicit Iterator is used because removing inside a for-each loop
                        // would throw ConcurrentModificationException.
                        for (Iterator<QuotesBean> iterator = quotesModelInfo.data.iterator(); iterator.hasNext(); ) {
                            QuotesBean quoteBean = iterator.next();
                            if (TextUtils.equals("1", quoteBean.getIsStock())) {
                                iterator.remove();
                            }
                        }
                    }
                });
    }

    /**
     * Shows the loading view, then requests the type catalog. Parsing and the 3192 or 3193 message
     * happen in onAsyncResponse, and the response callback's handler body is empty.
     */
    private void loadQuoteTypes() {
        RequestParams quotesTypeRequest = new RequestParams("GetQuoteTypes");
        quotesTypeRequest.put("v", "3.2.8");
        // The loading view appears only at this point, after the watchlist request has already
        // succeeded.
        handler.sendEmptyMessage(3191);
        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(getApplicationContext(), quotesTypeRequest),
                quotesTypeRequest,
                QuotesTypesModelInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        processTypes((QuotesTypesModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResult((QuotesTypesModelInfo) response);
                    }

                    public void handleResult(QuotesTypesModelInfo quotesTypesModelInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(3193, CommonUtils.getDefaultMessage()).sendToTarget();
                    }

                    public void processTypes(QuotesTypesModelInfo quotesTypesModelInfo) {
                        if (quotesTypesModelInfo != null) {
                            if (quotesTypesModelInfo.status == 1000 && quotesTypesModelInfo.data != null) {
                                for (TypeBean typeBean : quotesTypesModelInfo.data) {
                                    if (typeBean.quotes != null) {
                                        for (QuotesBean quotesBean : typeBean.quotes) {
                                            // Catalog beans carry their key in qid. Copying it
                                            // into id lets contains, the index maps and
                                            // removeQuoteById compare them with watchlist and
                                            // saved beans, which all use id.
                                            quotesBean.id = quotesBean.qid;
                                        }
                                    }
                                }
                                // Hands the type list to the handler, which stores it as
                                // typeBeans.
                                handler.obtainMessage(3192, quotesTypesModelInfo.data).sendToTarget();
                            } else {
                                handler.obtainMessage(3193, quotesTypesModelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3193, CommonUtils.getDefaultMessage()).sendToTarget();
                        }
                    }
                });

    }

    /**
     * Builds each tab once per load. Each type's quote list is copied into quotesByType so later
     * removals leave typeBeans untouched, and initTypeChannel then creates the unselected entries.
     * Both index maps are cleared first so they describe only the current catalog.
     */
    private void initTypeQuotes() {
        typeIndexById.clear();
        customIndexById.clear();
        if (typeBeans != null && typeBeans.size() > 0) {
            typeLoaded = new boolean[typeBeans.size()];
            int size = typeBeans.size();
            for (int i = 0; i < size; i++) {
                ArrayList<QuotesBean> quotesBeans = typeBeans.get(i).getQuotesList();
                ArrayList<QuotesBean> quotesBeen = new ArrayList<>(quotesBeans);
                quotesByType.put(i, quotesBeen);
                initTypeChannel(i);
            }
        }
    }

    /**
     * Turns the saved comparison set into chosen entries in the LinkedHashMap's order, appending
     * to selectedQuotes and myChannelItems at matching positions. A saved quote with an empty type
     * name gets the name of the first type, watchlist included, that lists its id; an id found
     * only in type 2 gets type 2's name. Beans with no match keep the empty name.
     */
    public void initArray() {
        LinkedHashMap<String, QuotesBean> hashMap = pkData.getQuotesMap();
        int typeCount = 0;
        if (hashMap.size() > 0) {
            for (String id : hashMap.keySet()) {
                QuotesBean quotesBean = hashMap.get(id);
                if (quotesBean.getTname().equals("")) {
                    int size = typeBeans.size();
                    for (int i = 0; i < size; i++) {
                        ArrayList<QuotesBean> quotesList = typeBeans.get(i).getQuotesList();
                        for (int j = 0; j < quotesList.size(); j++) {
                            QuotesBean quotesBean1 = quotesList.get(j);
                            if (TextUtils.equals(quotesBean.id, quotesBean1.id)) {
                                quotesBean.setTname(typeBeans.get(i).getTypeName());
                                // Ends the search in this type; the check below then ends the loop
                                // over types once a name has been set.
                                break;
                            }
                        }
                        //break后执行代码
                        if (!TextUtils.isEmpty(quotesBean.getTname())) {
                            break;
                        }
                    }
                }
                selectedQuotes.add(quotesBean);
                // The last argument is the entry's position in the chosen list, 0 for the first
                // saved quote.
                QuoteListEntry quotesLE = new QuoteListEntry("news_local", quotesBean.getName(), "dfd", "dd", typeCount);
                // hidden marks an entry as chosen: it is drawn with the delete layout, and a tap
                // removes it instead of adding it.
                quotesLE.hidden = true;
                quotesLE.quote = quotesBean;
                myChannelItems.add(quotesLE);
                typeCount++;
            }
        }
    }

    //处理自选数据
    public void dealWithCustom() {
        // Prepends a synthetic type holding customQuotes, so index 0 of typeBeans, typeLayouts,
        // unselectedItems and quotesByType is the watchlist tab that customIndexById and the
        // currentTab == 0 branches refer to.
        TypeBean tb = new TypeBean();
        tb.tname = "我的自选";
        tb.tid = "1024";
        // The list is shared, not copied; initTypeQuotes later copies it into quotesByType.
        tb.quotes = customQuotes;
        typeBeans.add(0, tb);

    }

    /**
     * The comparison button passes the saved quote list as the "data" extra to QuotesPKActivity
     * and logs an analytics event. The failure button restarts the two-step load.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_pk) {
            ArrayList<QuotesBean> quotesList = CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).getQuotesList();
            Intent mIntent = new Intent(QuotesPKEditActivity.this, QuotesPKActivity.class);
            mIntent.putExtra("data", quotesList);
            startActivity(mIntent);
            MobclickAgent.onEvent(getApplicationContext(), "click_trend_comp");
        } else if (viewId == R.id.btn_network_failure) {
            getQuoteData();
            pkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the old tab's layout, shows the chosen one and redraws it from unselectedItems.
     * currentQuotes becomes the list object held in quotesByType, so updateChannel's removals
     * reach the cached copy. Does nothing before the tabs exist.
     */
    private void selectTab(final int index) {
        boolean is = typeLayouts.size() > 0 && typeGroups.size() > 0;
        if (is) {
            // currentTab still holds the old index here; it is updated only after the old layout
            // is hidden.
            typeLayouts.get(currentTab).setVisibility(View.GONE);
            ArrayList<QuotesBean> quotesBean = quotesByType.get(index);
            currentQuotes = quotesBean;
            currentTab = index;
            typeLayouts.get(index).setVisibility(View.VISIBLE);
            initChannelView(unselectedItems.get(currentTab), typeLayouts.get(currentTab), true);
        }
    }

    /**
     * Fills one tab the first time it is built. Every quote is indexed by id, quotes not yet
     * chosen become entries with hidden false, and chosen ones are dropped from quotesByType.
     * Afterwards this tab's unselectedItems and quotesByType lists hold the same quotes in the
     * same order, which updateChannel relies on when it maps a view position to a bean.
     */
    private void initTypeChannel(int index) {
        ArrayList<QuotesBean> quotesBeen = quotesByType.get(index);
        ArrayList<QuotesBean> needRemove = new ArrayList<>();
        if (!typeLoaded[index]) {
            List<QuoteListEntry> quotesList = new ArrayList<>();
            for (QuotesBean quotesBean : quotesBeen) {

                String itemName;
                QuoteListEntry quotesLE;
                if (index == 0) {
                    // Tab 0 fills customIndexById and the other tabs fill typeIndexById; a quote
                    // listed in several regular types keeps the last index seen.
                    customIndexById.put(quotesBean.id, index);
                } else {
                    typeIndexById.put(quotesBean.id, index);
                }
                // Uses the id-based contains defined on selectedQuotes.
                if (!selectedQuotes.contains(quotesBean)) {
                    itemName = quotesBean.getName();
                    quotesLE = new QuoteListEntry("sdf", itemName, "dfd", "dd", index);
                    quotesLE.quote = quotesBean;
                    quotesList.add(quotesLE);
                    unselectedItems.put(index, quotesList);
                } else {
                    needRemove.add(quotesBean);
                }
            }
            // Guarantees a list, possibly empty, for a tab whose quotes are all chosen or that has
            // none, so later get(index) calls do not return null.
            if (unselectedItems.get(index) == null) {
                unselectedItems.put(index, quotesList);
            }
            initChannelView(quotesList, typeLayouts.get(index), true);
            // Chosen beans are removed after the loop, because removing from quotesBeen while
            // iterating over it would throw.
            quotesBeen.removeAll(needRemove);
            quotesByType.put(index, quotesBeen);
            typeLoaded[index] = true;
        }
        // Only the current tab stays visible in the stacked content layout.
        if (index == currentTab) {
            typeLayouts.get(index).setVisibility(View.VISIBLE);
        } else {
            typeLayouts.get(index).setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 when the id is in no regular type, otherwise an index of at least 1.
     */
    private int getTypeIndex(String id) {
        if (typeIndexById.containsKey(id)) {
            return typeIndexById.get(id);
        }

        return -1;
    }

    /**
     * Returns 0 when the id is on the watchlist tab, otherwise -1.
     */
    private int getCustomIndex(String id) {
        if (customIndexById.containsKey(id)) {
            return customIndexById.get(id);
        }

        return -1;
    }

    /**
     * Removes only the first bean whose id matches; a null list is ignored.
     */
    private void removeQuoteById(ArrayList<QuotesBean> quotes, String quoteId) {
        if (quotes == null) {
            return;
        }
        for (Iterator<QuotesBean> it = quotes.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().id, quoteId)) {
                it.remove();
                break;
            }
        }
    }


    /**
     * 将数据项填充到频道视图中
     */
    protected void initChannelView(List<QuoteListEntry> dataSource, final ViewGroup dstGroup, boolean refresh) {
        // Every caller passes refresh true, so the children are cleared first, getChildAt returns
        // null below and each entry gets a fresh view: the delete layout for chosen entries, the
        // plain one otherwise. A null list or group is ignored.
        if (null == dstGroup ||
                null == dataSource) {
            return;
        }

        if (refresh) {
            dstGroup.removeAllViews();
        }

        int count = dataSource.size();
        for (int i = 0; i < count; ++i) {

            QuoteListEntry entry = dataSource.get(i);

            if (null == entry) {
                continue;
            }

            View view = dstGroup.getChildAt(i);
            if (view == null) {
                if (entry.hidden) {
                    view = getLayoutInflater().inflate(R.layout.item_custom_quote_edit_delete, null, false);
                } else {
                    view = getLayoutInflater().inflate(R.layout.item_custom_quote_edit, null, false);
                }
                view.setDrawingCacheEnabled(true);
            }

            if (refresh) {
                TextView text = (TextView) view.findViewById(R.id.text_item);
                String s = getDisplayName(entry);
                text.setText(s, TextView.BufferType.SPANNABLE);

                // The tag is how click, drag and resetData get from a view back to its entry.
                view.setTag(entry);
                dstGroup.addView(view);

                if (TextUtils.equals("__all__", entry.code)) {
                    view.setEnabled(false);
                } else {
                    // position is the entry's index in dataSource when the views were built.
                    // updateChannel uses it as an index into currentQuotes or selectedQuotes, so
                    // those lists must stay in the same order as the views.
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores taps while an earlier move is still being animated or
                            // applied.
                            if (isUpdating) {
                                return;
                            }

                            QuoteListEntry objectInfo = (QuoteListEntry) v.getTag();

                            // The cap applies only to adding: with five chosen, tapping an
                            // unselected item shows a toast, but tapping a chosen one still
                            // removes it.
                            if (myChannelItems.size() >= 5 && !objectInfo.hidden) {
                                ToastUtils.show(QuotesPKEditActivity.this, "至多添加5个");
                                return;
                            }

                            // The saved set is updated before updateChannel flips hidden, so here
                            // hidden still means chosen before the tap.
                            if (objectInfo.hidden && objectInfo.quote != null) {
                                CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).removeQuote(objectInfo.quote.id);
                            }

                            if (!objectInfo.hidden && objectInfo.quote != null) {
                                CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).saveQuote(objectInfo.quote.id, objectInfo.quote);

                            }
                            // Re-evaluated after each change: two or more saved quotes enable the
                            // comparison button.
                            int numbers = CustomPKQuotesData.getInstance(QuotesPKEditActivity.this).getQuotesMap().size();
                            if (numbers >= 2) {
                                pkButton.setEnabled(true);
                            } else {
                                pkButton.setEnabled(false);
                            }

                            // Tabs stay unclickable until message 0 arrives, 300 ms after the move
                            // has been laid out.
                            tabLayout.setClickable(false);
                            needsSync = true;
                            updateChannel(v, position);
                        }
                    });
                }
            }
        }

        // An empty list hides its layout entirely.
        dstGroup.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
        dstGroup.requestLayout();
    }

    /**
     * Event 1 hides the dragged item's label. Event 2 tries to swap it with the view under it.
     * Events 3 and 4 show the label again and rebuild myChannelItems and selectedQuotes from the
     * order of mFvMyChannel's children.
     */
    @Override
    public boolean onDrag(int event, View view, View clicked) {
        TextView tview = null;
        if (clicked != null) {
            tview = (TextView) clicked.findViewById(R.id.text_item);
        }

        switch (event) {
            case 2: { // 拖动中
                return handleMoveDrag(clicked, view);
            }
            case 3:
            case 4: { // 拖动结束
                if (tview != null) {
                    tview.setVisibility(View.VISIBLE);
                }
                // Runs for both end events so that the data lists follow the order the user
                // dropped the items in.
                resetData(mFvMyChannel, myChannelItems);
                if (clicked != null) {
                    clicked.setSelected(false);
                }
                return true;
            }
            case 1: { // 开始拖动
                if (tview != null) {
                    tview.setVisibility(View.INVISIBLE);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Swaps only within one group: two chosen entries reorder mFvMyChannel, two unselected ones
     * reorder the visible tab. Mixing the two, a missing tag or the view over itself returns
     * false.
     */
    protected boolean handleMoveDrag(View clicked, View view) {
        QuoteListEntry clickedObject = null, moveObject = null;
        if (clicked != null && (clicked.getTag() instanceof QuoteListEntry)) {
            clickedObject = (QuoteListEntry) clicked.getTag();
        }

        if (view != null && (view.getTag() instanceof QuoteListEntry)) {
            moveObject = (QuoteListEntry) view.getTag();
        }

        if ((clickedObject == null) || (moveObject == null) || (view.equals(clicked))) {
            return false;
        }

        if (clickedObject.hidden == moveObject.hidden) {
            if (clickedObject.hidden) {
                return handleChangeLocation(view, clicked, mFvMyChannel);
            } else {
                return handleChangeLocation(view, clicked, typeLayouts.get(currentTab));
            }
        }

        return false;
    }

    /**
     * Finds the index of the view under the drag and moves the dragged view to that index. With
     * children A, B, C and A dragged over C at index 2, removing A gives B, C, and inserting at 2
     * gives B, C, A. Returns false if either view is not a child.
     */
    protected boolean handleChangeLocation(View view, View clicked, ViewGroup container) {
        if (null == container ||
                null == view ||
                null == clicked) {
            return false;
        }

        int count = container.getChildCount();
        if (count <= 0) {
            return false;
        }

        int srcPosition = -1;
        View srcView = null;
        for (int i = 0; i < count; ++i) {
            View target = container.getChildAt(i);
            if (target.equals(view)) {
                srcPosition = i;
            }
            if (target.equals(clicked)) {
                srcView = target;
            }
        }

        if (srcPosition >= 0 && srcView != null) {
            clicked.setSelected(true);
            clicked.setEnabled(true);
            container.removeView(clicked);
            // Only views move here; the data lists catch up in resetData when the drag ends.
            container.addView(clicked, srcPosition);
            channelChanged = true;
            return true;
        }

        return false;
    }

    /**
     * 按视图顺序重建数据列表
     */
    protected boolean resetData(ViewGroup group, List<QuoteListEntry> dataSource) {
        // Rebuilds dataSource and selectedQuotes from the tags of group's children in view order,
        // then redraws so click positions match the new order. Returns false and changes nothing
        // for a null group, an empty list or a group with no children.
        if (null == group ||
                dataSource.isEmpty()) {
            return false;
        }

        int count = group.getChildCount();

        if (count <= 0) {
            return false;
        }

        dataSource.clear();
        // selectedQuotes is rebuilt alongside, so position i in it still names the same quote as
        // position i in myChannelItems.
        selectedQuotes.clear();

        for (int i = 0; i < count; ++i) {
            View entry = group.getChildAt(i);
            if (entry == null) {
                continue;
            }
            Object tag = entry.getTag();
            if (tag instanceof QuoteListEntry) {
                QuoteListEntry objectInfo = (QuoteListEntry) tag;
                dataSource.add(objectInfo);
                selectedQuotes.add(objectInfo.quote);
            }
        }
        initChannelView(dataSource, group, true);
        return true;
    }

    /**
     * 更新已选项目列表
     */
    private void updateChannel(View view, int position) {
        // Moves one entry between the chosen and unselected sides, updates the data lists, then
        // animates a copy of its label. Flipping hidden first means that hidden true below marks
        // an addition. isUpdating is cleared on an early return, in the runnable when no animation
        // runs, or when the animation ends.
        if (isUpdating) {
            return;
        }

        LogUtil.debug("updateChannel----isUpdating true--->" + isUpdating);

        isUpdating = true;

        Object tag = view.getTag();
        if (!(tag instanceof QuoteListEntry)) {
            LogUtil.debug("updateChannel----isUpdating false--->" + isUpdating);

            isUpdating = false;
            return;
        }

        final QuoteListEntry entry = (QuoteListEntry) tag;
        entry.hidden = !entry.hidden;

        final int srcPosition = position;

        // A quote can be listed both under the custom tab (customIndex == 0) and under one regular type
        // (typeIndex > 0). Both copies are kept in step, so selecting it in one tab also removes it from
        // the other.
        int typeIndex = getTypeIndex(entry.quote.id);
        int customIndex = getCustomIndex(entry.quote.id);

        // 新增
        if (entry.hidden) {
            // Appended at the end, matching selectedQuotes.add below, so positions in both lists
            // stay aligned.
            myChannelItems.add(entry);

            if (currentTab == 0) {
                unselectedItems.get(currentTab).remove(entry);
                // typeIndexById never holds 0, because index 0 is recorded in customIndexById. So
                // typeIndex > 0 here means the quote also exists in a regular type. That tab's entry is a
                // separate object, which is why it is matched by quote id rather than removed
                // directly.
                if (typeIndex > 0) {
                    List<QuoteListEntry> categories = unselectedItems.get(typeIndex);
                    for (QuoteListEntry category : categories) {
                        if (TextUtils.equals(category.quote.id, entry.quote.id)) {
                            categories.remove(category);
                            break;
                        }
                    }
                }
            } else {
                unselectedItems.get(currentTab).remove(entry);
                if (customIndex == 0) {
                    List<QuoteListEntry> categories = unselectedItems.get(customIndex);
                    for (QuoteListEntry category : categories) {
                        if (TextUtils.equals(category.quote.id, entry.quote.id)) {
                            categories.remove(category);
                            break;
                        }
                    }
                }
            }

            // srcPosition is the tapped view's index in the current tab, which equals its index in
            // currentQuotes because initTypeChannel built both in the same order. Tapping the
            // third item on a tab removes currentQuotes.get(2).
            if (currentQuotes.size() > srcPosition) {
                QuotesBean quotesBean = currentQuotes.get(srcPosition);
                currentQuotes.remove(srcPosition);

                // Removes the same quote from its regular type's cache when that type is not the
                // visible tab.
                if (typeIndex >= 0 && typeIndex != currentTab) {
                    removeQuoteById(quotesByType.get(typeIndex), quotesBean.id);
                }
                // Also removes it from the watchlist cache when it was picked from a regular tab.
                if (customIndex == 0 && currentTab != 0) {
                    removeQuoteById(quotesByType.get(customIndex), quotesBean.id);
                }
                selectedQuotes.add(quotesBean);
            }
        } else {
            // Removal: the same entry object is put back at the end of the watchlist list and of
            // its regular type's list, whichever of the two apply.
            myChannelItems.remove(entry);
            if (currentTab == 0) {
                if (customIndex == 0) {
                    unselectedItems.get(currentTab).add(entry);
                }
                if (typeIndex >= 0) {
                    unselectedItems.get(typeIndex).add(entry);
                }
            } else {
                if (customIndex == 0) {
                    unselectedItems.get(customIndex).add(entry);
                }
                if (typeIndex >= 0) {
                    unselectedItems.get(typeIndex).add(entry);
                }
            }
            // srcPosition is now the index in myChannelItems, read against selectedQuotes, which
            // initArray and resetData keep in the same order. An index past the end stops here
            // without animating.
            if (selectedQuotes != null && selectedQuotes.size() > srcPosition) {

                QuotesBean quotesBean = selectedQuotes.get(srcPosition);
                selectedQuotes.remove(srcPosition);

                if (customIndex == 0) {
                    ArrayList<QuotesBean> cacheQuotes = quotesByType.get(customIndex);
                    // The bean is appended, matching the entry appended to the same tab's
                    // unselectedItems list above, so the two lists stay in step.
                    cacheQuotes.add(quotesBean);
                    quotesByType.put(customIndex, cacheQuotes);
                }
                if (typeIndex >= 0) {
                    ArrayList<QuotesBean> cacheQuotes = quotesByType.get(typeIndex);
                    cacheQuotes.add(quotesBean);
                    quotesByType.put(typeIndex, cacheQuotes);
                }
            } else {
                isUpdating = false;
                LogUtil.debug("updateChannel----isUpdating 671 false--->" + isUpdating);

                return;
            }
        }
        // Sets the floating label, then records where the tapped view sits in the window as the
        // animation's start.
        itemText.setText(getDisplayName(entry));
        view.getLocationInWindow(sourceLocation);

        ViewGroup viewGroup = null;

        if (entry.hidden) {
            viewGroup = mFvMyChannel;
        } else {
            viewGroup = typeLayouts.get(currentTab);
        }

        // An invisible copy of the item is added at the end of the destination layout so the
        // runnable can read where the item will land; the rebuild after the move clears it again.
        View copyView;
        ImageView iView = null;
        if (entry.hidden) {
            copyView = getLayoutInflater().inflate(R.layout.item_custom_quote_edit_delete, null, false);
            iView = (ImageView) copyView.findViewById(R.id.tv_delete);
        } else {
            copyView = getLayoutInflater().inflate(R.layout.item_custom_quote_edit, null, false);
        }

        TextView text = (TextView) copyView.findViewById(R.id.text_item);
        text.setText(getDisplayName(entry), TextView.BufferType.SPANNABLE);
        viewGroup.addView(copyView);

        copyView.setSelected(true);
        copyView.setEnabled(true);

        if (iView != null) {
            iView.setVisibility(View.INVISIBLE);
        }

        text.setVisibility(View.INVISIBLE);

        final ViewGroup container = viewGroup;
        // Posted to the container's queue, so the newly added placeholder's position is read later
        // rather than within this call.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                int count = container.getChildCount();
                if (count > 0) {
                    // The last child is the placeholder just added, and its position is the
                    // animation target.
                    View childView = container.getChildAt(count - 1);
                    if (childView != null) {
                        childView.getLocationInWindow(targetLocation);
                    }
                } else {
                    container.getLocationInWindow(targetLocation);
                }

                // Both window y values are reduced by the status bar height before animating.
                int statubarHeigth = getStatuBarHeight();
                // The indexes are looked up again; they are unchanged by the move because the maps
                // change only when tabs are built.
                int typeIndex = getTypeIndex(entry.quote.id);
                int customIndex = getCustomIndex(entry.quote.id);

                // The fly-over runs only when the quote belongs to the visible tab; otherwise the
                // views are redrawn at once and isUpdating is cleared here. customIndexById holds
                // only 0, so on tab 0 the choice is between animating and the immediate redraw.
                if (currentTab == 0) {
                    if (customIndex == 0) {
                        starChannelAnim(categoryLayout, sourceLocation[0], sourceLocation[1] - statubarHeigth,
                                targetLocation[0], targetLocation[1] - statubarHeigth);
                        categoryLayout.setVisibility(View.VISIBLE);
                        // The tapped view's label and delete icon are hidden while the floating
                        // copy moves.
                        TextView text = (TextView) view.findViewById(R.id.text_item);
                        ImageView iView = (ImageView) view.findViewById(R.id.tv_delete);

                        if (iView != null) {
                            iView.setVisibility(View.INVISIBLE);
                        }

                        if (text != null) {
                            text.setVisibility(View.INVISIBLE);
                        }
                    } else if (customIndex < 0) {
                        categoryLayout.setVisibility(View.GONE);
                        initChannelView(myChannelItems, mFvMyChannel, true);
                        initChannelView(unselectedItems.get(currentTab), typeLayouts.get(currentTab), true);
                        channelChanged = true;
                        isUpdating = false;
                    } else {
                        categoryLayout.setVisibility(View.GONE);
                        initChannelView(myChannelItems, mFvMyChannel, true);
                        initChannelView(unselectedItems.get(currentTab), typeLayouts.get(currentTab), true);
                        initChannelView(unselectedItems.get(typeIndex), typeLayouts.get(typeIndex), true);
                        // The quote's other regular tab is redrawn too and then hidden again,
                        // since initChannelView makes any non-empty layout visible.
                        typeLayouts.get(typeIndex).setVisibility(View.GONE);
                        channelChanged = true;
                        isUpdating = false;
                    }
                } else {
                    if (typeIndex == currentTab) {
                        starChannelAnim(categoryLayout, sourceLocation[0], sourceLocation[1] - statubarHeigth,
                                targetLocation[0], targetLocation[1] - statubarHeigth);
                        categoryLayout.setVisibility(View.VISIBLE);
                        TextView text = (TextView) view.findViewById(R.id.text_item);
                        ImageView iView = (ImageView) view.findViewById(R.id.tv_delete);
                        if (iView != null) {
                            iView.setVisibility(View.INVISIBLE);
                        }
                        if (text != null) {
                            text.setVisibility(View.INVISIBLE);
                        }
                    } else if (typeIndex < 0) {
                        categoryLayout.setVisibility(View.GONE);
                        initChannelView(myChannelItems, mFvMyChannel, true);
                        initChannelView(unselectedItems.get(currentTab), typeLayouts.get(currentTab), true);
                        channelChanged = true;
                        isUpdating = false;
                    } else {
                        categoryLayout.setVisibility(View.GONE);
                        initChannelView(myChannelItems, mFvMyChannel, true);
                        initChannelView(unselectedItems.get(currentTab), typeLayouts.get(currentTab), true);
                        initChannelView(unselectedItems.get(typeIndex), typeLayouts.get(typeIndex), true);
                        // Same as on tab 0: the quote's other regular tab is refreshed and kept
                        // hidden behind the visible one.
                        typeLayouts.get(typeIndex).setVisibility(View.GONE);
                        channelChanged = true;
                        isUpdating = false;
                    }
                }
                // The 300 ms delay matches the animation length, so the tabs become clickable
                // again about when the fly-over ends.
                if (needsSync) {
                    needsSync = false;
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 300);
                }

            }

        });
    }

    /**
     * Translates view in absolute pixels from the start point to the end point over 300 ms with
     * ease-in-out. When it ends, the floating layout is hidden, the chosen and current-tab layouts
     * are rebuilt, which also drops the placeholder, and isUpdating is cleared so taps work again.
     */
    protected void starChannelAnim(View view, float fromXDelta, float fromYDelta, float toXDelta, float toYDelta) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromXDelta,
                Animation.ABSOLUTE, toXDelta, Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, toYDelta);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                categoryLayout.setVisibility(View.GONE);
                initChannelView(myChannelItems, mFvMyChannel, true);
                initChannelView(unselectedItems.get(currentTab), typeLayouts.get(currentTab), true);
                channelChanged = true;
                isUpdating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    /**
     * 获得数据项的显示名称
     *
     * @return 显示名称
     */
    protected String getDisplayName(QuoteListEntry cid) {
        // Returns the entry's title, or an empty string for a null entry.
        String displayName = "";

        if (cid != null) {
            displayName = cid.title;
            if (cid.code.equals("news_local")) {
            }
        }
        return displayName;
    }

    /**
     * Reads the status bar height in pixels by loading the platform's internal dimen class through
     * reflection, taking the resource id stored in its status_bar_height field and resolving it
     * through getResources. Any exception leaves the fallback value 38.
     */
    public int getStatuBarHeight() {
        int result = 38;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            final String STATUS_BAR_HEIGHT = "status_bar_height";
            String heightStr = c.getField(STATUS_BAR_HEIGHT).get(dimens).toString();
            // The field's value arrives as an object and is turned into a string, so it is parsed
            // back into the int resource id here.
            int resId = SafeNumber.parseIntSafe(heightStr);
            result = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
