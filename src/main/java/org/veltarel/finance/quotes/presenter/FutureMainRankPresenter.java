/*
 * Loads the futures main-contract ranking and hands it to a FutureMainQuoteRankView, carrying the
 * refresh flag into each view call. Nothing is sent to the view when none is attached.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.FutureMainQuoteRankModule;
import org.veltarel.finance.quotes.views.FutureMainQuoteRankView;

/**
 * 期货主力行情排行
 */
public class FutureMainRankPresenter extends BasePresenter<FutureMainQuoteRankView, BaseRespModel> {

    public FutureMainRankPresenter(Context context) {
        super(context);
    }

    public void loadFutureRank(final boolean refresh) {

        // The request takes no arguments, so every load asks for the same ranking; refresh is only
        // forwarded to the view.
        addRequest(QuoteRequests.getMainQuoteRank(new ResponseCallback<BaseObjectResponse<FutureMainQuoteRankModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<FutureMainQuoteRankModule> response) {
                if (getPresenterView() == null) {
                    return;
                }
                // A response missing either its data or the rank inside it is reported through
                // onRankError with the pf_error_sever string, so onRankLoaded only ever receives a
                // non-null rank.
                if (response.data == null || response.data.rank == null) {
                    getPresenterView().onRankError(refresh, context.getResources().getString(R.string.pf_error_sever));
                } else {
                    getPresenterView().onRankLoaded(refresh, response.data);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getPresenterView() == null) {
                    return;
                }
                // A failed call passes its message through unchanged; errorCode is not used.
                getPresenterView().onRankError(refresh, message);
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<FutureMainQuoteRankModule> response) {

            }
        }));
    }

}
