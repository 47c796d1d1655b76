/*
 * Runs two password requests against the user server: checkOldPassword sends the old password with
 * the access token, and changePassword sends the new one. Each request's onResponse goes to a
 * private handler that sets the view state from the response status, where 1000 counts as success.
 * Volley errors and other statuses go to a matching show...Error helper, which sets the
 * network-error state and toasts the text it is given. A successful change also posts a
 * PasswordChangedEvent on the default EventBus. Every handler returns early when no view is
 * attached, so a late response after the view detaches changes nothing.
 */
package org.veltarel.finance.account;

import android.content.Context;

import com.android.volley.VolleyError;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.bean.UserModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.event.PasswordChangedEvent;
import org.veltarel.finance.model.ChangeKoudaiPassWordMuduleInfo;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.TradeBaseView;

import org.veltarel.net.RequestParams;

import de.greenrobot.event.EventBus;

public class ChangePasswordPresenter extends BasePresenter<TradeBaseView, ChangeKoudaiPassWordMuduleInfo> {

    /**
     * Kept so that request building and toasts can use getApplicationContext.
     */
    private Context appContext;

    public ChangePasswordPresenter(Context context) {
        super(context);
        appContext = context;
    }

    /**
     * The result arrives only through the callback's onResponse or onErrorResponse; the view is
     * switched to content before sending, but only if one is attached.
     */
    public void checkOldPassword(String oldPassword, String accessToken) {
        if(getPresenterView()!=null)
        getPresenterView().showContent();
        RequestParams request = new RequestParams("user/CheckPassword");
        request.put("accessToken", accessToken);
        request.put("oldPassword", oldPassword);
        // The request object is passed both as built and as processed by
        // CommonUtils.getRequestParams, and the reply is parsed as a BaseRespModel.
        HttpRequests.getInstance().getSigned(1, ServerUrls.userServerUrl
                , CommonUtils.getRequestParams(appContext.getApplicationContext(), request), request,
                BaseRespModel.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncCheck((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        // The cast assumes the parsed object is a BaseRespModel; any other type
                        // would throw ClassCastException here.
                        dispatchCheck((BaseRespModel) o);
                    }

                    public void dispatchCheck(BaseRespModel change) {
                        handleCheckResponse(change);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showCheckError("");
                    }

                    public void handleAsyncCheck(BaseRespModel change) {

                    }
                });

    }



    /**
     * Shared by both error paths of the check request; does nothing when the view is gone.
     */
    private void showCheckError(String desc) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().showNetworkError();
        ToastUtils.show(appContext.getApplicationContext(), desc);

    }

    /**
     * Every outcome first shows the network-error state, and the branch then decides what follows.
     * Status 1000 leads to showProgress. Any other status calls showCheckError with the server's
     * desc, which sets the same state again and toasts desc. A null response hides progress before
     * the error.
     */
    private void handleCheckResponse(BaseRespModel change) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().showNetworkError();
        if (change != null) {
            if (change.status == 1000) {
                getPresenterView().showProgress();
            } else {
                showCheckError(change.desc);
            }
        } else {
            getPresenterView().hideProgress();
            showCheckError("");
        }
    }


    /**
     * Mirrors checkOldPassword, but the reply is parsed as UserModelInfo and handled by
     * handleChangeResponse.
     */
    public void changePassword(String newPassword,String accessToken) {
        if(getPresenterView()!=null)
        getPresenterView().showContent();
        RequestParams request = new RequestParams("user/ChangePassword");
        request.put("accessToken", accessToken);
        request.put("", newPassword);
        HttpRequests.getInstance().getSigned(1, ServerUrls.userServerUrl
                , CommonUtils.getRequestParams(appContext.getApplicationContext(), request), request,
                UserModelInfo.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncChange((UserModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        dispatchChange((UserModelInfo) o);
                    }

                    public void dispatchChange(UserModelInfo change) {
                        // This compiles only because UserModelInfo can be assigned to
                        // BaseRespModel, so the handler reads just the status and desc fields
                        // shared with the check request.
                        handleChangeResponse(change);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure gets the same error state as a non-1000 status, but
                        // with no text from the server.
                        showChangeError("");
                    }

                    public void handleAsyncChange(UserModelInfo change) {

                    }
                });
    }



    private void showChangeError(String desc) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().showNetworkError();
        ToastUtils.show(appContext.getApplicationContext(), desc);

    }

    /**
     * Status 1000 shows the empty state and broadcasts the change. Any other status toasts desc
     * through showChangeError. A null response first calls showError, then showChangeError, which
     * replaces it with the network-error state.
     */
    private void handleChangeResponse(BaseRespModel change) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().showNetworkError();
        if (change != null) {
            if (change.status == 1000) {
                getPresenterView().showEmpty();
                // Delivered to whatever subscribers are registered on EventBus.getDefault();
                // nothing here waits for them.
                EventBus.getDefault().post(new PasswordChangedEvent());
            } else {
                showChangeError(change.desc);
            }
        } else {
            getPresenterView().showError();
            showChangeError("");
        }
    }
}
