/*
 * Wraps the user-service HTTP calls in static helpers. Each helper builds a CallRequest from the
 * shared SignService proxy, passes it with a base URL to executeRequest, and returns that same
 * request. executeRequest sets the request's URL and headers, sends it, and turns the response
 * status into a call to ResponseCallback onSuccess or onFailure. Because of this, callers see
 * business outcomes rather than raw status codes.
 */
package com.veltarel.sign.api;

import com.veltarel.sign.model.ChangePhoneModel;
import com.veltarel.sign.model.PhoneVailCodeModel;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.LoginCrypto;

public class SignApi {

    /**
     * The CRYPTO annotation names LoginCrypto for the whole interface, so all four requests
     * declared here share that crypto setting.
     */
    @CRYPTO(LoginCrypto.class)
    public interface SignService {

        /**
         * 用户密码登录
         *
         * @param account  用户手机号码
         * @param password 用户密码登录
         * @param type     用户账号登录:user.id
         * @param login_ik 设备唯一标示码
         */
        @POST("user/Login")
        CallRequest<BaseObjectResponse<UserBean>> login(@Param("username") String account, @Param("password") String password, @Param("uuid") String type, @Param("device") String login_ik);

        /**
         * 用户注册或者登录
         *
         * @param phone 用户手机号码
         * @param code  验证码
         */
        @POST("register/webCheckAndLogin")
        CallRequest<BaseObjectResponse<UserBean>> checkAndLogin(@Param("phone") String phone, @Param("code") String code);

        /**
         * 发送验证码(http协议所有情况)
         *
         * @param phone   手机号
         * @param captcha 验证图片结果
         * @return result
         */
        @POST("phoneCode/send")
        CallRequest<BaseObjectResponse<PhoneVailCodeModel>> sendPhoneCode(@Param("phone") String phone, @Param("captcha") String captcha);

        /**
         * @param phone       用户手机号码
         * @param code        验证码
         * @desc 修改绑定手机的接口
         */
        @POST("user/ChangePhone")
        CallRequest<BaseObjectResponse<ChangePhoneModel>> changePhone(@Param("accessToken") String accessToken, @Param("phone") String phone, @Param("code") String code);


    }


    /**
     * Assigned in the static block, which runs before any static helper can use it.
     */
    private static SignService apiService;

    static {
        apiService = GRequest.getInstance().createService(SignService.class);
    }


    /**
     * 获取验证码
     *
     * @param phone    手机号
     * @param captcha  验证图片结果
     * @param callback 请求回调
     */
    public static CallRequest sendPhoneCode(String BASEURL, String phone, String captcha,
                                            final ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>> callback) {
        // This is the only helper that takes its base URL from the caller; the others use
        // ServerUrls.userServerUrl.
        CallRequest result = apiService.sendPhoneCode(phone, captcha);

        executeRequest(BASEURL, result, callback);

        return result;
    }

    /**
     * 执行请求
     */
    private static <T> void executeRequest(String BaseUrl, final CallRequest<T> request, final ResponseCallback<T> callback) {
        // The URL and headers must be on the config before invokeHttpRequest. The headers are
        // built from getRtp(), the same value that onSuccess later matches against endpoint paths.
        GRequestConfig config = request.getRequestConfig();
        config.setUrl(BaseUrl);
        config.setHeaders(RequestHeaders.getInstance(AppContext.getContext()).buildHeaders(config.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T t) {
                // With a null callback the response is dropped without any notice.
                if (callback == null) {
                    return;
                }

                GRequestConfig config = request.getRequestConfig();

                // The cast relies on T being a BaseResponse; any other type throws
                // ClassCastException here.
                BaseResponse baseResponse = (BaseResponse) t;

                // Only 1000 always counts as success. For example, 1012 on user/Login goes to
                // onFailure(1012, desc), while 1012 on phoneCode/send goes to onSuccess.
                if (baseResponse.status == 1000) {
                    callback.onSuccess(t);
                } else if (baseResponse.status == 1012) {
                    // A null config also falls to onFailure, since neither path can then be
                    // matched.
                    if (config != null && (config.getRtp().contains("phoneCode/send") || config.getRtp().contains("user/ChangePhone"))) {
                        // 获取验证码，验证码更换手机
                        callback.onSuccess(t);
                    } else {
                        callback.onFailure(baseResponse.status, baseResponse.desc);
                    }

                } else if (baseResponse.status == 1014) {
                    // 1014 is passed to onSuccess only for the password login, where the response
                    // still carries a usable body for the caller.
                    if (config != null && config.getRtp().contains("user/Login")) {
                        callback.onSuccess(t);
                    } else {
                        callback.onFailure(baseResponse.status, baseResponse.desc);
                    }
                } else {
                    callback.onFailure(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable responseThrowable) {
                if (callback == null) {
                    return;
                }

                // Transport errors go to the same onFailure as business errors, using the
                // throwable's code and message in place of a status and desc.
                callback.onFailure(responseThrowable.code, responseThrowable.message);
            }

            // Left empty, so results reach callers only through onSuccess.
            @Override
            public void onAsyncSuccess(T t) {

            }
        });
    }


    /**
     * 用户密码登录
     */
    public static CallRequest loginWithPassword(String username, String password, String type, String login_ik, final ResponseCallback<BaseObjectResponse<UserBean>> callback) {
        CallRequest result = apiService.login(username, password, type, login_ik);

        // Both login helpers send to ServerUrls.userServerUrl. The caller must check the status
        // itself, because 1014 arrives in onSuccess too.
        executeRequest(ServerUrls.userServerUrl, result, callback);
        return result;
    }

    /**
     * 用户注册或者登录
     *
     * @param phone    用户手机号码
     * @param code     验证码
     * @param callback 请求回调
     */
    public static CallRequest loginWithPhone(String phone, String code, final ResponseCallback<BaseObjectResponse<UserBean>> callback) {
        CallRequest result = apiService.checkAndLogin(phone, code);

        executeRequest(ServerUrls.userServerUrl, result, callback);

        return result;
    }

    /**
     * 修改绑定手机的接口
     */
    public static CallRequest changePhone(String accessToken, String phone, String code, final ResponseCallback<BaseObjectResponse<ChangePhoneModel>> callback) {
        // The access token is sent as a form parameter, not as a header.
        CallRequest result = apiService.changePhone(accessToken, phone, code);

        executeRequest(ServerUrls.userServerUrl, result, callback);

        return result;
    }

}
