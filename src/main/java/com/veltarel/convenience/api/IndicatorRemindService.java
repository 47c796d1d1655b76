/*
 * Declares one POST call, GetQuotesDetail, which sends a quote id and is encrypted with the class
 * named in the CRYPTO annotation rather than the one RemindService uses.
 */
package com.veltarel.convenience.api;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.StockServerNetGateCrypto;

/**
 * Uses a different crypto class from RemindService. Requests here go through StockServerNetGateCrypto.
 */
@CRYPTO(StockServerNetGateCrypto.class)
public interface IndicatorRemindService {
    /**
     * The Java argument is sent under the wire name "id"; the reply body is a
     * GetQuotesDetailModule wrapped in a BaseObjectResponse.
     */
    @POST("GetQuotesDetail")
    CallRequest<BaseObjectResponse<GetQuotesDetailModule>> getQuotesDetail(
            @Param("id") String id);
}
