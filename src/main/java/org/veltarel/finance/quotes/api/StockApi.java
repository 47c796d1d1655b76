/*
 * Declares stock-detail endpoints: quote detail by id, an advertisement lookup by qid (the only
 * GET here) and extra info by qid. QuoteRequests sends all three to stockFinanceApiUrl.
 */
package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.module.QuoteExtraModel;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.StockServerNetGateCrypto;

/**
 * Sets the default crypto for all three endpoints. QuoteRequests' stock send path sets only the
 * URL, so this crypto applies.
 */
@CRYPTO(StockServerNetGateCrypto.class)
public interface StockApi {

    /**
     * 获取行情相关详细信息
     */
    @POST("GetQuotesDetail")
    CallRequest<BaseObjectResponse<GetQuotesDetailModule>> getQuotesDetail(@Param("id")String mId);

    /**
     * 根据行情ID获取行情详情页底部广告
     * 获取个股APP广告位信息
     * @param qid 行情id
     * @return 个股APP广告位信息
     */
    @GET("getAdvertiseByQid")
    CallRequest<BaseObjectResponse<QuoteADModel>> getAdvertiseByQid(@Param("qid") String qid);

    /**
     * 获取个股额外信息
     */
    @POST("GetExtraInfo")
    CallRequest<BaseObjectResponse<QuoteExtraModel>> getExtraInfo(@Param("qid")String qid);
}
