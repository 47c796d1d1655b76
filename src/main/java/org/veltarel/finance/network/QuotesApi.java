/*
 * Sends the two optional-quotes requests, querying the user's list and adding ids to it, through
 * the QuotesService interface created by GRequest. Each public method builds a CallRequest, hands
 * it to executeRequest, which sets the URL and headers and starts it, and returns the request to
 * the caller. executeRequest turns each response into listener calls: status 1000 means success,
 * and any other status goes to onError with the server's status and desc.
 */
package org.veltarel.finance.network;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.bean.SyncBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.trade.modules.SynCustomQuotesModel;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.MedalNetGateJsonCrypto;

import org.ellalix.toast.AppContext;

/**
 * className: QuotesApi
 */
public class QuotesApi {

    private static QuotesService service = GRequest.getInstance().createService(QuotesService.class);

    public static CallRequest queryOptionalQuotes(String accessToken, CommonResponseListener<BaseObjectResponse<SynCustomQuotesModel>> listener) {
        CallRequest<BaseObjectResponse<SynCustomQuotesModel>> request = service.queryOptional(accessToken);
        executeRequest(ServerUrls.userDataCollectionUrl, request, listener);
        return request;
    }

    public static CallRequest addOptionalQuotes(String accessToken, List<SyncBean> ids, CommonResponseListener<BaseObjectResponse<Object>> listener) {
        CallRequest<BaseObjectResponse<Object>> request = service.addOptional(accessToken,  ids);
        executeRequest(ServerUrls.userDataCollectionUrl, request, listener);
        return request;
    }

    /**
     * Both callers pass ServerUrls.userDataCollectionUrl, which replaces the URL held in the
     * request config; headers are built from the config's rtp value. With a null listener every
     * callback does nothing.
     */
    private static <T> void executeRequest(String url, CallRequest<T> request, final CommonResponseListener<T> listener) {
        GRequestConfig config = request.getRequestConfig();
        // 设置特殊路径
        config.setUrl(url);
        // 添加请求头
        config.setHeaders(RequestHeaders.getInstance(AppContext.getContext()).buildHeaders(config.getRtp()));
        // 执行网络访问
        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {

            @Override
            public void onSuccess(T t) {
                if (listener == null) return;
                // The cast requires T to be a BaseResponse subtype, which both callers meet with
                // BaseObjectResponse types. Status 1000 is the only value treated as success; any
                // other status reaches the listener's onError with the response's desc.
                BaseResponse baseResponse = (BaseResponse) t;
                if (baseResponse.status == 1000) {
                    listener.onSuccess(t);
                } else {
                    listener.onError(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (listener == null) return;
                listener.onError(throwable.code ,throwable.message);
            }

            @Override
            public void onAsyncSuccess(T t) {
                // onAnySuccess receives every parsed response whatever its status, so a listener
                // must check the status itself there.
                if (listener != null) {
                    listener.onAnySuccess(t);
                }
            }
        });
    }

    @CRYPTO(MedalNetGateJsonCrypto.class)
    public interface QuotesService {

        @POST("QuotesOptional/queryOptional")
        CallRequest<BaseObjectResponse<SynCustomQuotesModel>> queryOptional(@Param("accessToken") String accessToken);

        @POST("QuotesOptional/addOptional")
        CallRequest<BaseObjectResponse<Object>> addOptional(@Param("accessToken") String accessToken, @Param("ids") List<SyncBean> ids);
    }
}
