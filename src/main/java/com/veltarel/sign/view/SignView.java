package com.veltarel.sign.view;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.netmodel.BaseResp1014;
import org.veltarel.finance.bean.UserBean;

/**
 * Login errors arrive here as code 7000. Verify-code errors carry the server or transport code.
 */
public interface SignView extends BaseView {
    /**
     * 验证码获取成功
     */
    void onVerifyCodeSent(String alyPreAuthCodeuc,String msg);

    /**
     * 需要输出滑动验证码
     */
    void onCaptchaRequired();

    /**
     * 服务器数据异常或网络错误
     *
     * @param code
     * @param msg
     */
    void onRequestFailed(int code, String msg);

    /**
     * 登录成功
     */
    void onLoginSuccess(UserBean userModel);

    /**
     * 接口返回状态需要用弹窗的显示
     * @param dialog
     */
    void onDialogRequired(BaseResp1014 dialog);

    /**
     * 验证码获取失败
     * @param code
     * @param msg
     */
    void onVerifyCodeFailed(int code, String msg);

}
