/*
 * Sends dividend-list requests to klineApiUrl and reuses QuoteRequests.executeRequest for headers
 * and status handling, so status 1000 is the only success.
 */
package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.quotes.module.QuoteDividendModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;

public class DividendRequests {
    /**
     * Gets the DividendApi service from the GRequest singleton on each call.
     */
    private static DividendApi dividendService() {
        return GRequest.getInstance().createService(DividendApi.class);
    }

    /**
     * Returns the request after sending has started.
     */
    public static CallRequest<BaseListResponse<QuoteDividendModule>> getDividend(String qid, String code, ResponseCallback<BaseListResponse<QuoteDividendModule>> callback) {
        CallRequest<BaseListResponse<QuoteDividendModule>> request = dividendService().getDividend(qid, code);
        sendRequest(request, callback);
        return request;
    }

    /**
     * Sets only the URL; the crypto is whatever DividendApi's annotation provides.
     */
    private static <T> void sendRequest(CallRequest<T> request, ResponseCallback<T> callback) {
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.klineApiUrl);
        QuoteRequests.executeRequest(requestConfig, request, callback);
    }
}
