package org.veltarel.finance.active.message.request;

import android.content.Context;

import java.util.Map;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.active.message.module.ExchangeMsgModule;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;

public class ExchangeMsgRequest {
    @CRYPTO(NormalCrypto.class)
    public interface MessageApi {
        @GET("msg/getExDetailList")
        CallRequest<BaseObjectResponse<ExchangeMsgModule>> fetchExchangeDetails(
                @Param("accessToken") String access,
                @Param("page") String page);
    }

    private static MessageApi api = GRequest.getInstance().createService(MessageApi.class);

    private static <T> void execute(CallRequest<T> request, final ExchangeMsgCallback<T> callback) {
        GRequestConfig info = request.getRequestConfig();
        info.setUrl(ServerUrls.msgServerUrl);
        Context mAppContext = AppContext.getContext();
        RequestHeaders headers = RequestHeaders.getInstance(mAppContext);
        Map<String, String> maps = headers.buildHeaders(info.getRtp());
        info.setHeaders(maps);

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback == null) {
                    return;
                }
                BaseResponse base = (BaseResponse) data;
                if (base.status == 1000) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(base.status, base.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable error) {
                if (callback == null) {
                    return;
                }
                callback.onError(error.code, error.message);
            }

            @Override
            public void onAsyncSuccess(T result) {

            }
        });
    }

    public static CallRequest requestDetails(String accToken, String page, final ExchangeMsgCallback<BaseObjectResponse<ExchangeMsgModule>> callback) {
        CallRequest<BaseObjectResponse<ExchangeMsgModule>> request = api.fetchExchangeDetails(accToken, page);
        execute(request, callback);
        return request;
    }
}
