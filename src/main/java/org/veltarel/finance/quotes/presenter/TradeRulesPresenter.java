/*
 * Fetches the trading rules for one quote id through the signed HTTP helper and reports the
 * outcome to a TradeRulesView, using toasts for failure text. When no view is attached or the
 * context is null, neither a response nor an error has any effect.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.TradeRulesModuleInfo;
import org.veltarel.finance.quotes.views.TradeRulesView;
import org.veltarel.finance.util.CommonUtils;

/**
 * 交易规则 presenter
 */
public class TradeRulesPresenter extends BasePresenter<TradeRulesView, TradeRulesModuleInfo> {
    public TradeRulesPresenter(Context context) {
        super(context);
    }

    public void loadTradeRules(String quoteId) {
        final RequestParams request = new RequestParams("quoteRules");
        request.put("id", quoteId);

        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request), request, TradeRulesModuleInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                TradeRulesModuleInfo info = (TradeRulesModuleInfo) response;
            }

            @Override
            public void onResponse(Object response) {
                handleRulesInfo((TradeRulesModuleInfo) response);
            }

            public void handleRulesInfo(TradeRulesModuleInfo info) {
                if (getPresenterView() == null || context == null) {
                    return;
                }
                if (null != info) {
                    // Status 1000 passes the data to the view as it is, even if null. Any other
                    // status toasts the server-provided desc and shows the error state.
                    if (info.status == 1000) {
                        getPresenterView().showTradeRules(info.data);
                    } else {
                        ToastUtils.show(context, info.desc);
                        getPresenterView().showTradeRulesError();
                    }
                } else {
                    // A null model only shows the generic server-error toast and does not call
                    // showTradeRulesError. The network-failure path below does both.
                    ToastUtils.show(context, context.getResources().getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getPresenterView() == null || context == null) {
                    return;
                }

                ToastUtils.show(context, context.getResources().getString(R.string.tr_error_sever));
                getPresenterView().showTradeRulesError();
            }
        });
    }
}
