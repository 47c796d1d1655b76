/*
 * Drives the login screen: password login, SMS-code login and sending the SMS code, each queued
 * through addRequest. In both logins, 1000 delivers the UserBean and 1014 hands the response's
 * dialog to the view. Anything else, including a null response, becomes code 7000 with a fixed
 * connection-error message. Transport failures in logins also become 7000 but keep their message.
 * Code sending keeps the server status on failure and passes desc to the view on success.
 * Callbacks do nothing once the view is gone.
 */
package com.veltarel.sign.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.sign.api.ResponseCallback;
import com.veltarel.sign.api.SignApi;
import com.veltarel.sign.view.SignView;
import com.veltarel.sign.model.PhoneVailCodeModel;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;

public class SignLoginPresenter extends BasePresenter<SignView, BaseModel> {

    public SignLoginPresenter(Context context) {
        super(context);
    }

    //手机号、密码登录
    public void loginByPassword(String account, String password, String uuid, String device) {
        // Sends phone, password, device id and device name through the password login call.
        addRequest(SignApi.loginWithPassword(
                account,
                password,
                uuid,
                device,
                new ResponseCallback<BaseObjectResponse<UserBean>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<UserBean> response) {
                        // This check runs before the null-response check, so a result for a closed
                        // screen is dropped without any report.
                        if (getPresenterView() == null) {
                            return;
                        }
                        if (response != null) {
                            if (response.status == 1000) {//登录成功
                                getPresenterView().onLoginSuccess(response.getData());

                            } else if (response.status == 1014) {
                                // The 1014 case carries its own dialog payload, so the view shows
                                // that instead of a generic error.
                                getPresenterView().onDialogRequired(response.dialog);

                            } else {
                                // Server status and desc are discarded here; status 1003 with desc
                                // "x" still reaches the view as 7000 with the fixed message.
                                getPresenterView().onRequestFailed(7000, "连接服务器失败，请稍后重试");
                            }
                        } else {
                            getPresenterView().onRequestFailed(7000, "连接服务器失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        // The transport error code is replaced by 7000 while its message is kept.
                        getPresenterView().onRequestFailed(7000, msg);
                    }
                }));
    }


    //手机号、验证码登录
    public void loginByCode(String phone, String code) {
        // Phone and SMS code go through the phone login call. Status handling matches
        // loginByPassword: 1000 is success, 1014 shows a dialog, anything else becomes 7000.
        addRequest(SignApi.loginWithPhone(
                phone,
                code,
                new ResponseCallback<BaseObjectResponse<UserBean>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<UserBean> response) {
                        if(getPresenterView()==null){
                            return;
                        }
                        // A null response is handled the same way as an unrecognised status.
                        if (response != null) {
                            if (response.status == 1000) {
                                getPresenterView().onLoginSuccess(response.getData());
                            } else if (response.status == 1014) {
                                getPresenterView().onDialogRequired(response.dialog);
                            }else{
                                getPresenterView().onRequestFailed(7000,"连接服务器失败，请稍后重试");
                            }
                        } else {
                            getPresenterView().onRequestFailed(7000,"连接服务器失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if(getPresenterView()==null){
                            return;
                        }
                        getPresenterView().onRequestFailed(7000, msg);
                    }
                }));
    }




    //获取手机验证码
    public void sendVerifyCode(String phone) {
        // On success the view gets code and desc together, so it decides whether to show the
        // server text, a choice the change-phone presenter makes itself with a toast.
        addRequest(SignApi.sendPhoneCode(
                ServerUrls.userServerUrl,
                phone,
                null,
                new ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<PhoneVailCodeModel> response) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        if (response.status == 1000) {
                            //验证码发送成功
                            getPresenterView().onVerifyCodeSent(response.getData().code, response.desc);
                        } else if (response.status == 1012 && TextUtils.equals(response.getData().captcha, "1")) {//需要滑动验证码
                            getPresenterView().onCaptchaRequired();
                        } else {
                            getPresenterView().onVerifyCodeFailed(response.status, response.desc);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        // Unlike the login failures, the transport code is passed on as is, not
                        // replaced by 7000.
                        getPresenterView().onVerifyCodeFailed(code, msg);
                    }
                }));
    }
}
