/*
 * Requests two kinds of chart extension data for one quote id through the signed HTTP helper and
 * maps each outcome onto a BigDealView call. loadDeferAndVol and loadBigDeal are independent: each
 * builds its own RequestParams from a method name and the qid, sends it, and handles the parsed
 * model in onResponse. The defer-and-volume path reports bad data and network failures through
 * showBigDealError, while the big-deal path splits results into shown, empty and hidden states.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.module.BigDealModelInfo;
import org.veltarel.finance.quotes.views.BigDealView;
import org.veltarel.finance.util.CommonUtils;

/**
 * 分时图的持仓／递延费、大宗交易数据获取处理 Presenter
 */

public class ChartPresenter extends BasePresenter<BigDealView, BaseModel> {
    public ChartPresenter(Context context) {
        super(context);
    }

    public void loadDeferAndVol(String qid) {
        // The view is read once here. If none is attached, no request is sent, and every callback
        // below reports to this captured view rather than to whatever view is attached when the
        // response arrives.
        final BigDealView view = getPresenterView();
        if (view == null) {
            return;
        }

        RequestParams request = new RequestParams("TimeChartExtention");
        request.put("qid", qid);
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(this.context, request), request, PFTradeDeferAndVolModuleInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                PFTradeDeferAndVolModuleInfo info = (PFTradeDeferAndVolModuleInfo) response;
            }

            @Override
            public void onResponse(Object response) {
                handleDeferAndVol((PFTradeDeferAndVolModuleInfo) response);
            }

            public void handleDeferAndVol(PFTradeDeferAndVolModuleInfo info) {
                if (view == null) {
                    return;
                }
                // A null model, any status other than 1000, or missing data all count as failure
                // and are shown with a null error, the same view call the network-failure path
                // makes with its VolleyError.
                if (null == info || info.status != 1000 || info.data == null) { //持仓数据异常
                    view.showBigDealError(null);
                } else {
                    view.showDeferAndVolume(info);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view == null) {
                    return;
                }
                view.showBigDealError(error);
            }
        });
    }

    //获取大宗交易数据
    public void loadBigDeal(String qid) {

        // Unlike loadDeferAndVol, no view check happens before sending, and each callback re-reads
        // the attached view when the response arrives.
        final RequestParams request = new RequestParams("GetBigDeal");
        request.put("qid", qid);

        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request), request, BigDealModelInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                BigDealModelInfo model = (BigDealModelInfo) response;
            }

            @Override
            public void onResponse(Object response) {
                handleBigDeal((BigDealModelInfo) response);
            }

            public void handleBigDeal(BigDealModelInfo model) {
                if (getPresenterView() == null) {
                    return;
                }
                // Outcome mapping: status 1000 with a non-empty items list shows the data; status
                // 1000 with null or empty items, or status 1010, shows the empty state; any other
                // status or a null model hides the section. For example, status 1000 with zero
                // items calls showBigDealEmpty.
                if (null != model) {
                    if (model.status == 1000 && model.data != null) {
                        if (null != model.data.items && model.data.items.size() != 0) {
                            getPresenterView().showBigDeal(model.data);
                        } else {
                            getPresenterView().showBigDealEmpty();
                        }
                    } else if (model.status == 1010) {
                        getPresenterView().showBigDealEmpty();
                    } else {
                        getPresenterView().hideBigDeal();
                    }
                } else {
                    getPresenterView().hideBigDeal();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getPresenterView() == null) {
                    return;
                }
                // A network failure hides the section instead of reporting an error.
                getPresenterView().hideBigDeal();
            }
        });
    }
}
