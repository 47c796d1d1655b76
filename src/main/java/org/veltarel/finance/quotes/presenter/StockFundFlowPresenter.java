/*
 * Loads the capital flowing in and out for one code and drives a FundFlowDetailView through
 * loading, empty, data and error states. onAsyncSuccess fills each flow item's formatValue from
 * typeCapital using NumberUtils.formatWan. onSuccess either picks the empty state or passes the
 * whole model to showFundFlow. Any failure shows the error state without its message.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.FundFlowItemModel;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.quotes.views.FundFlowDetailView;
import org.ellalix.toast.NumberUtils;

/**
 * 文件描述：资金流向Presenter
 **/
public class StockFundFlowPresenter extends BasePresenter<FundFlowDetailView, BaseModel> {

    public StockFundFlowPresenter(Context context) {
        super(context);
    }

    /**
     * Shows loading, then empty, data or error. A success whose response or data is null shows
     * the empty state.
     */
    public void loadStockFundFlow(final String code) {
        // getPresenterView() is used without a null check here and in every callback, so a view
        // must stay attached for the whole request.
        getPresenterView().showFundFlowLoading();
        addRequest(QuoteRequests.getCapitalCalculate(code, new ResponseCallback<BaseObjectResponse<FundFlowModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<FundFlowModel> response) {
                if (response != null && response.data != null) {
                    // Empty means both lists are null, or both are present with zero items. A
                    // mixed case, such as flowOut null and flowInto empty, is not caught here and
                    // goes to showFundFlow.
                    if (response.data.flowOut == null && response.data.flowInto == null) {
                        getPresenterView().showFundFlowEmpty();
                        return;
                    } else if (response.data.flowOut != null && response.data.flowOut.size() == 0
                            && response.data.flowInto != null && response.data.flowInto.size() == 0) {
                        getPresenterView().showFundFlowEmpty();
                        return;
                    }
                    getPresenterView().showFundFlow(response.getData());
                } else {
                    getPresenterView().showFundFlowEmpty();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // errorCode and message are both dropped.
                getPresenterView().showFundFlowError();
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<FundFlowModel> response) {
                if (response == null || response.data == null) {
                    return;
                }
                // Each side is formatted separately, so a null or empty side is skipped while the
                // other side is still filled.
                if (response.data.flowInto != null && response.data.flowInto.size() != 0) {
                    for (FundFlowItemModel itemModel : response.data.flowInto) {
                        itemModel.formatValue = NumberUtils.formatWan(itemModel.typeCapital);
                    }
                }
                if (response.data.flowOut != null && response.data.flowOut.size() != 0) {
                    for (FundFlowItemModel itemModel : response.data.flowOut) {
                        itemModel.formatValue = NumberUtils.formatWan(itemModel.typeCapital);
                    }
                }
            }
        }));
    }
}
