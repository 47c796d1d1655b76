/*
 * Fetches the futures news categories through FutureNewsTypeApi, using its own copy of the
 * send-and-dispatch logic. loadNewsTypes creates the request, and executeRequest points it at
 * financeBaseApiUrl, adds headers built from the rtp and sends it through GRequest. The request is
 * then returned to the caller, and replies reach the NewsCallback by the same status rules as in
 * NewsRepository.
 */
package com.veltarel.news.api;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.model.NewsTypeBean;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;

/**
 * 期货资讯分类请求
 */

public class NewsTypeRequests {

    /**
     * Created once at class load and shared by every loadNewsTypes call.
     */
    private static FutureNewsTypeApi newsTypeApi;

    static {
        newsTypeApi = GRequest.getInstance().createService(FutureNewsTypeApi.class);
    }

    public static CallRequest loadNewsTypes(final NewsCallback<BaseListResponse<NewsTypeBean>> callback) {
        CallRequest<BaseListResponse<NewsTypeBean>> newTypeRequest = newsTypeApi.fetchNewsTypes();
        executeRequest(newTypeRequest, callback);
        return newTypeRequest;
    }

    /**
     * Unlike NewsRepository's version, the URL is fixed and the crypto from the interface
     * annotation is not changed. Each reply is cast to BaseResponse, so T must be a BaseResponse
     * type.
     */
    private static <T> void executeRequest(CallRequest<T> callRequest, final NewsCallback<T> callback) {
        /** 构造Header信息 */
        GRequestConfig requestConfig = callRequest.getRequestConfig();
        requestConfig.setUrl(ServerUrls.financeBaseApiUrl);
        requestConfig.setHeaders(RequestHeaders.getInstance(
                AppContext.getContext())
                .buildHeaders(requestConfig.getRtp()));
        GRequest.getInstance().invokeHttpRequest(callRequest, new OnResponseHandlerListener<T>() {

            @Override
            public void onSuccess(T responseData) {
                if (callback == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) responseData;
                // Status 1000 goes to onSuccess; any other status goes to onFailure with status
                // and desc.
                if (baseResponse.status == 1000) {
                    callback.onSuccess(responseData);
                } else {
                    callback.onFailure(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable error) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(error.code, error.message);
            }

            @Override
            public void onAsyncSuccess(T responseData) {
                if (callback == null) {
                    return;
                }
                // A status other than 1000 results in no callback.
                BaseResponse baseResponse = (BaseResponse) responseData;
                if (baseResponse.status == 1000) {
                    callback.onAsyncSuccess(responseData);
                }
            }
        });
    }
}
