/*
 * Reads and updates a user's remind settings for one quote and reports the outcome to an
 * IndicatorRemindView. loadIndicator, updateIndicator and updateIndicatorSignals each split on
 * IndicatorTypeUtilsKt.isThreeOrFour for the given type. loadIndicator chooses between a signed
 * queryQuoteIndicatorsListByQid request and RemindApi.queryIndicatorByQid. The two update methods
 * choose between a submit call and an update call on RemindApi that share one callback. Status
 * 1000 counts as success and other statuses surface their desc, while loadQuoteDetail takes a
 * single path and fills in the quote detail.
 */
package com.veltarel.convenience.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.account.UserPrefs;
import com.veltarel.convenience.R;
import com.veltarel.convenience.api.RemindApi;
import com.veltarel.convenience.contract.IndicatorRemindView;
import com.veltarel.convenience.model.QueryIndicatorByQidModel;
import com.veltarel.convenience.model.QueryIndicatorByQidModuleInfo;
import com.veltarel.convenience.model.indicator.IndicatorTypeUtilsKt;
import com.veltarel.convenience.model.indicator.SignalType;
import com.veltarel.mvvm.CancelResponse;
import com.veltarel.mvvm.ErrorResponse;
import com.veltarel.mvvm.Response;
import com.veltarel.mvvm.ResponseCallback;
import com.veltarel.mvvm.SuccessResponse;

import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.util.CommonUtils;

/**
 * Description:提醒设置相关，MVP型
 */

public class IndicatorPresenter extends BasePresenter<IndicatorRemindView, BaseRespModel> {

    public IndicatorPresenter(Context context) {
        super(context);
    }

    /**
     * 按品种id加载已设置指标
     *
     * @param qid
     * @param type
     */
    public void loadIndicator(String qid, final int type) {
        // type both selects the path and is sent as its decimal string, as the index parameter
        // here or the third argument to RemindApi.queryIndicatorByQid below.
        if (IndicatorTypeUtilsKt.isThreeOrFour(type)) {
            RequestParams request = new RequestParams("queryQuoteIndicatorsListByQid");
            request.put("accessToken", UserPrefs.getInstance().getToken());
            request.put("qid", qid);
            request.put("index", String.valueOf(type));
            HttpRequests.getInstance().getSigned(Request.Method.GET, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(context, request), request, QueryIndicatorByQidModuleInfo.class, new HttpRequests.ResultCallback() {
                @Override
                public void onAsyncResponse(Object o) {
                    handleAsyncResponse((QueryIndicatorByQidModuleInfo) o);
                }

                @Override
                public void onResponse(Object o) {
                    handleResponse((QueryIndicatorByQidModuleInfo) o);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getPresenterView() == null) {
                        return;
                    }
                    getPresenterView().showError(context.getString(R.string.pf_error_sever));
                }

                public void handleResponse(QueryIndicatorByQidModuleInfo result) {
                    if (getPresenterView() == null) {
                        return;
                    }
                    // A null data field is treated like a missing body and is checked before
                    // status, so a status other than 1000 with no data yields the generic error
                    // rather than desc.
                    if (result == null || result.data == null) {
                        getPresenterView().showError(context.getString(R.string.pf_error_sever));
                        return;
                    }
                    if (result.status != 1000) {
                        getPresenterView().showError(result.desc);
                        return;
                    }
                    getPresenterView().showIndicatorDetail(result.data);
                }

                public void handleAsyncResponse(QueryIndicatorByQidModuleInfo result) {

                }
            });
        } else {
            // On this path the token is passed as an argument instead of a RequestParams entry.
            RemindApi.queryIndicatorByQid(UserPrefs.getInstance().getToken(), qid, String.valueOf(type), new ResponseCallback<BaseObjectResponse<QueryIndicatorByQidModel>>() {
                @Override
                public void onResult(Response<BaseObjectResponse<QueryIndicatorByQidModel>> result) {
                    if (result instanceof SuccessResponse) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        BaseObjectResponse<QueryIndicatorByQidModel> resp = result.getData();
                        if (resp == null || resp.data == null) {
                            getPresenterView().showError(context.getString(R.string.pf_error_sever));
                            return;
                        }
                        if (resp.status != 1000) {
                            getPresenterView().showError(resp.desc);
                            return;
                        }
                        getPresenterView().showIndicatorDetail(resp.data);
                    } else if (result instanceof CancelResponse) {

                    } else {
                        if (getPresenterView() == null) {
                            return;
                        }
                        getPresenterView().showError(context.getString(R.string.pf_error_sever));
                    }

                }
            });
        }

    }

    /**
     * 指标推送更新
     *
     * @param type
     * @param qid
     * @param remindNum
     * @param canPush
     */
    public void updateIndicator(int type, String qid, String remindNum, boolean canPush) {
        String token = UserPrefs.getInstance().getToken();
        // With no stored token the method returns before any request is made and without any view
        // callback, so the caller receives no error.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The push flag is sent as a string: canPush true sends "1", false sends "0".
        String pushEnable = canPush ? "1" : "0";

        // One callback serves both the submit and update paths, so the view sees the same outcomes
        // whichever call was made.
        ResponseCallback<BaseObjectResponse<String>> callback = new ResponseCallback<BaseObjectResponse<String>>() {
            @Override
            public void onResult(Response<BaseObjectResponse<String>> result) {
                // The view check comes before the type tests, so every outcome, cancellations
                // included, is ignored when no view is attached; messages go through showCycleName
                // and hideLoading runs only on status 1000.
                if (getPresenterView() == null) {
                    return;
                }
                if (result instanceof SuccessResponse) {
                    BaseObjectResponse<String> resp = result.getData();
                    if (resp == null) {
                        getPresenterView().showCycleName(context.getString(R.string.pf_error_sever));
                        return;
                    }
                    if (resp.status != 1000) {
                        getPresenterView().showCycleName(resp.desc);
                        return;
                    }
                    getPresenterView().hideLoading();
                } else if (result instanceof CancelResponse) {

                } else if (result instanceof ErrorResponse) {
                    // An ErrorResponse with a non-empty message shows that message; a null or
                    // empty one falls back to pf_error_sever.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        getPresenterView().showCycleName(result.getMessage());
                    } else {
                        getPresenterView().showCycleName(context.getString(R.string.pf_error_sever));
                    }
                } else {
                    // Any other Response subtype also shows the generic error.
                    getPresenterView().showCycleName(context.getString(R.string.pf_error_sever));
                }
            }
        };
        // Types accepted by isThreeOrFour use submitRemind, others updateRemind; both receive the
        // same arguments and the returned request is registered with addRequest.
        if (IndicatorTypeUtilsKt.isThreeOrFour(type)) {

            addRequest(RemindApi.submitRemind(
                    token,
                    qid,
                    remindNum,
                    pushEnable,
                    callback
            ));
        } else {
            addRequest(RemindApi.updateRemind(
                    token,
                    qid,
                    remindNum,
                    pushEnable,
                    callback
            ));
        }
    }

    /**
     * Same flow as updateIndicator, but it sends mIndicatorType and the chosen signals instead of
     * a push flag, and routes every message through showBaseName; status 1000 leads to
     * showEmptyState.
     */
    public void updateIndicatorSignals(int type, String qid, String remindNum, String mIndicatorType, List<SignalType> signals) {
        String token = UserPrefs.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ResponseCallback<BaseObjectResponse<String>> callback = new ResponseCallback<BaseObjectResponse<String>>() {
            @Override
            public void onResult(Response<BaseObjectResponse<String>> result) {
                if (getPresenterView() == null) {
                    return;
                }
                if (result instanceof SuccessResponse) {
                    BaseObjectResponse resp = result.getData();
                    if (resp == null) {
                        getPresenterView().showBaseName(context.getString(R.string.pf_error_sever));
                        return;
                    }
                    if (resp.status != 1000) {
                        getPresenterView().showBaseName(resp.desc);
                        return;
                    }
                    getPresenterView().showEmptyState();
                } else if (result instanceof CancelResponse) {

                } else if (result instanceof ErrorResponse) {
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        getPresenterView().showBaseName(result.getMessage());
                    } else {
                        getPresenterView().showBaseName(context.getString(R.string.pf_error_sever));
                    }
                } else {
                    getPresenterView().showBaseName(context.getString(R.string.pf_error_sever));
                }
            }
        };
        // Types accepted by isThreeOrFour go to submitIndicatorRemind, others to
        // updateIndicatorRemind, with identical arguments.
        if (IndicatorTypeUtilsKt.isThreeOrFour(type)) {

            addRequest(RemindApi.submitIndicatorRemind(
                    token,
                    qid,
                    remindNum,
                    mIndicatorType,
                    signals,
                    callback
            ));
        } else {
            addRequest(RemindApi.updateIndicatorRemind(
                    token,
                    qid,
                    remindNum,
                    mIndicatorType,
                    signals,
                    callback
            ));
        }
    }

    /**
     * 获取品种详细
     *
     * @param qid
     */
    public void loadQuoteDetail(String qid) {
        // This call is not split by type and sends no token; the qid alone identifies the quote.
        RemindApi.getQuotesDetail(qid, new ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>>() {
            @Override
            public void onResult(Response<BaseObjectResponse<GetQuotesDetailModule>> result) {
                if (result instanceof SuccessResponse) {
                    if (getPresenterView() == null) {
                        return;
                    }
                    // Only the presence of the body is tested, not its status; with a body,
                    // resp.data.quotes goes to showQuoteDetail, and without one showIndicatorState
                    // receives an empty string.
                    if (result.getData() != null) {
                        BaseObjectResponse<GetQuotesDetailModule> resp = result.getData();
                        getPresenterView().showQuoteDetail(resp.data.quotes);
                    } else {
                        getPresenterView().showIndicatorState("");
                    }
                } else if (!(result instanceof CancelResponse)) {
                    // Failures other than cancellation also pass an empty string to
                    // showIndicatorState rather than an error message.
                    if (getPresenterView() == null) {
                        return;
                    }
                    getPresenterView().showIndicatorState("");
                }
            }
        });
    }

}
