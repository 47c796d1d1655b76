/*
 * Declares the futures dragon-tiger list endpoint, a GET with qid and date. QuoteRequests sends it
 * to clusteringSearchUrl.
 */
package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.module.FuturesDragonTigerData;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;

/**
 * Sets the default crypto; the QuoteRequests send path sets only the URL.
 */
@CRYPTO(NormalCrypto.class)
public interface DragonTigerApi {
    /**
     * 龙虎榜列表数据
     * @param qid 行情id
     * @param date 日期
     * @return 龙虎榜列表数据
     */
    @GET("futuresDragonTigerList")
    CallRequest<BaseObjectResponse<FuturesDragonTigerData>> getDragonTigerList(@Param("qid") String qid, @Param("date") String date);
}
