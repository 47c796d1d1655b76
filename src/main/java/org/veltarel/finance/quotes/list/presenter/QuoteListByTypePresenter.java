/*
 * Fetches the quotes of one market through a batch request. A non-empty result is shown with a
 * blank entry appended, and an empty result makes the view refresh instead. The last list is kept
 * for getQuotes, which never returns null.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.list.view.QuotesRemindView;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.net.CallRequest;

public class QuoteListByTypePresenter extends QuotesListPresenter<QuotesRemindView> {

    private List<QuotesBean> quotes = new ArrayList<>();

    public QuoteListByTypePresenter(Context context) {
        super(context);
    }


    public void loadQuotesByType(String mMarketId) {
        // The market id is passed as the batch argument as-is, with no JSON wrapping.
        CallRequest<BaseListResponse<QuotesBean>> requestId = QuoteRequests.getBatchQuotes(mMarketId, new ResponseCallback<BaseListResponse<QuotesBean>>() {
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

                        // Stored before the size check, so an empty result also replaces the
                        // previous list.
                        quotes = response.data;
                        // An empty list calls refresh on the view instead of
                        // onGetTypeQuoteListSuccess.
                        if (response.data.size() == 0) {
                            getPresenterView().refresh();
                        } else {

                            // Appends a blank QuotesBean after the real quotes, so 5 quotes give 6
                            // entries in both the view and the stored list.
                            response.data.add(new QuotesBean());
                            getPresenterView().onGetTypeQuoteListSuccess(response.data);
                        }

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

    public List<QuotesBean> getQuotes() {
        // Guarantees a non-null list: the field starts as an empty ArrayList and this guard
        // restores one if it is ever null.
        if (quotes == null) {
            quotes = new ArrayList<>();
        }
        return quotes;
    }
}
