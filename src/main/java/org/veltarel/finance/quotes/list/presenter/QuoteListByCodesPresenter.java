/*
 * Fetches quotes for a list of codes in one batch request and hands them to the view. The last
 * successful list is kept for getQuotes. The request is registered with the base presenter through
 * addRequest.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.list.view.QuotesListView;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.net.CallRequest;

public class QuoteListByCodesPresenter extends QuotesListPresenter<QuotesListView> {

    private List<QuotesBean> quotes;

    public QuoteListByCodesPresenter(Context context) {
        super(context);
    }


    /**
     * The codes are sent as a JSON array string, e.g. ["A","B"].
     */
    public void loadQuotesByCodes(List<String> codes) {
        //拼接json字符串
        JSONArray idArry = new JSONArray(codes);
        String request = idArry.toString();

        CallRequest<BaseListResponse<QuotesBean>> requestId = QuoteRequests.getBatchQuotes(request, new ResponseCallback<BaseListResponse<QuotesBean>>() {
            @Override
            public void onAsyncSuccess(BaseListResponse<QuotesBean> response) {

            }

            @Override
            public void onSuccess(BaseListResponse<QuotesBean> response) {
                if (getPresenterView() == null) {
                    return;
                }
                if (response != null) {
                    if (response.data != null) {

                        // A non-empty list gets one blank QuotesBean appended, so 3 quotes reach
                        // the view as 4 entries. An empty list passes through unchanged.
                        if (response.data.size() != 0) {

                            response.data.add(new QuotesBean());

                        }

                        // Stores the same list the view receives, including the blank entry.
                        quotes = response.data;

                        getPresenterView().onGetTypeQuoteListSuccess(response.data);

                    } else {
                        // A response with null data is reported with the server's desc.
                        getPresenterView().onGetTypeQuoteError(response.desc);

                    }
                } else {
                    getPresenterView().onGetTypeQuoteError(CommonUtils.getDefaultMessage());


                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getPresenterView() != null) {
                    getPresenterView().onGetTypeQuoteError(CommonUtils.getDefaultMessage());
                }

            }
        });

        addRequest(requestId);
    }

    /**
     * Returns null until the first successful response.
     */
    public List<QuotesBean> getQuotes() {
        return quotes;
    }
}
