/*
 * Declares the dividend-list endpoint, a GET that sends qid and code and returns a list response.
 */
package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.finance.quotes.module.QuoteDividendModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;

/**
 * Sets the default crypto; DividendRequests changes only the URL.
 */
@CRYPTO(NormalCrypto.class)
public interface DividendApi {
    /**
     * 请求除权列表数据
     */
    @GET("Dividend")
    CallRequest<BaseListResponse<QuoteDividendModule>> getDividend(@Param("qid") String qid, @Param("code") String code);
}
