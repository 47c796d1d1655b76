/*
 * Shows a pull-to-refresh list of banks, each as a header row followed by rows of up to three
 * quotes, and keeps the prices current. A presenter load delivers a TypeQuotesModelInfo to
 * showTypeQuotes. That method rebuilds bankList in place and posts SHOW_LIST to UiHandler, which
 * redraws the adapter and, for request type 1, subscribes the push service to every quote id in
 * the list. Pushed quotes are copied into the existing beans, and redraws are throttled to one per
 * 500 ms. The subscription is dropped in onPause and renewed from onResume, and tapping a quote
 * opens QuotesTradeActivity with the flattened quote list.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter.RcvAdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.module.BankVarietyBean;
import org.veltarel.finance.quotes.list.module.BigQuotesBean;
import org.veltarel.finance.quotes.list.module.TypeQuotesModelInfo;
import org.veltarel.finance.quotes.list.presenter.TypeQuotesPresenter;
import org.veltarel.finance.quotes.list.view.TypeQuotesView;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.util.CommonUtils;

/**
 * 银行品种
 */

public class BankVarietyFragment extends BaseFragment implements TypeQuotesView {
    /**
     * Holds bankList by reference, so the list changes on screen by rebuilding bankList and then
     * calling notifyDataSetChanged.
     */
    private BankVarietyAdapter adapter;
    /**
     * Flat list in display order: an itemType 0 bank header followed by its itemType 1 rows of at
     * most three quotes each. It is cleared and refilled on each load that returns data.
     */
    private List<BankVarietyBean> bankList = new ArrayList<>();
    /**
     * Scratch bean shared by addBank, addQuoteRows and addRow while fillBanks builds bankList. It
     * always points at the entry being built or last appended.
     */
    private BankVarietyBean currentBank;
    /**
     * Push source, created once in initQuoteService, subscribed with the current ids and
     * unsubscribed in onPause.
     */
    private com.veltarel.tcpservice.quotes.DataGenerator<QuotesBean> quotesService;
    /**
     * Time in milliseconds of the last QUOTES_CHANGED message, used to throttle redraws.
     */
    private long lastUpdateTime;
    private UiHandler handler;
    /**
     * Counts failures handled as ERROR with arg1 other than 1. It is reset by SHOW_LIST and after
     * each failure toast.
     */
    private int retryCount = 0;
    /**
     * False until the first refreshQuotes call. After that, refreshQuotes also re-subscribes the
     * push service.
     */
    private boolean loaded = false;
    @BindView(R.id.pr_bank_variety)
    PullToRefreshRecycleView prBankVariety;
    @BindView(R.id.iv_loading_pic)
    ImageView ivLoadingPic;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;
    @BindView(R.id.tv_market_none_data)
    TextView tvMarketNoneData;

    @Override
    public Presenter createPresenter() {
        return createQuotesPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bank_variety;
    }

    public TypeQuotesPresenter createQuotesPresenter() {
        return new TypeQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The handler and quote service must exist before the list can trigger loads, because
        // every load result is posted through the handler.
        setupHandler();
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is null until initViews has run. The refresh is posted 500 ms after resume.
        if(handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshQuotes();
                }
            }, 500);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops push updates while the fragment is paused. onResume subscribes again through
        // refreshQuotes.
        if(getActivity() != null && quotesService != null)
            QuoteService.unsubscribe(getActivity(), quotesService);
    }

    private void setupHandler() {
        handler = new UiHandler(this);
        initQuoteService();
    }

    private void setupList() {
        // The click listener receives the index computed by QuoteGridItem, but openQuoteDetail
        // works out the index it sends by itself.
        adapter = new BankVarietyAdapter(getActivity(), bankList, new QuoteGridItem.QuoteClickListener() {
            @Override
            public void onQuoteClick(QuotesBean bean, int index) {
                openQuoteDetail(bean, index);
            }
        });

        prBankVariety.setAdapter(adapter);
        // Pull-down reloads with request type 1, so its SHOW_LIST re-subscribes the push service.
        // Load-more does nothing.
        prBankVariety.setRefresh(true);
        prBankVariety.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                requestQuotes(1);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshComplete() {

            }
        });
    }

    public void refreshQuotes() {
        // The delayed refresh can run after the activity has gone, and this check stops it there.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }

        requestQuotes(1);

        // On later calls the service is re-subscribed with the ids the adapter holds right now,
        // which is an empty list if no load has filled bankList yet.
        if(!loaded) {
            requestQuotes(1);
            loaded = true;
        } else {
            subscribeQuotes();
        }
    }

    /**
     * The type comes back as requestType in showTypeQuotes and becomes SHOW_LIST arg1. It is 1 for
     * resume and pull refreshes and 0 for the fallback from onHttpQuotesRequest.
     */
    private void requestQuotes(int type) {
        ((TypeQuotesPresenter)presenter).loadTypeQuotes("1", type);
    }

    private void subscribeQuotes() {
        // Subscribes with a snapshot of the ids taken now. Quotes added by a later load are
        // covered only once SHOW_LIST with arg1 1 subscribes again.
        if(quotesService!= null)
            QuoteService.subscribe(getActivity().getApplicationContext(),
                    quotesService, getQuoteIds());
    }

    private void initQuoteService() {
        // The service object is created only once, but its interval and callback are set again on
        // every call.
        if(quotesService == null)
            quotesService = com.veltarel.tcpservice.quotes.DataGenerator.create(getActivity().getApplicationContext(),
                    QuotesBean.class);
        // The preference is in seconds; for example, 5 becomes 5000 ms.
        quotesService.setInterval(Preferences.getInstance(getActivity().getApplicationContext())
                .getQuotesRefreshInterval() * 1000);
        quotesService.setCallback(new QuoteCallback<QuotesBean>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> ids, QuotesBean quote) {
                // The bean is updated in place even when no redraw is sent. For example, updates
                // at 0, 300 and 600 ms send messages only at 0 and 600 ms, and the 300 ms change
                // appears with the 600 ms redraw. Ids that match no row send nothing.
                int index = updateQuote(quote);
                if(index >= 0) {
                    if(System.currentTimeMillis() - lastUpdateTime > 500) {
                        handler.sendEmptyMessage(UiHandler.QUOTES_CHANGED);
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> ids) {
                // An HTTP reload with type 0 is requested only when the activity is live,
                // CommonUtils.canShowAd allows it, TcpStatus.status is not -1 and no pull refresh
                // is running. Type 0 keeps SHOW_LIST from subscribing again.
                if(getActivity().isFinishing() || !CommonUtils.canShowAd(getActivity().getApplicationContext())) {
                    return;
                }

                if (com.veltarel.tcp.status.TcpStatus.status != -1 && prBankVariety != null && !prBankVariety.isRefreshing()) {
                    requestQuotes(0);
                }
            }
        });
    }

    /**
     * Copies the pushed quote into every row entry with a matching id. It returns the column (0 to
     * 2) of the last match within its row, and -1 when nothing matches.
     */
    private int updateQuote(QuotesBean quote) {
        int index = -1;
        for(BankVarietyBean temp: bankList) {
            if (temp.list != null) {
                for(int i=0; i<temp.list.size(); i++) {
                    if(TextUtils.equals(temp.list.get(i).getId(), quote.id)) {
                        temp.list.get(i).cloneBean(quote);
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    private void refreshAdapter() {
        // Rebinds every row. QuoteGridItem compares each price with the one last shown for that
        // name to decide which cells flash.
        adapter.notifyDataSetChanged();
    }

    private ArrayList<String> getQuoteIds() {
        // Before setupList has run, there is no adapter and an empty list is returned.
        if(adapter != null)
            return adapter.getQuoteIds();
        else
            return new ArrayList<>();
    }

    @Override
    public void showTypeQuotes(TypeQuotesModelInfo result, int requestType) {
        // A null result or null data sends no message, so the loading views and any running pull
        // refresh are left as they are.
        if (result != null && result.data != null) {
            fillBanks(result);
            handler.obtainMessage(UiHandler.SHOW_LIST, requestType, 0).sendToTarget();
        }

    }

    @Override
    public void showErrorView() {
        tvMarketNoneData.setVisibility(View.GONE);
        // Shows the loading overlay only when no pull refresh is running and the adapter holds at
        // most one item.
        if (!prBankVariety.isRefreshing() && (adapter == null || adapter.getItemCount() <= 1)) {
            llLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public void hideEmptyView() {
        llLoading.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {

    }

    private void openQuoteDetail(QuotesBean quotesBean, int pos) {
        // The event is logged before the null check, so a null bean is still counted as a click.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");

        if (quotesBean == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
        intent.putExtra("id", quotesBean.getId());
        if(adapter != null)
            intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(adapter.getQuotes()));
        // The index is the bean's position in the flattened "beans" list.
        intent.putExtra("index", indexOfQuote(quotesBean));
        intent.putExtra("quotesBean", quotesBean);
        getActivity().startActivity(intent);
    }

    /**
     * Matches by reference, not by equality, so the bean must come from the adapter's current
     * rows. It returns 0 when there is no adapter or no match.
     */
    private int indexOfQuote(QuotesBean quotesBean) {
        if (adapter != null) {
            List<QuotesBean> quotes = adapter.getQuotes();
            for (int i = 0; i < quotes.size(); i++) {
                if (quotes.get(i) == quotesBean) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void fillBanks(TypeQuotesModelInfo result) {
        // Clears the same list the adapter holds. The adapter shows the new content only after
        // SHOW_LIST calls refreshAdapter.
        bankList.clear();

        if(result != null && result.data != null && result.data.list != null) {
            for (BigQuotesBean bigQuotesBean : result.data.list) {
                // Appending the header first keeps each bank's rows directly after its header in
                // bankList.
                addBank(bigQuotesBean);
                addQuoteRows(bigQuotesBean.list);
            }
        }
    }

    /**
     * Header entry with itemType 0, name and id. Its list stays null, so getQuotes and getQuoteIds
     * skip it.
     */
    private void addBank(BigQuotesBean bigQuotesBean) {
        currentBank = new BankVarietyBean();
        currentBank.bankName = bigQuotesBean.getName();
        currentBank.itemType = 0;
        currentBank.id = bigQuotesBean.getId();
        bankList.add(currentBank);
    }

    private void addQuoteRows(List<QuotesBean> quotes) {
        if(quotes != null) {
            int quoteCount = quotes.size();
            // A null or empty quote list leaves the bank with a header and no rows.
            if(quoteCount > 0) {
                if (quoteCount <= 3) {
                    // The row gets its own copy of the list instead of sharing the list from the
                    // response.
                    currentBank = new BankVarietyBean();
                    List<QuotesBean> list = new ArrayList<>();
                    for (QuotesBean temp : quotes) {
                        list.add(temp);
                    }
                    addRow(list);
                } else {
                    // Splits the quotes into rows of three. For example, 7 quotes give ceil(7/3f)
                    // = 3 rows holding indexes 0–2, 3–5 and 6. The last row has one quote because
                    // addQuoteIfPresent skips indexes past the end.
                    for (int i = 0; i < Math.ceil(quoteCount / 3f); i++) {
                        int front = i * 3;

                        currentBank = new BankVarietyBean();

                        List<QuotesBean> rowQuotes = new ArrayList<>();
                        addQuoteIfPresent(quotes, rowQuotes, front);
                        addQuoteIfPresent(quotes, rowQuotes, front + 1);
                        addQuoteIfPresent(quotes, rowQuotes, front + 2);

                        addRow(rowQuotes);
                    }
                }
            }
        }
    }

    /**
     * Appends only when index lies within organized; otherwise rowQuotes is left unchanged.
     */
    private void addQuoteIfPresent(List<QuotesBean> organized, List<QuotesBean> rowQuotes, int index) {
        if(organized != null && rowQuotes != null &&
                index < organized.size()) {
            rowQuotes.add(organized.get(index));
        }
    }

    private void addRow(List<QuotesBean> rowQuotes) {
        // currentBank must be a new bean here; reusing the previous one would add the same object
        // to bankList twice.
        currentBank.itemType = 1;
        currentBank.list = rowQuotes;
        bankList.add(currentBank);
    }

    /**
     * Posts UI work to the looper of the thread that created it. It holds the fragment through a
     * WeakReference, so queued messages do not keep the fragment alive.
     */
    static class UiHandler extends Handler {
        WeakReference<BankVarietyFragment> fragmentRef;

        static final int SHOW_LIST = 3212;
        static final int ERROR = 3213;
        static final int QUOTES_CHANGED = 1;
        static final int NONE = 3211;

        UiHandler(BankVarietyFragment activity) {
            this.fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the fragment is gone, detached or being removed, or its
            // activity is finishing, since its views may be unusable by then.
            BankVarietyFragment fragment = fragmentRef.get();
            if(fragment == null || fragment.isDetached() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
                return;
            }

            switch (msg.what) {
                case QUOTES_CHANGED:
                    fragment.refreshAdapter();
                    break;
                case SHOW_LIST:
                    fragment.retryCount = 0;
                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.llLoading.setVisibility(View.GONE);
                    fragment.tvMarketNoneData.setVisibility(View.GONE);

                    // The "no data" text is shown only when the load produced no banks at all.
                    if (fragment.bankList.size() == 0) {
                        fragment.tvMarketNoneData.setVisibility(View.VISIBLE);
                    } else {
                        fragment.tvMarketNoneData.setVisibility(View.GONE);
                    }

                    fragment.prBankVariety.stopRefresh(true);
                    fragment.refreshAdapter();
                    // arg1 is the requestType. Only type 1 subscribes, using the ids of the list
                    // just loaded.
                    if (msg.arg1 == 1) {
                        fragment.subscribeQuotes();
                    }
                    break;
                case ERROR:
                    fragment.ivLoadingPic.setVisibility(View.GONE);
                    fragment.llLoading.setVisibility(View.GONE);
                    Context appContext = fragment.getActivity().getApplicationContext();
                    // With arg1 1, every failure shows a toast. Otherwise retryCount goes 1, 2, 3,
                    // 4, and only the fourth failure in a row shows the toast and resets the count
                    // to 0.
                    if (msg.arg1 == 1) {
                        ToastUtils.show(appContext,
                                appContext.getResources().getString(R.string.public_network_fail));
                    } else {
                        fragment.retryCount++;
                        if (fragment.retryCount > 3) {
                            ToastUtils.show(appContext,
                                    appContext.getResources().getString(R.string.public_network_fail));
                            fragment.retryCount = 0;
                        }
                    }
                    break;
                case NONE:
                    fragment.tvMarketNoneData.setVisibility(View.GONE);
                    // Shows the loading overlay only when no pull refresh is running and the
                    // adapter is empty.
                    if (!fragment.prBankVariety.isRefreshing() &&
                            (fragment.adapter == null || fragment.adapter.getItemCount() <= 0)) {
                        fragment.llLoading.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Picks the row layout from each entry's itemType: 0 gives a bank header and any other value a
     * quote row.
     */
    static class BankVarietyAdapter extends CommonRcvAdapter<BankVarietyBean> {
        private List<BankVarietyBean> banks;
        private Context context;

        private BankNameItem nameItem;
        private QuoteGridItem quoteItem;
        private QuoteGridItem.QuoteClickListener clickListener;

        public BankVarietyAdapter(Context context, List<BankVarietyBean> list,
                                  QuoteGridItem.QuoteClickListener listener) {
            super(list);
            this.context = context;
            this.banks = list;
            clickListener = listener;
        }

        /**
         * Flattens all quote rows in display order, skipping headers. This is the same order as
         * getQuoteIds and the "beans" extra.
         */
        public ArrayList<QuotesBean> getQuotes() {
            ArrayList<QuotesBean> arrayList = new ArrayList<>();
            if (banks != null) {
                for (BankVarietyBean temp : banks) {
                    if (temp.list != null && temp.list.size() > 0) {
                        arrayList.addAll(temp.list);
                    }
                }
            }

            return arrayList;
        }

        @Override
        public Object getDataType(BankVarietyBean varietyItem) {
            return varietyItem.itemType;
        }

        @Override
        public AdapterItem createItem(Object type) {
            // Creates one AdapterItem per type on first use and reuses it for every row of that
            // type. State kept in the item, such as QuoteGridItem.lastPrices, is therefore shared
            // by all quote rows.
            switch ((int) type) {
                case 0:
                    if (nameItem == null) {
                        nameItem = new BankNameItem(context);
                    }
                    return nameItem;
                default:
                    if (quoteItem == null) {
                        quoteItem = new QuoteGridItem(context);
                        quoteItem.setClickListener(clickListener);
                    }
                    return quoteItem;
            }
        }

        /**
         * Ids in display order, with duplicates kept. This is the list sent when subscribing to
         * pushed quotes.
         */
        public ArrayList<String> getQuoteIds() {
            ArrayList<String> ids = new ArrayList<>();
            if (banks != null) {
                for (BankVarietyBean temp : banks) {
                    if (temp.list != null) {
                        for (QuotesBean bean : temp.list) {
                            ids.add(bean.id);
                        }
                    }
                }
            }
            return ids;
        }
    }

    static class BankNameItem implements AdapterItem<BankVarietyBean> {
        private Context context;
        private RcvAdapterItem itemView;

        public BankNameItem(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_bank_name_variety;
        }

        @Override
        public void handleData(Object holder, BankVarietyBean item, int pos) {
            itemView = (RcvAdapterItem) holder;

            String bankName = item.bankName;
            // An empty name sets "" so a recycled view does not keep the previous bank's name.
            if (!TextUtils.isEmpty(bankName)) {
                itemView.setText(R.id.tv_bank, bankName);
            } else {
                itemView.setText(R.id.tv_bank, "");
            }

            // The top view v_top is hidden only at adapter position 1 and shown everywhere else.
            if (pos == 1) {
                itemView.setVisibility(R.id.v_top, View.GONE);
            } else {
                itemView.setVisibility(R.id.v_top, View.VISIBLE);
            }

            // The bank icon is loaded with Glide from a fixed URL built from the bank id.
            String url = "https://c.gkoudai.com/TypeQuotesIcon/" + item.id + ".png";
            Glide.with(context).load(url).into((ImageView) itemView.getView(R.id.iv_bank));
        }

        @Override
        public void bindView(View rootView) {

        }

        @Override
        public void recycle() {

        }
    }

    static class QuoteGridItem implements AdapterItem<BankVarietyBean> {
        /**
         * Last price shown for each quote name, keyed by name rather than id. One instance serves
         * all rows, so a name that appears in two rows shares one entry.
         */
        private Map<String, Double> lastPrices = new HashMap<>();

        private int upColor;
        private int downColor;
        private int flatColor;
        private int textColor;

        private Context context;
        private QuoteClickListener clickListener;

        interface QuoteClickListener {
            void onQuoteClick(QuotesBean quotesBean, int index);
        }

        public QuoteGridItem(Context context) {
            this.context = context;
            loadColors(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.grid_item_custom_quote;
        }

        @Override
        public void handleData(Object holder, BankVarietyBean item, int pos) {
            // Rows without quotes return early and leave the recycled view as it was.
            if (item == null || item.list == null || item.list.size() <= 0) {
                return;
            }

            RcvAdapterItem itemView = (RcvAdapterItem) holder;

            // The three rlyt_add views are always hidden, and the number of quotes then picks
            // which llyt_price blocks show. Lists longer than three match no branch; addQuoteRows
            // never builds them.
            hideAllRows(itemView);

            if (item.list.size() == 1) {
                bindRow1(itemView, item.list.get(0), pos);
                showPrice1Only(itemView);
            } else if (item.list.size() == 2) {
                bindRow1(itemView, item.list.get(0), pos);
                bindRow2(itemView, item.list.get(1), pos);
                showPrice12(itemView);
            } else if (item.list.size() == 3) {
                bindRow1(itemView, item.list.get(0), pos);
                bindRow2(itemView, item.list.get(1), pos);
                bindRow3(itemView, item.list.get(2), pos);
                showPrice123(itemView);
            }

        }

        public void setClickListener(BankVarietyFragment.QuoteGridItem.QuoteClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void bindView(View rootView) {

        }

        private void hideAllRows(RcvAdapterItem itemView) {
            itemView.setVisibility(R.id.rlyt_add1, View.GONE);
            itemView.setVisibility(R.id.rlyt_add2, View.GONE);
            itemView.setVisibility(R.id.rlyt_add3, View.GONE);
        }

        /**
         * The click index is pos * 3 for the first cell, with 1 or 2 added for the others. For
         * example, pos 4 gives 12, 13 and 14.
         */
        private void bindRow1(RcvAdapterItem itemView, final QuotesBean bean, final int pos) {

            itemView.setText(R.id.tv_kind_name1, bean.name);
            itemView.setOnClickListener(R.id.layout_quotes1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onQuoteClick(bean, pos * 3);
                }
            });

            TextView tvMargin = (TextView) itemView.getView(R.id.tv_margin_price1);
            setMarginPrice(bean, tvMargin);

            TextView tvPrice = (TextView) itemView.getView(R.id.tv_buy_price1);
            // The price type is read from SettingData on every bind, so a changed setting shows on
            // the next redraw.
            setBuyPrice(bean, tvPrice, SettingData.getInstance(context).getShowPriceType());

            ImageView tvFloat = (ImageView) itemView.getView(R.id.tv_float1);
            playFlashAnimation(bean, tvFloat, SettingData.getInstance(context).getShowPriceType());

            TextView tvPercent = (TextView) itemView.getView(R.id.tv_margin_price_percent1);
            setMarginPercent(bean, tvPercent);
        }

        private void showPrice1Only(RcvAdapterItem itemView) {
            itemView.setVisibility(R.id.llyt_price1, View.VISIBLE);
            itemView.setVisibility(R.id.llyt_price2, View.GONE);
            itemView.setVisibility(R.id.llyt_price3, View.GONE);
        }

        private void showPrice12(RcvAdapterItem itemView) {
            itemView.setVisibility(R.id.llyt_price1, View.VISIBLE);
            itemView.setVisibility(R.id.llyt_price2, View.VISIBLE);
            itemView.setVisibility(R.id.llyt_price3, View.GONE);
        }

        private void showPrice123(RcvAdapterItem itemView) {
            itemView.setVisibility(R.id.llyt_price1, View.VISIBLE);
            itemView.setVisibility(R.id.llyt_price2, View.VISIBLE);
            itemView.setVisibility(R.id.llyt_price3, View.VISIBLE);
        }

        private void bindRow2(RcvAdapterItem itemView, final QuotesBean bean, final int pos) {

            itemView.setText(R.id.tv_kind_name2, bean.name);
            itemView.setOnClickListener(R.id.layout_quotes2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onQuoteClick(bean, pos * 3 + 1);
                }
            });

            TextView tvMargin = (TextView) itemView.getView(R.id.tv_margin_price2);
            setMarginPrice(bean, tvMargin);

            TextView tvPrice = (TextView) itemView.getView(R.id.tv_buy_price2);
            setBuyPrice(bean, tvPrice, SettingData.getInstance(context).getShowPriceType());

            ImageView tvFloat = (ImageView) itemView.getView(R.id.tv_float2);
            playFlashAnimation(bean, tvFloat, SettingData.getInstance(context).getShowPriceType());

            TextView tvPercent = (TextView) itemView.getView(R.id.tv_margin_price_percent2);
            setMarginPercent(bean, tvPercent);

        }

        private void bindRow3(RcvAdapterItem itemView, final QuotesBean bean, final int pos) {
            itemView.setText(R.id.tv_kind_name3, bean.name);
            itemView.setOnClickListener(R.id.layout_quotes3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onQuoteClick(bean, pos * 3 + 2);
                }
            });

            TextView tvMargin = (TextView) itemView.getView(R.id.tv_margin_price3);
            setMarginPrice(bean, tvMargin);

            TextView tvPrice = (TextView) itemView.getView(R.id.tv_buy_price3);
            setBuyPrice(bean, tvPrice, SettingData.getInstance(context).getShowPriceType());

            ImageView tvFloat = (ImageView) itemView.getView(R.id.tv_float3);
            playFlashAnimation(bean, tvFloat, SettingData.getInstance(context).getShowPriceType());

            TextView tvPercent = (TextView) itemView.getView(R.id.tv_margin_price_percent3);
            setMarginPercent(bean, tvPercent);
        }

        /**
         * The margin's sign picks the color and prefix: positive gets "+", negative keeps its own
         * minus sign, and zero shows "0.00" in flatColor.
         */
        private void setMarginPrice(QuotesBean quote, TextView view) {
            if (quote.getMarginDouble() > 0) {
                view.setTextColor(upColor);
                view.setText("+" + quote.marginString);
            } else if (quote.getMarginDouble() < 0) {
                view.setTextColor(downColor);
                view.setText(quote.marginString);
            } else {
                view.setText("0.00");
                view.setTextColor(flatColor);
            }
        }

        /**
         * Shows "--" when the price for the chosen type is not positive. The color follows the
         * margin sign, and zero uses textColor rather than flatColor.
         */
        private void setBuyPrice(QuotesBean quote, TextView view, int type) {
            String priceString = SettingData.getPriceString(quote, type);
            if (SettingData.getPriceDouble(quote, type) > 0) {
                view.setText(priceString);
            } else {
                view.setText("--");
            }

            if (quote.getMarginDouble() > 0) {
                view.setTextColor(upColor);
            } else if (quote.getMarginDouble() < 0) {
                view.setTextColor(downColor);
            } else {
                view.setTextColor(textColor);
            }
        }

        /**
         * Strips "%" from mp, rounds to two places with SafeNumber.round and adds "%" back. Only
         * the negative branch catches a rounding failure; it then shows the unrounded text.
         */
        private void setMarginPercent(QuotesBean quote, TextView view) {
            if (quote.getMarginDouble() > 0) {
                view.setText("+" + SafeNumber.round(quote.mp.replace("%", ""), 2) + "%");
                view.setTextColor(upColor);
            } else if (quote.getMarginDouble() < 0) {
                String percent = quote.mp.replace("%", "");
                try {
                    percent = SafeNumber.round(quote.mp.replace("%", ""), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setText(percent + "%");
                view.setTextColor(downColor);
            } else {
                view.setText("0.00%");
                view.setTextColor(flatColor);
            }
        }

        /**
         * Flashes when the price differs from the last one bound for this name. On the first bind
         * the comparison is with 0.0, so any non-zero price flashes. A zero margin never flashes,
         * and the current price is stored either way.
         */
        private void playFlashAnimation(QuotesBean quote, ImageView floatView, int type) {
            double currentPrice = SettingData.getPriceDouble(quote, type);
            double lastPrice = 0.0;
            if (lastPrices.containsKey(quote.name)) {
                Double last = lastPrices.get(quote.name);
                lastPrice = last == null ? 0.0 : last;
            }

            if (quote.getMarginDouble() > 0) {
                floatView.setBackgroundColor(upColor);
                if (currentPrice != lastPrice) {
                    playFlashAnimation(floatView);
                } else {
                    floatView.setVisibility(View.GONE);
                }
            } else if (quote.getMarginDouble() < 0) {
                floatView.setBackgroundColor(downColor);
                if (currentPrice != lastPrice) {
                    playFlashAnimation(floatView);
                } else {
                    floatView.setVisibility(View.GONE);
                }
            } else {
                floatView.setVisibility(View.GONE);
            }

            lastPrices.put(quote.name, currentPrice);
        }

        /**
         * Fades alpha from 0 to 0.3 over 200 ms, then back to 0 over 600 ms. The view stays
         * VISIBLE at alpha 0 afterwards.
         */
        private void playFlashAnimation(ImageView floatView) {
            if (floatView == null) {
                return;
            }
            floatView.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator oto = ObjectAnimator.ofFloat(floatView, "alpha", 0f, 0.3f).setDuration(200);
            ObjectAnimator otoHide = ObjectAnimator.ofFloat(floatView, "alpha", 0.3f, 0f).setDuration(600);
            animatorSet.play(oto).before(otoHide);
            animatorSet.start();
        }

        /**
         * isColorEnabled swaps which color resource means up and which means down. Colors are read
         * once, in the constructor, so a changed setting takes effect only in a new item.
         */
        public void loadColors(Context context) {
            if (SettingData.getInstance(context).isColorEnabled()) {
                upColor = context.getResources().getColor(R.color.quote_red_color);
                downColor = context.getResources().getColor(R.color.quote_green_color);
            } else {
                downColor = context.getResources().getColor(R.color.quote_red_color);
                upColor = context.getResources().getColor(R.color.quote_green_color);
            }

            flatColor = context.getResources().getColor(R.color.tr_main_color_gray);
            textColor = context.getResources().getColor(R.color.q_list_text_color);
        }

        @Override
        public void recycle() {

        }
    }
}
