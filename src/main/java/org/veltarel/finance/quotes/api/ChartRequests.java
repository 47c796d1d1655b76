/*
 * Builds chart and price requests for one instrument and routes each one by quote type. Each
 * public method creates a CallRequest from QuoteApi or ChartApi and may set its rtp path. It then
 * hands the request to one of two routers: sendByQuoteType picks both the crypto and a finance
 * base URL, while sendByQuoteTypeWithUrl picks only a kline base URL. Both routers end in
 * executeRequest, which builds headers from the rtp and turns the response status into
 * ResponseCallback calls. Each method returns the same CallRequest it sent.
 */
package org.veltarel.finance.quotes.api;

import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.BaseServerNetGateCrypto;
import org.veltarel.netcrypto.StockServerNetGateCrypto;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.ellalix.toast.AppContext;

public class ChartRequests {
    /**
     * Asks the GRequest singleton for a ChartApi service on each call; nothing is cached in this
     * class.
     */
    private static ChartApi chartService() {
        return GRequest.getInstance().createService(ChartApi.class);
    }

    private static QuoteApi quoteService() {
        return GRequest.getInstance().createService(QuoteApi.class);
    }

    /**
     * 走势 分时
     *
     * @param qtype    行情类型
     * @param qid      商品id
     * @param type     分时类型
     * @param callback 统一接口
     * @return 分时
     */
    public static CallRequest<BaseObjectResponse<TimeChartModule>> getTimeChart(QuotesBean.QuoteType qtype, final String qid, final String type,
                                                                       final ResponseCallback<BaseObjectResponse<TimeChartModule>> callback) {
        CallRequest<BaseObjectResponse<TimeChartModule>> callRequest = quoteService().getTimeChartV4(qid, type);
        sendByQuoteType(qtype, callRequest, callback);
        return callRequest;
    }

    /**
     * 获取小数行情
     *
     * @param qtype    行情类型
     * @param qid      商品id
     * @param callback 统一接口
     * @return 小数行情
     */
    public static CallRequest<BaseObjectResponse<TradePriceModel>> getTradePrice(final QuotesBean.QuoteType qtype, final String qid, final ResponseCallback<BaseObjectResponse<TradePriceModel>> callback) {
        CallRequest<BaseObjectResponse<TradePriceModel>> callRequest = quoteService().getFractionalPrice(qid);
        sendByQuoteType(qtype, callRequest, callback);
        return callRequest;
    }

    /**
     * 获取成交记录
     *
     * @param qtype    行情类型
     * @param qid      商品id
     * @param id       其他id
     * @param callback 统一接口
     * @return 成交记录
     */
    public static CallRequest<BaseListResponse<TradeRecordModule>> getTradeRecords(final QuotesBean.QuoteType qtype, final String qid, final String id, final ResponseCallback<BaseListResponse<TradeRecordModule>> callback) {
        CallRequest<BaseListResponse<TradeRecordModule>> callRequest = quoteService().getRealTimeQuote(qid, id);
        sendByQuoteType(qtype, callRequest, callback);
        return callRequest;
    }

    /**
     * Fetches K-line data through ChartApi's POST path. No rtp is set, so the headers are built
     * from whatever rtp the request config already holds.
     */
    public static CallRequest<BaseObjectResponse<CandleStickModule>> getCandleStick(final QuotesBean.QuoteType qtype, final String qid, final String type, final String ts, final String code, final ResponseCallback<BaseObjectResponse<CandleStickModule>> callback) {
        CallRequest<BaseObjectResponse<CandleStickModule>> callRequest = chartService().getCandleStick(qid, type, ts, code);
        sendByQuoteTypeWithUrl(qtype, callRequest, callback);
        return callRequest;
    }

    public static CallRequest<BaseObjectResponse<TimeChartModule>> getMultiDayChart(final QuotesBean.QuoteType qtype, final String qid, final ResponseCallback<BaseObjectResponse<TimeChartModule>> callback) {
        CallRequest<BaseObjectResponse<TimeChartModule>> callRequest = chartService().getTimeChart();
        // Must run before sending, because executeRequest builds the headers from getRtp(). For
        // qid "123" the path becomes "MultiDay/123/5".
        callRequest.getRequestConfig().setRtp("MultiDay/" + qid + "/5");
        sendByQuoteTypeWithUrl(qtype, callRequest, callback);
        return callRequest;
    }

    public static CallRequest<BaseObjectResponse<KDataBeanModule>> getKData(final QuotesBean.QuoteType qtype, final String qid, final ResponseCallback<BaseObjectResponse<KDataBeanModule>> callback) {
        CallRequest<BaseObjectResponse<KDataBeanModule>> callRequest = chartService().getKData();
        // Follows the same ordering rule: qid "123" gives the rtp "config/123" before the headers
        // are built.
        callRequest.getRequestConfig().setRtp("config/" + qid);
        sendByQuoteTypeWithUrl(qtype, callRequest, callback);
        return callRequest;
    }

    public static CallRequest<BaseObjectResponse<TimeChartModule>> getTimeChartByDate(final QuotesBean.QuoteType qtype, final String qid, String date, final ResponseCallback<BaseObjectResponse<TimeChartModule>> callback) {
        CallRequest<BaseObjectResponse<TimeChartModule>> callRequest = chartService().getTimeChartByDate(date);
        // For qid "123" the rtp is "TimeChatByDate/123". The date travels as a parameter, not in
        // the path.
        callRequest.getRequestConfig().setRtp("TimeChatByDate/" + qid);
        // Sets the config's method value to 0 for this call only. The other rtp-based calls keep
        // their annotated method.
        callRequest.getRequestConfig().setMethod(0);
        sendByQuoteTypeWithUrl(qtype, callRequest, callback);
        return callRequest;
    }

    /**
     * Routes QuoteApi-based requests. NORMAL gets BaseServerNetGateCrypto and financeBaseApiUrl;
     * STOCK gets StockServerNetGateCrypto and stockBaseFinanceApiUrl. Any other type leaves the
     * crypto and URL unchanged. A null qtype throws NullPointerException from the enum switch
     * before anything is sent.
     */
    private static <T> void sendByQuoteType(QuotesBean.QuoteType qtype, CallRequest<T> request, ResponseCallback<T> callback) {
        GRequestConfig requestConfig = request.getRequestConfig();
        // 按照行情类型设置加密方式和请求地址
        switch (qtype) {
            case NORMAL:
                // Replaces the crypto from QuoteApi's annotation for this request only.
                request.setCrypto(new BaseServerNetGateCrypto());
                requestConfig.setUrl(ServerUrls.financeBaseApiUrl);
                break;
            case STOCK:
                request.setCrypto(new StockServerNetGateCrypto());
                requestConfig.setUrl(ServerUrls.stockBaseFinanceApiUrl);
                break;
            default:
                break;
        }

        executeRequest(requestConfig, request, callback);
    }

    /**
     * Routes ChartApi-based requests to klineUrl for NORMAL or to klineApiUrl for STOCK. No crypto
     * is set here, so ChartApi's annotated crypto applies. Other types keep the existing URL, and
     * a null qtype throws NullPointerException.
     */
    private static <T> void sendByQuoteTypeWithUrl(QuotesBean.QuoteType qtype, CallRequest<T> request, ResponseCallback<T> callback) {
        GRequestConfig requestConfig = request.getRequestConfig();
        // 按照行情类型设置请求地址
        switch (qtype) {
            case NORMAL:
                requestConfig.setUrl(ServerUrls.klineUrl);
                break;
            case STOCK:
                requestConfig.setUrl(ServerUrls.klineApiUrl);
                break;
            default:
                break;
        }

        executeRequest(requestConfig, request, callback);
    }

    /**
     * 发送网络请求
     */
    private static <T> void executeRequest(GRequestConfig requestConfig, CallRequest<T> request, ResponseCallback<T> callback) {
        // 设置请求头
        requestConfig.setHeaders(RequestHeaders.getInstance(AppContext.getContext()).buildHeaders(requestConfig.getRtp()));

        // The headers are set first and come from the rtp, so any rtp change must happen before
        // this method runs. Status 1000 means success. Any other status becomes onFailure(status,
        // desc) from onSuccess, and transport errors become onFailure(code, message).
        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onAsyncSuccess(T data) {
                // A null callback is accepted; the request still runs and its result is dropped.
                if (callback == null) {
                    return;
                }

                // Every response type T must extend BaseResponse, or this cast throws
                // ClassCastException.
                BaseResponse baseResponse = (BaseResponse) data;
                int status = baseResponse.status;
                String desc = baseResponse.desc;
                // Only status 1000 is forwarded here. Other statuses get no call from this path
                // and are reported only through onSuccess.
                if (status == 1000) {
                    callback.onAsyncSuccess(data);
                }
            }

            @Override
            public void onSuccess(T data) {
                if (callback == null) {
                    return;
                }

                BaseResponse baseResponse = (BaseResponse) data;
                int status = baseResponse.status;
                String desc = baseResponse.desc;

                // For example, status 1000 calls onSuccess(data), while status 1001 with desc "x"
                // calls onFailure(1001, "x").
                if (status == 1000) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(status, desc);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (callback == null) {
                    return;
                }
                // Transport errors reach the callback with the throwable's own code and message.
                // They share onFailure with non-1000 statuses, so the method alone does not tell a
                // caller which kind of failure it was.
                callback.onFailure(throwable.code, throwable.message);
            }
        });
    }

}
