/*
 * Requests the capital flow summary with the fixed argument "homePage" and reports to a
 * FundFlowView, passing the caller's refresh flag into each view call. A success without data is
 * reported as an error using the pf_error_sever string, and a failed call reports its own message.
 * Both callbacks return early when no view is attached.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.quotes.views.FundFlowView;

/**
 * 文件描述：资金流向
 **/
public class FundFlowPresenter extends BasePresenter<FundFlowView, BaseRespModel> {

    public FundFlowPresenter(Context context) {
        super(context);
    }

    public void loadFundFlow(final boolean refresh) {
        addRequest(QuoteRequests.getCapitalCalculate("homePage", new ResponseCallback<BaseObjectResponse<FundFlowModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<FundFlowModel> response) {
                if (getPresenterView() == null) {
                    return;
                }
                // Only a null data object counts as an error here; a model whose lists are empty
                // still goes to onFundFlowLoaded.
                if (response.data == null) {
                    getPresenterView().onFundFlowError(refresh, context.getString(R.string.pf_error_sever));
                } else {
                    getPresenterView().onFundFlowLoaded(refresh, response.data);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getPresenterView() == null) {
                    return;
                }
                // errorCode is dropped; only the message reaches the view.
                getPresenterView().onFundFlowError(refresh, message);
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<FundFlowModel> response) {

            }
        }));
    }
}
