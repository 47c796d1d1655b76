/*
 * Requests a quote's detail by its consultFlat id through a signed HTTP call and reports the
 * outcome to a QuotesDetailView. Every failure path reaches the view as onDetailError with the
 * default message: a transport error, a null response, a status other than 1000, or missing data.
 * The view therefore sees a single error shape.
 */
package org.veltarel.tradeservice.base;

import com.android.volley.VolleyError;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.CommonUtils;

/**
 * 查询报价详情基类
 */
public class QuotesDetailPresenter extends BasePresenter<QuotesDetailView, BaseRespModel> {
    protected QuotesDetailPresenter() {
        super(null);
    }

    public void requestQuotesDetail(String consultFlat) {
        // Without an attached view there is nothing to report to, so no request is sent.
        if (getPresenterView() == null) {
            return;
        }
        org.veltarel.net.RequestParams params = new org.veltarel.net.RequestParams("GetQuotesDetail");
        // The consultFlat is sent as the id parameter of the GetQuotesDetail action.
        params.put("id", consultFlat);
        HttpRequests.getInstance().getSigned(1, ServerUrls.stockFinanceApiUrl, CommonUtils.getRequestParams(context, params), params, GetQuotesDetailModuleInfo.class, new HttpRequests.ResultCallback<GetQuotesDetailModuleInfo>() {

            @Override
            public void onAsyncResponse(GetQuotesDetailModuleInfo response) {

            }

            @Override
            public void onResponse(GetQuotesDetailModuleInfo response) {
                // The view may have detached while the request was in flight, so it is checked
                // again before each callback.
                if (getPresenterView() == null) {
                    return;
                }
                if (response != null) {
                    // Only status 1000 with non-null data counts as success.
                    if (response.status == 1000) {
                        if (response.data != null) {
                            getPresenterView().onDetailLoaded(response.data);
                        } else {
                            getPresenterView().onDetailError(new VolleyError(CommonUtils.getDefaultMessage()));
                        }
                    } else {
                        getPresenterView().onDetailError(new VolleyError(CommonUtils.getDefaultMessage()));
                    }
                } else {
                    getPresenterView().onDetailError(new VolleyError(CommonUtils.getDefaultMessage()));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().onDetailError(new VolleyError(CommonUtils.getDefaultMessage()));
            }
        });
    }
}
