/*
 * Shows a per-price trade breakdown for one quote in a list with refresh and load-more turned off.
 * Data comes two ways: a presenter request on resume, and pushed models from a DataGenerator
 * registered through the Router with the fragment's subscription keys. Pushed models are filtered
 * by quote id in PriceDataCallback and posted to PriceHandler, which enriches them with volumes
 * and percentages before display; a push-failure signal makes the handler reload through the
 * presenter instead. setQuoteId should run before onResume, because onResume builds its key as
 * "fp_" + quoteId, which becomes "fp_null" when no id was set.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.tcp.TcpConstants.Quote.DataType;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeDealPriceDelegate;
import org.veltarel.finance.quotes.views.QuoteActionView;
import org.veltarel.finance.quotes.views.TradeDetailView;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.presenter.TradeDetailPresenter;

public class TradeSplitPriceFragment extends BaseFragment<TradeDetailPresenter> implements QuoteActionView, TradeDetailView {

    @BindView(R.id.price_listView)
    PullToRefreshRecycleView recycleView;

    @BindView(R.id.price_netFailLayout)
    NetworkFailureLayout networkFailureLayout;

    @BindView(R.id.price_loading)
    LoadingLayout loadingLayout;

    private String quoteId;//行情id
    private String lastQuoteId;//上一次的行情id，变化时清空数据
    private QuotesBean quotesBean;

    /**
     * Cleared whenever setQuoteId receives an id different from the previous one.
     */
    private List<TradeRecordModule> tradeRecords = new ArrayList<>();

    /**
     * Holds one "fp_"-prefixed key per distinct quote id passed to subscribe; entries are never
     * removed here, so the whole accumulated list goes to the router each time.
     */
    private List<String> subscribedKeys;

    /**
     * Last model shown; createItem reads its maxPercent, which is safe because priceItems only
     * gains rows in showTradePrice after this field is assigned.
     */
    private TradePriceModel priceModel;

    private PriceHandler handler;
    /**
     * Seconds from preferences; initPriceLoader multiplies it by 1000, e.g. 3 becomes 3000.
     */
    private int refreshInterval;
    private DataGenerator<TradePriceModel> dataGenerator;
    private NumberFormatter numberFormatter;

    private CommonRcvAdapter<TradePriceBean> adapter;
    private List<TradePriceBean> priceItems = new ArrayList<>();

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public TradeDetailPresenter createPresenter() {
        return new TradeDetailPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_trade_deal_top_price;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initData();
        // Only showTradePriceUpdate uses the formatter, and that runs from handler messages that
        // follow the subscription made in onResume.
        numberFormatter = new NumberFormatter();
    }

    private void initRecyclerView(){
        recycleView.setRefresh(false);
        recycleView.setLoadMore(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        adapter=new CommonRcvAdapter<TradePriceBean>(priceItems) {
            @Override
            public AdapterItem createItem(Object type) {
                // Each delegate copies maxPercent when it is created, so rows created after a
                // later update use the newer maximum.
                TradeDealPriceDelegate delegate=new TradeDealPriceDelegate(getContext(),priceModel.maxPercent);
                return delegate;
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Re-checks the divider on every scroll so it follows the list's position.
                syncParentFragment();
            }
        });
    }

    private void initData() {
        refreshInterval = Preferences.getInstance(getContext()).getQuotesRefreshInterval();
        handler = new PriceHandler(this);
        initPriceLoader();
        subscribedKeys = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribe(quoteId);
        presenter.loadFractionalPrice(quoteId);
        syncParentFragment();
    }

    //遮挡分割线还原
    private void syncParentFragment(){
        // With no visible children the offset stays 0, so the divider is shown for an empty list.
        int offset=0;
        if(recycleView!=null&&recycleView.getChildCount()!=0){
            View v=recycleView.getChildAt(0);
            offset=v.getTop();
        }
        if(getParentFragment() instanceof TradeDealDetailFragment){
            // A first child at or below the top edge keeps the divider visible; a top of -12 means
            // the list has scrolled under it, so it is hidden.
            if(offset>=0){
                ((TradeDealDetailFragment) getParentFragment()).setLineVisible(true);
            }else {
                ((TradeDealDetailFragment) getParentFragment()).setLineVisible(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unsubscribe();
    }


    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;

        // TextUtils.equals treats two nulls as equal, so the first non-null id always differs from
        // the initial null and clears the records.
        if (!TextUtils.equals(lastQuoteId, quoteId)) {
            tradeRecords.clear();
        }
        lastQuoteId = this.quoteId;

    }

    public void setQuotesBean(QuotesBean quotesBean){
        this.quotesBean=quotesBean;
    }

    @Override
    public void onActionSuccess() {

    }

    @Override
    public void onActionFailed() {

    }

    @Override
    public void onActionError(String msg) {

    }

    @Override
    public void showDetailLoading()  {

    }

    @Override
    public void showDetailError(String msg, boolean otherError) {

    }

    @Override
    public void showDetailEmpty() {
        if(recycleView==null){
            return;
        }
        // Hides the list and the spinner and hands the visible state to the failure layout with
        // status 1.
        recycleView.setVisibility(View.GONE);
        networkFailureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTradePrice(TradePriceModel priceModel) {
        // Stored before the view check so adapter items created later still read the latest
        // maxPercent even if the views are unbound.
        this.priceModel=priceModel;
        if(recycleView==null){
            return;
        }
        recycleView.setVisibility(View.VISIBLE);
        networkFailureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        // Replaces rows instead of appending, so each update shows exactly the model's items.
        priceItems.clear();
        priceItems.addAll(priceModel.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDetailComplete() {
        if(recycleView==null){
            return;
        }
        recycleView.setVisibility(View.GONE);
        networkFailureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTradeRecords(List<TradeRecordModule> list, boolean isFirst) {

    }

    @Override
    public void showTradePriceUpdate(TradePriceModel priceModel) {
        // Mutates the model in place: for each row, total volume is buy + sell + exchange and its
        // share of the day's total volume is a percentage. For buy 200, sell 300, exchange 0 and a
        // total of 2000, the row gets 500 and 500 / 2000 * 100 = 25, formatted with two decimals.
        // The largest row share becomes maxPercent.
        double maxPercent=0.00;
        for(int i=0;i<priceModel.items.size();i++){
            TradePriceBean priceBean=priceModel.items.get(i);
            int allNumber=SafeNumber.parseIntSafe(priceBean.buyVol)+SafeNumber.parseIntSafe(priceBean.sellVol)+SafeNumber.parseIntSafe(priceBean.exchangeVol);
            priceBean.allVolInt=allNumber;
            priceBean.allVol=numberFormatter.formatLargeNumber(allNumber+"");
            int totalVol=SafeNumber.parseIntSafe(priceModel.totalTradeDayVol);
            // The 1.00 factor forces floating-point division, since int division would give 0 for
            // any share below the total; a total that is not positive yields 0.
            double percent=totalVol>0?allNumber*1.00/totalVol*100:0.00;
            if(percent>maxPercent){
                maxPercent=percent;
            }
            priceBean.percent=numberFormatter.formatWithDecimals(percent,2,false);
            // Previous close is filled in only after setQuotesBean has supplied a bean.
            if(quotesBean!=null){
                priceBean.last_close=quotesBean.getDoubleLastCloseOrSettlementPrice();
            }
        }
        priceModel.maxPercent=maxPercent;
    }

    @SuppressWarnings("unchecked")
    protected void initPriceLoader() {
        // initData reads refreshInterval before calling this, so the interval below is already
        // loaded.
        dataGenerator = DataGenerator.create(getContext(), TradePriceModel.class);
        dataGenerator.setInterval(refreshInterval * 1000);
        dataGenerator.setCallback(new PriceDataCallback(this), DataType.FRACTIONAL_PRICE);

    }

    protected void subscribe(String quoteId) {

        // Skips duplicates, so resuming repeatedly with the same id leaves one key.
        if (!subscribedKeys.contains("fp_" + quoteId)) {
            subscribedKeys.add("fp_" + quoteId);
        }

        if (dataGenerator != null) {
            // Passes this fragment, the generator and the whole key list together with the
            // fractional-price type.
            Router.getInstance().invoke(67108866, this, dataGenerator, subscribedKeys, DataType.FRACTIONAL_PRICE);
        }
    }

    /**
     * Runs from both onPause and onDestroyView, so it can run twice in a row.
     */
    protected void unsubscribe() {
        if (dataGenerator != null) {
            Router.getInstance().invoke(67108867, this, dataGenerator, DataType.FRACTIONAL_PRICE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribe();
    }

    /**
     * Static, with a weak reference, so the generator holding this callback does not keep the
     * fragment reachable; once the fragment is collected, callbacks are dropped.
     */
    public static class PriceDataCallback implements QuoteCallback<TradePriceModel> {

        WeakReference<TradeSplitPriceFragment> fragmentRef;

        PriceDataCallback(TradeSplitPriceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> subscribed, TradePriceModel priceModel) {
            TradeSplitPriceFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            // Drops models for any other quote, for example one whose key is still in the
            // accumulated subscription list, and hands matches to the handler's thread.
            if (TextUtils.equals(priceModel.qid, fragment.quoteId)) {
                fragment.handler.obtainMessage(1724, priceModel).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> subscribed) {
            TradeSplitPriceFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            // Push fallback signal; the handler answers by requesting the data through the
            // presenter.
            fragment.handler.obtainMessage(1725).sendToTarget();
        }
    }

    /**
     * Created in initData with the no-argument Handler constructor, so messages run on the looper
     * of the thread that ran initViews.
     */
    public static class PriceHandler extends Handler {

        WeakReference<TradeSplitPriceFragment> fragmentRef;

        public PriceHandler(TradeSplitPriceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TradeSplitPriceFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // 分价数据更新
                case 1724:
                    TradePriceModel priceModel = (TradePriceModel) msg.obj;
                    // Enrichment must come first so percentages, formatted volumes and maxPercent
                    // are set before showTradePrice copies the rows and delegates read the
                    // maximum.
                    fragment.showTradePriceUpdate(priceModel);
                    fragment.showTradePrice(priceModel);
                    break;
                // 推送失败，改为请求接口
                case 1725:
                    if (fragment == null || fragment.presenter == null) {
                        return;
                    }
                    // Uses the current quoteId at handling time, not the id that was current when
                    // the message was posted.
                    fragment.presenter.loadFractionalPrice(fragment.quoteId);
                    break;
                default:
                    break;
            }
        }
    }
}
