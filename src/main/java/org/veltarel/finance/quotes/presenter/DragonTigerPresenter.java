/*
 * Loads the holdings list for a contract code and type, reshapes it into chart series and drives a
 * DragonTigerView. The view is set to its empty state when the call starts. onAsyncSuccess adds
 * bar series and display settings to the response's top20Holdings. onSuccess shows the data
 * together with the code when top20Holdings exists, or the error state when it does not. A failed
 * call switches the view to its loading state.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.FuturesDragonTigerData;
import org.veltarel.finance.quotes.module.Top20BuySellHoldingsItem;
import org.veltarel.finance.quotes.module.Top20Holdings;
import org.veltarel.finance.quotes.views.DragonTigerView;

/**
 * 文件描述：龙虎榜Presenter
 **/
public class DragonTigerPresenter extends BasePresenter<DragonTigerView, BaseRespModel> {

    public DragonTigerPresenter(Context context) {
        super(context);
    }

    public void loadDragonTiger(final String code, final String type) {
        if (getPresenterView() != null) {
            getPresenterView().showDragonTigerEmpty();
        }
        addRequest(QuoteRequests.getDragonTigerList(code, type, new ResponseCallback<BaseObjectResponse<FuturesDragonTigerData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<FuturesDragonTigerData> response) {
                if (getPresenterView() == null) {
                    return;
                }
                // Both the data and its top20Holdings must be present; a response that carries
                // data but no holdings counts as an error.
                if (response.getData() != null && response.getData().top20Holdings != null) {
                    getPresenterView().showDragonTiger(response.data, code);
                } else {
                    getPresenterView().showDragonTigerError();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getPresenterView() == null) {
                    return;
                }
                // A failure puts the view into its loading state; neither the message nor the code
                // is passed on.
                getPresenterView().showDragonTigerLoading();
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<FuturesDragonTigerData> response) {
                // Uses the same check as onSuccess, so only responses that onSuccess would show
                // are reshaped.
                if (response.getData() != null && response.getData().top20Holdings != null) {
                    Top20Holdings holdings = response.getData().top20Holdings;
                    // multyModels receives one bar list for each side that is present, buy first
                    // and then sell. If only sellHoldingList exists, it holds a single list; if
                    // neither exists, it stays empty.
                    holdings.multyModels = new ArrayList<>();
                    if (holdings.buyHoldingsList != null) {
                        List<DataLineModel> bars = new ArrayList<>();
                        for (Top20BuySellHoldingsItem holdingsItem : holdings.buyHoldingsList) {
                            DataLineModel model = new DataLineModel();
                            // Each bar takes tradeDate as its x value and stores the holding
                            // number as a string under the key "value", so a number of 1500
                            // becomes "1500".
                            model.x = holdingsItem.tradeDate;
                            model.columnChartEnetity = new HashMap<>();
                            model.columnChartEnetity.put("value", "" + holdingsItem.number);
                            bars.add(model);
                        }
                        holdings.multyModels.add(bars);
                    }
                    if (holdings.sellHoldingList != null) {
                        List<DataLineModel> bars = new ArrayList<>();
                        for (Top20BuySellHoldingsItem holdingsItem : holdings.sellHoldingList) {
                            DataLineModel model = new DataLineModel();
                            model.x = holdingsItem.tradeDate;
                            model.columnChartEnetity = new HashMap<>();
                            model.columnChartEnetity.put("value", "" + holdingsItem.number);
                            bars.add(model);
                        }
                        holdings.multyModels.add(bars);
                    }
                    // keyDisplays always gets two entries, both the same model named "value",
                    // which matches the "value" key used in each bar. valueDispalys points to this
                    // same list rather than to a copy.
                    holdings.keyDisplays = new ArrayList<>();
                    DataDisplaysModel displaysModel = new DataDisplaysModel();
                    displaysModel.name = "value";
                    holdings.keyDisplays.add(displaysModel);
                    holdings.keyDisplays.add(displaysModel);
                    holdings.valueDispalys = holdings.keyDisplays;

                }
            }
        }));
    }
}
