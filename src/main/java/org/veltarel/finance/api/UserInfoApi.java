/*
 * Static entry points for user-account requests. getUserInfo builds a call from the annotated
 * UserInfoService, and executeRequest points it at the user server, adds headers and runs it
 * through GRequest, turning status 1000 into onSuccess and anything else into onFailure.
 * changeNickname instead builds a signed request through HttpRequests and returns it.
 */
package org.veltarel.finance.api;

import org.veltarel.net.RequestParams;
import com.android.volley.Request;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;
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
import org.ellalix.toast.AppContext;
import com.veltarel.account.UserPrefs;

public class UserInfoApi {
    /**
     * Built once when the class loads; GRequest derives the request from the interface's
     * annotations.
     */
    private static UserInfoService service = GRequest.getInstance().createService(UserInfoService.class);

    /**
     * Returns the call so the caller can keep a handle on the request that has already been
     * started.
     */
    public static CallRequest getUserInfo(String token, String uuid, final String status, final ResponseCallback<BaseObjectResponse<UserBean>> callback){
        CallRequest<BaseObjectResponse<UserBean>> call = service.fetchUserInfo(token,uuid,status);
        executeRequest(call, callback);
        return call;
    }

    /**
     * The CRYPTO annotation attaches LoginCrypto to this service, and each Param names the request
     * key that the argument is sent as.
     */
    @CRYPTO(LoginCrypto.class)
    public interface UserInfoService{
        @POST("user/GetUserInfo")
        CallRequest<BaseObjectResponse<UserBean>> fetchUserInfo(@Param("accessToken") String token,@Param("uuid") String uuid,@Param("liveRoomState") String status);
    }



    /**
     * Sets the url and headers on the call's config before invoking it, so they must be in place
     * by the time invokeHttpRequest sends the request.
     */
    private static <T> void executeRequest(CallRequest<T> call, final ResponseCallback<T> callback){
        GRequestConfig config = call.getRequestConfig();
        config.setUrl(ServerUrls.userServerUrl);
        RequestHeaders requestHeaders = RequestHeaders.getInstance(AppContext.getContext());
        // Headers are built for the config's rtp value.
        config.setHeaders(requestHeaders.buildHeaders(config.getRtp()));

        GRequest.getInstance().invokeHttpRequest(call, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T t) {
                if (callback == null){
                    return;
                }
                // Assumes every response type passed in extends BaseResponse; any other type would
                // fail this cast.
                BaseResponse baseResponse = (BaseResponse) t;
                int code = baseResponse.status;
                String desc = baseResponse.desc;

                // Only status 1000 is a success; any other status reaches onFailure with the
                // server's desc.
                if (code == 1000){
                    callback.onSuccess(t);
                }else {
                    callback.onFailure(code, desc);
                }


            }

            @Override
            public void onAsyncSuccess(T t) {

            }

            @Override
            public void onError(ResponseThrowable responseThrowable) {
                if (callback == null){
                    return;
                }
                // Transport or parsing errors report the throwable's own code and message through
                // the same onFailure path.
                callback.onFailure(responseThrowable.code, responseThrowable.message);
            }
        });
    }


    /**
     * Sends the stored token, the type "nickname" and the new name as content to user/ChangeInfo,
     * and returns the request so that it can be tracked.
     */
    public static Request<BaseRespModel> changeNickname(String nickName, HttpRequests.ResultCallback<BaseRespModel> resultCallback){
        RequestParams request = new RequestParams("user/ChangeInfo");
        request.put("accessToken", UserPrefs.getInstance().getToken());
        request.put("type", "nickname");
        request.put("content", nickName);
        // 1: POST
       return HttpRequests.getInstance().getSigned(1, ServerUrls.userServerUrl
                , CommonUtils.getRequestParams(AppContext.getContext(), request), request,
                BaseRespModel.class, resultCallback);
    }

}
