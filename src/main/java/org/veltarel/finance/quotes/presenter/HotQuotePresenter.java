/*
 * Loads hot quotes for an id and delivers the list to a HotQuoteView along with the caller's
 * refresh flag. The request field holds the latest call, so each new load cancels the previous one
 * before starting its own. A success without data delivers a null list rather than an error.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.HotQuoteModel;
import org.veltarel.finance.quotes.views.HotQuoteView;
import org.veltarel.net.CallRequest;

/**
 * 文件描述：热门行情Presenter
 **/
public class HotQuotePresenter extends BasePresenter<HotQuoteView, BaseRespModel> {

    // 上一次的请求，重新加载时取消
    private CallRequest request;

    public HotQuotePresenter(Context context) {
        super(context);
    }

    public void loadHotQuotes(final String id, final boolean refresh) {
        // The earlier call is cancelled before the field is overwritten, because it can no longer
        // be reached afterwards. On the first load the field is null.
        if (request != null) {
            request.cancel();
        }
        request = QuoteRequests.getHotQuotes(id, new ResponseCallback<BaseObjectResponse<HotQuoteModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<HotQuoteModel> response) {
                if (getPresenterView() == null) {
                    return;
                }
                if (response.data == null) {
                    // The cast gives the null a List type for the view method.
                    getPresenterView().onHotQuotesLoaded(refresh, (List) null);
                } else {
                    getPresenterView().onHotQuotesLoaded(refresh, response.data.list);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().onHotQuoteError(refresh, message);
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<HotQuoteModel> response) {

            }
        });
        addRequest(request);
    }
}
