/*
 * Declares the chart endpoints that ChartRequests turns into CallRequest objects. Three of the
 * four have an empty GET path, so ChartRequests gives each one its path through the request
 * config's rtp before sending. The candlestick call has its own POST path and sends qid, type, ts
 * and code as parameters.
 */
package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;

/**
 * Sets the default crypto for every endpoint here. The URL-only send path in ChartRequests never
 * replaces it.
 */
@CRYPTO(NormalCrypto.class)
public interface ChartApi {

    /**
     * 获取分时图, 请求路径由 rtp 指定
     */
    @GET("")
    CallRequest<BaseObjectResponse<TimeChartModule>> getTimeChart();

    /**
     * 根据日期获取分时图, 请求路径由 rtp 指定
     */
    @GET("")
    CallRequest<BaseObjectResponse<TimeChartModule>> getTimeChartByDate(@Param("date") String date);

    /**
     * 获取K线数据
     * @param qid 行情id
     * @param type 类型
     * @param ts 时间戳
     */
    @POST("CandleStick")
    CallRequest<BaseObjectResponse<CandleStickModule>> getCandleStick(@Param("qid")String qid, @Param("type")String type, @Param("ts")String ts, @Param("code")String code);

    /**
     * 获取K线配置数据, 请求路径由 rtp 指定
     */
    @GET("")
    CallRequest<BaseObjectResponse<KDataBeanModule>> getKData();
}
