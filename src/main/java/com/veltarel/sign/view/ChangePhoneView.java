package com.veltarel.sign.view;

import com.veltarel.sign.model.ChangePhoneModel;

import org.veltarel.baseModule.mvp.BaseView;

/**
 * onRequestFailed covers the verify-code request, while onChangePhoneFailed covers the change
 * request itself.
 */
public interface ChangePhoneView extends BaseView {
    /**
     * 修改手机号成功返回
     * @param model
     */
    void onChangePhoneSuccess(ChangePhoneModel model);

    /**
     * 获取验证码成功
     */
    void onVerifyCodeSent(String alyPreAuthCodeuc);

    /**
     * 接口请求失败，网络异常，或返回状态码未处理
     * @param code
     * @param msg
     */
    void onRequestFailed(int code, String msg);

    /**
     * 修改手机号失败
     * @param code
     * @param msg
     */
    void onChangePhoneFailed(int code, String msg);


    /**
     * 需要滑动验证码
     */
    void onCaptchaRequired();
}
