/*
 * Declares one POST call that the @CRYPTO annotation routes through StockServerNetGateCrypto.
 */
package org.veltarel.stock.api;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.StockServerNetGateCrypto;
import org.veltarel.stock.model.StockDistinguishModel;

@CRYPTO(StockServerNetGateCrypto.class)
public interface StockScanApi {

    /**
     * The JSON text is sent under the key args, next to accessToken, and the reply is a list.
     */
    @POST("stock/quoteScan")
    CallRequest<BaseListResponse<StockDistinguishModel>> queryQuoteScan(@Param("accessToken") String accessToken, @Param("args") String json);
}
