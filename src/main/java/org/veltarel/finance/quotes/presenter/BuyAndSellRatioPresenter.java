/*
 * Fetches the ratio through QuoteRequests.getLongShortRatio and drives a BuySellRatioView. The
 * ratio is hidden first, and then either onBuySellRatioLoaded gets the response data or
 * onBuySellRatioError gets the failure message. The request takes no arguments and onAsyncSuccess
 * does no work, so the data reaches the view as received.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.BuyAndSellRatioData;
import org.veltarel.finance.quotes.module.BuyAndSellRatioModel;
import org.veltarel.finance.quotes.views.BuySellRatioView;

/**
 * 文件描述：多空比
 **/
public class BuyAndSellRatioPresenter extends BasePresenter<BuySellRatioView, BuyAndSellRatioModel> {

    public BuyAndSellRatioPresenter(Context context) {
        super(context);
    }

    /**
     * The ratio is hidden first so old values are not shown while the request runs. Each callback
     * checks getPresenterView() again because the view may be gone when the response arrives.
     */
    public void loadBuySellRatio() {
        if (getPresenterView() != null) {
            getPresenterView().hideBuySellRatio();
        }
        addRequest(QuoteRequests.getLongShortRatio(new ResponseCallback<BaseObjectResponse<BuyAndSellRatioData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<BuyAndSellRatioData> response) {
                if (getPresenterView() != null) {
                    // response.data is forwarded without a null check, so the view's loaded
                    // handler must accept null.
                    getPresenterView().onBuySellRatioLoaded(response.data);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // The error code is dropped; only the message reaches the view.
                if (getPresenterView() != null) {
                    getPresenterView().onBuySellRatioError(message);
                }
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<BuyAndSellRatioData> response) {

            }
        }));
    }
}
