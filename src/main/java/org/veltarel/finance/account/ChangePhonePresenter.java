/*
 * Checks the old phone number in two server calls: checkOldPhone sends the access token with a
 * code, and verifyCaptcha sends the token with a captcha. Both use signed requests to the user
 * server and route onResponse to a private handler that treats status 1000 as success. Non-success
 * statuses from either call go to showOldPhoneError, which hides progress, shows content and
 * toasts the server's desc. showCaptchaError is reached only on a network failure of verifyCaptcha
 * and shows the empty state instead. Each handler returns early when no view is attached.
 */
package org.veltarel.finance.account;

import android.content.Context;

import com.android.volley.VolleyError;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.model.ChangeKoudaiPhoneMuduleInfo;
import org.veltarel.finance.model.SendCheckCodeModuleInfo;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.TradeStatusView;

import org.veltarel.net.RequestParams;

public class ChangePhonePresenter extends BasePresenter<TradeStatusView, ChangeKoudaiPhoneMuduleInfo> {
    /**
     * Used for getApplicationContext when building params and showing toasts.
     */
    private Context appContext;

    public ChangePhonePresenter(Context context) {
        super(context);
        appContext = context;
    }

    /**
     * Shows progress before sending only if a view is attached; handleOldPhoneResponse or
     * showOldPhoneError hides it again.
     */
    public void checkOldPhone( String accessToken,String code) {
        if(getPresenterView()!=null)
        getPresenterView().showProgress();
        RequestParams request = new RequestParams("user/CheckOldPhoneAvailable");
        request.put("accessToken", accessToken);
        request.put("code", code);
        HttpRequests.getInstance().getSigned(1, ServerUrls.userServerUrl
                , CommonUtils.getRequestParams(appContext.getApplicationContext(), request), request,
                BaseRespModel.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        dispatchResponse((BaseRespModel) o);
                    }

                    public void dispatchResponse(BaseRespModel change) {
                        handleOldPhoneResponse(change);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showOldPhoneError("");
                    }

                    public void handleAsyncResponse(BaseRespModel change) {

                    }
                });

    }

    /**
     * Status 1000 hides progress and then calls showError on the view. Any other status, or a null
     * response, goes to showOldPhoneError. For example, status 1001 with desc "x" hides progress,
     * shows content and toasts "x".
     */
    private void handleOldPhoneResponse(BaseRespModel change) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().hideProgress();
        if (change != null) {
            if (change.status == 1000) {
                getPresenterView().showError();
            } else {
                showOldPhoneError(change.desc);
            }
        } else {
                showOldPhoneError("");
        }
    }

    /**
     * Also called by handleCaptchaResponse, so failures from both calls end in the same content
     * state.
     */
    private void showOldPhoneError(String desc) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().hideProgress();
        getPresenterView().showContent();
        ToastUtils.show(appContext.getApplicationContext(), desc);

    }


    //验证输入的验证码
    public void verifyCaptcha(String captcha,String accessToken) {
        // Unlike checkOldPhone, this does not show progress before sending, though its handlers
        // still call hideProgress.
        RequestParams request = new RequestParams("user/CheckOldPhone");
        request.put("accessToken", accessToken);
        request.put("captcha", captcha);
        HttpRequests.getInstance().getSigned(1, ServerUrls.userServerUrl
                , CommonUtils.getRequestParams(appContext.getApplicationContext(), request), request,
                SendCheckCodeModuleInfo.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncCaptcha((SendCheckCodeModuleInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        dispatchCaptcha((SendCheckCodeModuleInfo) o);
                    }

                    public void dispatchCaptcha(SendCheckCodeModuleInfo change) {
                        handleCaptchaResponse(change);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only network failures take this path; server-side rejections go through
                        // handleCaptchaResponse.
                        showCaptchaError("");

                    }

                    public void handleAsyncCaptcha(SendCheckCodeModuleInfo change) {

                    }

                });


    }

    /**
     * Differs from showOldPhoneError only in showing the empty state instead of content.
     */
    private void showCaptchaError(String desc) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().hideProgress();
        getPresenterView().showEmpty();
        ToastUtils.show(appContext.getApplicationContext(), desc);

    }

    /**
     * Three outcomes after hiding progress: status 1000 passes the returned code to showMessage,
     * status 1012 shows the network-error state, and any other status or a null response goes to
     * showOldPhoneError.
     */
    private void handleCaptchaResponse(SendCheckCodeModuleInfo change) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().hideProgress();
        if (change != null) {
            if (change.status == 1000) {
                getPresenterView().showMessage(change.code);
            } else if (change.status == 1012) {
                getPresenterView().showNetworkError();
            } else {
                showOldPhoneError(change.desc);
            }
        } else {
                showOldPhoneError("");
        }
    }

    public void release() {

    }
}
