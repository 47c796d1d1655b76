/*
 * Shows the intraday time chart of one quote for a trading date and keeps it updated with live
 * quotes. loadQuote records the quote id and date and asks TimeChartPresenter for chart data,
 * holding back repeat requests that come within 500 ms through a delayed handler message. The
 * presenter answers through onChartLoading, showTimeChart, onChartEmpty or onChartError, and each
 * one switches between the content, loading and failure views. Once content is shown,
 * subscribeQuotes sets up a DataGenerator on a 5000 ms interval whose callback posts matching
 * quotes to FragmentHandler, which passes them to TimeChartHelper. The previous close chosen in
 * showTimeChart goes to an optional TimeDetailCallback whenever the chart reports touch detail,
 * and onDestroyView clears state, pending refreshes and the subscription.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.listener.TimeDetailListener;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.router.Router;
import org.ellalix.toast.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.module.TimeChartHelper;
import org.veltarel.finance.quotes.presenter.TimeChartPresenter;
import org.veltarel.finance.quotes.views.TimeChartView;
import org.veltarel.finance.tcp.TcpConstants;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;

public class QuoteSingleTimeChartFragment extends
        org.veltarel.baseModule.mvp.BaseFragment implements TimeChartView {


    @BindView(R2.id.stockChartView)
    CandleStickChart mChart;

    @BindView(R2.id.pointview)
    PointView pointView;


    @BindView(R2.id.star_view)
    StarViews starViews;

    /**
     * Public, and read by showTimeChart both for its isCH flag and as the last source of the
     * previous close.
     */
    public QuotesBean quotes;

    private String quoteId;
    /**
     * Compared with the date in loadQuote and in showTimeChart; chart responses for any other date
     * are discarded.
     */
    private String tradeDate = "2021-07-28";

    @BindView(R2.id.faillayout)
    NetworkFailureLayout failureLayout;

    @BindView(R2.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.fl_container)
    FrameLayout flcontent;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_timechart;
    }

    public TimeChartPresenter newPresenter() {
        // The presenter receives the application context, not the fragment's context.
        return new TimeChartPresenter(getContext().getApplicationContext());
    }


    private TimeChartHelper chartModule;

    @Override
    protected void initViews() {
        // chartModule and uiHandler must exist before loadQuote, because loadQuote can post to
        // uiHandler and the handler only acts when chartModule is set.
        chartModule = new TimeChartHelper(mChart, getContext());
        uiHandler = new FragmentHandler(this);
        initChart();
        if (getArguments() != null) {
            loadQuote((QuotesBean) getArguments().getParcelable("quotes"), getArguments().getString("date"));
        }
    }

    /**
     * Stores the quote even when nothing changed, but skips the request when both the id and the
     * date match the current ones. Because lastRequestTime starts at 0, the first call requests at
     * once. Example: after a request at t=1000 ms, a call at t=1300 gives 300, which is not above
     * 500, so it schedules REFRESH_DELAY for t=1800. A burst of calls therefore produces one
     * request 500 ms after the last of them.
     */
    public void loadQuote(QuotesBean quote, String date) {
        this.quotes = quote;
        if (TextUtils.equals(quote.id, quoteId) && TextUtils.equals(tradeDate, date)) {
            return;
        }
        quoteId = quote.id;
        tradeDate = date;

        if (System.currentTimeMillis() - lastRequestTime > 500) {
            requestData();
        } else {
            // Removing the pending message first keeps at most one delayed refresh queued.
            uiHandler.removeMessages(REFRESH_DELAY);
            uiHandler.sendEmptyMessageDelayed(REFRESH_DELAY, 500);
        }
    }

    private TimeDetailCallback detailListener;

    public void setDetailListener(TimeDetailCallback detailListener) {
        this.detailListener = detailListener;
    }

    private void initChart() {
        // The point and star overlays get a reference to the chart, and the chart gets a reference
        // back to each of them.
        starViews.setmChart(mChart);
        pointView.setmChart(mChart);
        mChart.pointView = pointView;
        mChart.starViews = starViews;
        // The listener reads lastClose when the chart calls it, so it always reports the value set
        // by the latest showTimeChart.
        mChart.setTimeMoreDetailListener(new TimeDetailListener() {
            @Override
            public void onTimeMoreDetail(boolean isAction, int lastPointIndex, float highlightX) {
                if (detailListener != null) {
                    detailListener.onTimeDetail(isAction, lastPointIndex, highlightX, lastClose);
                }
            }
        });
    }

    /**
     * The what codes handled by FragmentHandler: REFRESH_DELAY for a throttled reload and
     * MSG_QUOTES for a live quote in msg.obj.
     */
    static final int REFRESH_DELAY = 1002;
    static final int MSG_QUOTES = 1001;


    private DataGenerator<QuotesBean> quoteRequester;

    private FragmentHandler uiHandler;

    /**
     * Holds the fragment only weakly, so queued messages do not keep it reachable, and it ignores
     * messages once the fragment has been collected.
     */
    static class FragmentHandler extends Handler {
        WeakReference<QuoteSingleTimeChartFragment> fragmentRef;

        FragmentHandler(QuoteSingleTimeChartFragment fragment) {
            // The no-argument Handler constructor ties it to the looper of the thread that created
            // it, which is the thread initViews runs on.
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            QuoteSingleTimeChartFragment fragment = fragmentRef.get();
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_QUOTES) {
                if (fragment.chartModule != null) {
                    fragment.chartModule.updateRealtime((QuotesBean) msg.obj);
                }
            } else if (msg.what == REFRESH_DELAY) {
                if (fragment.chartModule != null) {
                    fragment.requestData();
                }
            }
        }
    }

    /**
     * Runs on every showContent, that is after each successful load, so any earlier requester is
     * first passed to the router before a new one replaces it.
     */
    private void subscribeQuotes() {
        if (quoteRequester != null) {
            Router.getInstance().invoke(67108865, this, quoteRequester);
        }
        quoteRequester = DataGenerator.create(getActivity().getApplicationContext(), QuotesBean.class);
        // With this setting the new requester polls every 5000 ms.
        quoteRequester.setInterval(5000);
        QuoteDataCallback dataCallback = new QuoteDataCallback(this);
        quoteRequester.setCallback(dataCallback, TcpConstants.Quote.DataType.QUOTE);
        registerQuotes();
    }

    private void registerQuotes() {
        // Registration is skipped while netState is -1. An empty quoteId still registers, with an
        // empty id list.
        if (ScreenMetrics.netState != -1) {
            ArrayList<String> quoteIds = new ArrayList<>();
            if (!TextUtils.isEmpty(quoteId)) quoteIds.add(quoteId);
            Router.getInstance().invoke(67108864, getActivity().getApplicationContext(), quoteRequester, quoteIds);
        }
    }

    /**
     * Receives updates from the DataGenerator and passes only those for the current quote id to
     * uiHandler, which applies them on the handler's looper. It holds the fragment weakly and
     * stops early if the fragment is detached or its activity is gone or finishing.
     */
    static class QuoteDataCallback implements QuoteCallback<QuotesBean> {
        WeakReference<QuoteSingleTimeChartFragment> fragmentRef;

        QuoteDataCallback(QuoteSingleTimeChartFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onQuoteUpdate(ArrayList ids, QuotesBean data) {
            QuoteSingleTimeChartFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()
                    || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Drops updates for any other id, for example ones still arriving after loadQuote
            // switched to another quote.
            if (!TextUtils.equals(fragment.quoteId, data.id)) {
                return;
            }
            fragment.uiHandler.obtainMessage(MSG_QUOTES, data)
                    .sendToTarget();
        }

        @Override
        public void onHttpQuotesRequest(ArrayList ids) {
            QuoteSingleTimeChartFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()
                    || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
        }
    }

    /**
     * Time of the last requestData call, in epoch milliseconds, used by loadQuote for its 500 ms
     * throttle.
     */
    private long lastRequestTime;

    /**
     * Requires initViews to have run, because chartModule is created there.
     */
    public ArrayList<ChartData> getChartData() {
        return chartModule.getXEntries();
    }


    /**
     * The timestamp is taken before the call, so the throttle measures from when the request
     * started. The result comes back through the TimeChartView callbacks, not as a return value.
     */
    public void requestData() {
        lastRequestTime = System.currentTimeMillis();
        ((TimeChartPresenter) presenter).loadTimeChart(quotes.getQuoteType(), quoteId, tradeDate);
    }

    private void showEmptyView() {
        flcontent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(1);
    }

    private void showErrorView() {
        flcontent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(0);
        // The retry calls requestData directly, so it bypasses the 500 ms throttle in loadQuote.
        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                requestData();
            }
        });
    }

    @Override
    public void onChartLoading() {
        flcontent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(2);
    }

    /**
     * Besides showing the chart, this starts a new live-quote subscription for the current
     * quoteId.
     */
    private void showContent() {
        flcontent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        subscribeQuotes();
    }

    private float lastClose;

    /**
     * Picks the previous close. When isCH is "1", sp is tried first and lc is the fallback;
     * otherwise only lc is used. If the result is still 0, or chartCandleModule is null, the
     * quote's own last close or settlement price is used. Example: with isCH "1", sp "0" parses to
     * 0, so lc is used next. Only the first element of list is bound, so list must not be empty.
     */
    @Override
    public void showTimeChart(ArrayList<TimeModule> list, String assetsName, String date, TimeChartModule.TimeChartCandleModule chartCandleModule) {
        if (!TextUtils.equals(date, tradeDate)) return; //保证查询的日期和当前的日期一致，不一致丢弃
        showContent();

        lastClose = 0;
        if (chartCandleModule != null) {
            if (TextUtils.equals(quotes.getIsCH(), "1")) {
                lastClose = NumberUtils.parseFloatClean(chartCandleModule.sp);
                if(lastClose == 0){
                    lastClose = NumberUtils.parseFloatClean(chartCandleModule.lc);
                }
            } else {
                lastClose = NumberUtils.parseFloatClean(chartCandleModule.lc);
            }
        }

        if (lastClose == 0) {
            lastClose = (float) quotes.getDoubleLastCloseOrSettlementPrice();
        }

        chartModule.bindData(quotes, list.get(0), lastClose);
        if (detailListener != null) {
            // Sends the listener the new close right away, with index -1 and x 1.0, without
            // waiting for a touch.
            detailListener.onTimeDetail(true, -1, 1.0f, lastClose);
        }
    }


    @Override
    public void onChartEmpty() {
        showEmptyView();
    }

    @Override
    public void onChartError() {
        showErrorView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    /**
     * Clearing quoteId and tradeDate means a later loadQuote with the same quote is not skipped.
     * Only queued REFRESH_DELAY messages are removed here, and chartModule stays set.
     */
    public void releaseResources() {
        quotes = null;
        quoteId = null;
        tradeDate = null;
        uiHandler.removeMessages(REFRESH_DELAY);
        Router.getInstance().invoke(67108865, this, quoteRequester);
        chartModule.invalidateChart();
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * Implemented by the host to receive touch detail from the chart together with the previous
     * close chosen in showTimeChart.
     */
    public interface TimeDetailCallback {

        /**
         * 分时图点的回调
         *
         * @param isAction     是否按下
         * @param lastClose    昨收
         * @param lastPointIdx 点的索引
         * @param touchX       点的x，从0～1
         */
        void onTimeDetail(boolean isAction, int lastPointIdx, float touchX, float lastClose);
    }
}
