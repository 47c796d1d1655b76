/*
 * Loads the quotes that can be chosen for an indicator id and checks a quote and indicator
 * pairing, reporting to a ChooseQuoteView. loadChooseQuotes picks one of two transports: for ids
 * that IndicatorTypeUtilsKt.isThreeOrFour accepts it sends a queryCgList GET through
 * HttpRequests.getSigned, otherwise it calls RemindApi.listChooseQuotes and registers the result
 * with addRequest. Both paths end in showQuotes or showError. checkUserQid posts a checkUserQid
 * request and reports through showMessage and hideLoading instead.
 */
package com.veltarel.convenience.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.account.UserPrefs;
import com.veltarel.convenience.R;
import com.veltarel.convenience.api.RemindApi;
import com.veltarel.convenience.contract.ChooseQuoteView;
import com.veltarel.convenience.model.ChooseQuoteModel;
import com.veltarel.convenience.model.ChooseQuoteModuleInfo;
import com.veltarel.convenience.model.indicator.IndicatorTypeUtilsKt;
import com.veltarel.mvvm.CancelResponse;
import com.veltarel.mvvm.Response;
import com.veltarel.mvvm.ResponseCallback;
import com.veltarel.mvvm.SuccessResponse;

import org.ellalix.toast.NumberUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

public class ChooseQuotePresenter extends BasePresenter<ChooseQuoteView, ChooseQuoteModuleInfo> {

    public ChooseQuotePresenter(Context context) {
        super(context);
    }

    public void loadChooseQuotes(String id) {
        // The id is parsed to an int only for this test; the original string is what gets sent, as
        // index on this path and as the list argument on the other.
        if (IndicatorTypeUtilsKt.isThreeOrFour(NumberUtils.parseIntClean(id))) {
            RequestParams request = new RequestParams("queryCgList");
            request.put("accessToken", UserPrefs.getInstance().getToken());
            request.put("index", id);
            // CommonUtils.getRequestParams(context, request) is passed alongside the request
            // itself; the reply is typed as ChooseQuoteModuleInfo, which onResponse casts back
            // before handling.
            HttpRequests.getInstance().getSigned(Request.Method.GET, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(context, request),
                    request, ChooseQuoteModuleInfo.class, new HttpRequests.ResultCallback() {
                        @Override
                        public void onAsyncResponse(Object o) {
                            handleAsyncResponse((ChooseQuoteModuleInfo) o);
                        }

                        @Override
                        public void onResponse(Object o) {
                            handleResponse((ChooseQuoteModuleInfo) o);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (getPresenterView() == null) {
                                return;
                            }
                            getPresenterView().showError(context.getString(R.string.pf_error_sever));
                        }

                        // A missing view drops the result, a null body shows the generic error, a
                        // status other than 1000 shows result.desc, and only status 1000 passes
                        // result.data to showQuotes.
                        public void handleResponse(ChooseQuoteModuleInfo result) {
                            if (getPresenterView() == null) {
                                return;
                            }
                            if (result == null) {
                                getPresenterView().showError(context.getString(R.string.pf_error_sever));
                                return;
                            }
                            if (result.status != 1000) {
                                getPresenterView().showError(result.desc);
                                return;
                            }
                            getPresenterView().showQuotes(result.data);
                        }

                        // Replies arriving through onAsyncResponse are ignored here.
                        public void handleAsyncResponse(ChooseQuoteModuleInfo result) {

                        }
                    });
        } else {
            // The request object returned by RemindApi.listChooseQuotes is handed to addRequest
            // from BasePresenter.
            addRequest(RemindApi.listChooseQuotes(String.valueOf(id), new ResponseCallback<BaseListResponse<ChooseQuoteModel>>() {
                @Override
                public void onResult(Response<BaseListResponse<ChooseQuoteModel>> result) {
                    // Success is tested first and the view lookup happens inside each branch, so a
                    // CancelResponse returns without touching the view at all.
                    if (result instanceof SuccessResponse) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        BaseListResponse<ChooseQuoteModel> resp = result.getData();
                        // A missing data field is caught before the status check, so a reply with
                        // a status other than 1000 and no data shows the generic error, not desc;
                        // e.g. status 1002 with null data gives pf_error_sever.
                        if (resp == null || resp.data == null) {
                            getPresenterView().showError(context.getString(R.string.pf_error_sever));
                            return;
                        }
                        if (resp.status != 1000) {
                            getPresenterView().showError(resp.desc);
                            return;
                        }
                        getPresenterView().showQuotes(resp.getData());
                    } else if (!(result instanceof CancelResponse)) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        getPresenterView().showError(context.getString(R.string.pf_error_sever));
                    }

                }
            }));
        }

    }

    /**
     * 验证品种必选性
     *
     * @param qid
     * @param indexId
     */
    public void checkUserQid(String qid, String indexId) {
        RequestParams request = new RequestParams("checkUserQid");
        request.put("accessToken", UserPrefs.getInstance().getToken());
        request.put("qid", qid);
        request.put("indexId", indexId);
        // Unlike the loaders this is a POST and parses into the plain BaseRespModel, because only
        // status and desc are read from the reply.
        HttpRequests.getInstance().getSigned(Request.Method.POST, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(context, request), request,
                BaseRespModel.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    // Failures of this check go to showMessage rather than showError.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        getPresenterView().showMessage(context.getString(R.string.pf_error_sever));
                    }

                    public void handleResponse(BaseRespModel result) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        if (result == null) {
                            getPresenterView().showMessage(context.getString(R.string.pf_error_sever));
                            return;
                        }
                        // Status 1000 counts as a passed check and only hides the loading
                        // indicator; any other status shows desc as a message.
                        if (result.status != 1000) {
                            getPresenterView().showMessage(result.desc);
                            return;
                        }
                        getPresenterView().hideLoading();
                    }

                    // Ignored, like the other async handlers.
                    public void handleAsyncResponse(BaseRespModel result) {

                    }
                });
    }


}
