/*
 * Keeps a quote card up to date from two sources: a batch HTTP snapshot and live pushed quotes.
 * The presenter creates a DataGenerator client, and subscribing hands it to QuoteService. Its
 * callback either delivers single live quotes or asks for a batch fetch of a list of ids. Both
 * kinds of result are posted to a QuotesHandler on the main looper, which forwards LIVE to
 * showQuote and BATCH to showQuotes, and detachView unsubscribes and releases that handler.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.views.QuotesView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;

/**
 * 行情卡片Presenter
 * 数据来源是BATCH接口+行情推送
 */

public class QuotesPresenter extends BasePresenter<QuotesView, BaseModel> {

    private DataGenerator<QuotesBean> quoteClient;
    /**
     * Written by subscribeQuotes and unsubscribeQuotes; volatile so the check in each of those
     * methods sees the latest written value.
     */
    private volatile int subscriptionState;// 0=init, 1=subscribe, 2=unsubscribe
    private final QuotesHandler uiHandler = new QuotesHandler(Looper.getMainLooper(), this);

    public QuotesPresenter(Context context) {
        super(context);
        initQuoteClient();
    }

    private void initQuoteClient() {
        quoteClient = DataGenerator.create(context.getApplicationContext(), QuotesBean.class);
        quoteClient.setCallback(new QuoteCallback<QuotesBean>() {
            // The ids of the latest batch request.
            private JSONArray cachedIds;

            @Override
            public void onQuoteUpdate(ArrayList<String> ids, QuotesBean o) {
                if (null != o) {
                    // Null quotes are dropped; the rest go through the main-looper handler instead
                    // of being passed to the view directly here.
                    Message msg = uiHandler.obtainMessage(QuotesHandler.LIVE);
                    msg.obj = o;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> ids) {
                // The ids become a JSON array, so ids a and b are sent by fetchBatchQuotes as the
                // parameter text ["a","b"].
                cachedIds = new JSONArray(ids);
                fetchBatchQuotes(cachedIds);
            }
        });
    }

    public void subscribeQuotes(List<String> ids) {
        // Subscribes only when not already subscribed, so further calls with new ids are ignored
        // until unsubscribeQuotes runs. The ids must be an ArrayList at runtime, or the cast
        // throws ClassCastException.
        if (subscriptionState != 1) {
            subscriptionState = 1;
            QuoteService.subscribe(context, quoteClient, (ArrayList<String>) ids);
        }
    }

    public void unsubscribeQuotes() {
        // Only a subscribed presenter unsubscribes, so calling this twice, or before any
        // subscribe, does nothing.
        if (subscriptionState == 1) {
            subscriptionState = 2;
            QuoteService.unsubscribe(context, quoteClient);
        }
    }

    private void fetchBatchQuotes(JSONArray ids) {
        final RequestParams request = new RequestParams("GetBatchQuotes");
        request.put("ids", ids.toString());
        request.put("from", "TDHomeQuoteCardFragment");
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request), request, QuotesModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                QuotesModelInfo info = (QuotesModelInfo) response;
                // The batch result is dispatched from onAsyncResponse. dispatchData skips it when
                // no view is attached or the model or its data is null, and otherwise posts the
                // data as a BATCH message.
                dispatchData(info);
            }

            @Override
            public void onResponse(Object response) {
                QuotesModelInfo info = (QuotesModelInfo) response;
            }

            public void dispatchData(QuotesModelInfo info) {
                if (getPresenterView() == null) {
                    return;
                }
                if (info != null && info.data != null) {
                    Message msg = uiHandler.obtainMessage(QuotesHandler.BATCH);
                    msg.obj = info.data;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void detachView() {
        unsubscribeQuotes();
        if (null != uiHandler) {
            uiHandler.release();
        }
        super.detachView();
    }

    static class QuotesHandler extends Handler {

        static final int LIVE = 100;
        static final int BATCH = 101;

        private QuotesPresenter presenter;

        public QuotesHandler(Looper looper, QuotesPresenter presenter) {
            super(looper);
            this.presenter = presenter;
        }

        public void release() {
            // Clearing pending messages and the presenter reference turns any later message into a
            // no-op in handleMessage.
            removeCallbacksAndMessages(null);
            presenter = null;
        }

        @Override
        public void handleMessage(Message msg) {

            // Read once into a local so the null check and the view calls below use the same
            // reference.
            QuotesPresenter presenter = this.presenter;
            if (null == presenter || presenter.getPresenterView() == null) {
                return;
            }

            switch (msg.what) {
                case LIVE:
                    presenter.getPresenterView().showQuote((QuotesBean) msg.obj);
                    break;
                case BATCH:
                    presenter.getPresenterView().showQuotes((List<QuotesBean>) msg.obj);
                    break;
            }
        }
    }
}
