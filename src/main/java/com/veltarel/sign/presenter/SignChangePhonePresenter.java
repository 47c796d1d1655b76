/*
 * Drives the phone-change screen through two requests, each handed to addRequest with an anonymous
 * callback. changePhone sends the token, new phone and code. It reports status 1000 as success,
 * and any other status or a transport failure as a change failure. sendVerifyCode asks the user
 * server for an SMS code and toasts the result on success. It routes status 1012 with captcha "1"
 * to the captcha prompt. Every callback first checks that a view is still attached.
 */
package com.veltarel.sign.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.sign.api.ResponseCallback;
import com.veltarel.sign.api.SignApi;
import com.veltarel.sign.view.ChangePhoneView;
import com.veltarel.sign.model.ChangePhoneModel;
import com.veltarel.sign.model.PhoneVailCodeModel;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.common.ServerUrls;

public class SignChangePhonePresenter extends BasePresenter<ChangePhoneView,BaseModel> {

    public SignChangePhonePresenter(Context context) {
        super(context);
    }


    /**
     * Server status and desc pass through unchanged, so status 1005 with desc "x" reaches
     * onChangePhoneFailed(1005, "x").
     */
    public void changePhone(String accessToken, String newPhone,String verifyCode){
        addRequest(SignApi.changePhone(
                accessToken,newPhone,verifyCode,
                new ResponseCallback<BaseObjectResponse<ChangePhoneModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<ChangePhoneModel> response) {
                        // A null response or a detached view ends the callback without notifying
                        // anyone.
                        if(getPresenterView()!=null&&response!=null){
                            if(response.status==1000){
                                getPresenterView().onChangePhoneSuccess(response.getData());
                            }else{
                                getPresenterView().onChangePhoneFailed(response.status,response.desc);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if(getPresenterView()!=null){
                            getPresenterView().onChangePhoneFailed(code,msg);
                        }
                    }
                }));
    }

    //获取手机验证码
    public  void sendVerifyCode(String phone){
        addRequest(SignApi.sendPhoneCode(
                ServerUrls.userServerUrl,
                phone,
                null,
                new ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<PhoneVailCodeModel> response) {
                        if(getPresenterView()==null){
                            return;
                        }
                        if(response.status==1000){
                            // The fixed success text is used only when the server's desc is empty;
                            // otherwise the server text is shown.
                            if(TextUtils.isEmpty(response.desc)){
                                ToastUtils.show(context,"短信验证码发送成功！");
                            }else{
                                ToastUtils.show(context,response.desc);
                            }
                            // Only the code goes to the view; the desc was already shown in the
                            // toast here.
                            getPresenterView().onVerifyCodeSent(response.getData().code);
                        }else if(response.status==1012 && TextUtils.equals(response.getData().captcha,"1")){//需要滑动验证码
                            getPresenterView().onCaptchaRequired();
                        }else{
                            getPresenterView().onRequestFailed(response.status,response.desc);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if(getPresenterView()==null){
                            return;
                        }
                        getPresenterView().onRequestFailed(code,msg);
                    }
                }));
    }
}
