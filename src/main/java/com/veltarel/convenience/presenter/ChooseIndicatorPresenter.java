/*
 * Loads the indicator list for a quote id and hands it to a ChooseIndicatorView. loadIndicatorList
 * builds a queryIndicatorsList request carrying the stored access token and the qid, sends it as a
 * GET through HttpRequests.getSigned to ServerUrls.quoteApiUrl, and the anonymous callback turns
 * the reply into either showIndicators or showError on the view.
 */
package com.veltarel.convenience.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.account.UserPrefs;
import com.veltarel.convenience.R;
import com.veltarel.convenience.contract.ChooseIndicatorView;
import com.veltarel.convenience.model.ChooseIndicatorModelInfo;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

public class ChooseIndicatorPresenter extends BasePresenter<ChooseIndicatorView, ChooseIndicatorModelInfo> {

    public ChooseIndicatorPresenter(Context context) {
        super(context);
    }

    /**
     * 根据品种id加载指标列表
     *
     * @param qid
     */
    public void loadIndicatorList(String qid) {
        // The token is read from UserPrefs on every call rather than kept in the presenter.
        RequestParams request = new RequestParams("queryIndicatorsList");
        request.put("accessToken", UserPrefs.getInstance().getToken());
        request.put("qid", qid);
        HttpRequests.getInstance().getSigned(Request.Method.GET, ServerUrls.quoteApiUrl, CommonUtils.getRequestParams(context, request),
                request, ChooseIndicatorModelInfo.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((ChooseIndicatorModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((ChooseIndicatorModelInfo) o);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport failure shows the generic pf_error_sever text, but only
                        // while getPresenterView() returns a view.
                        if (getPresenterView() == null) {
                            return;
                        }
                        getPresenterView().showError(context.getString(R.string.pf_error_sever));
                    }

                    // Checks run in order: no view means the result is dropped; a null body shows
                    // the generic server error; any status other than 1000 shows the server's
                    // desc, e.g. status 1001 shows its desc text; only status 1000 reaches
                    // showIndicators with result.data.
                    public void handleResponse(ChooseIndicatorModelInfo result) {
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
                        getPresenterView().showIndicators(result.data);
                    }

                    // Replies routed through onAsyncResponse end here and change nothing on the
                    // view.
                    public void handleAsyncResponse(ChooseIndicatorModelInfo result) {

                    }
                });
    }
}
