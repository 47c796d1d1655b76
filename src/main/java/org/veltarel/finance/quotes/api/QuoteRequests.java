/*
 * Sends quote-list, ranking, reminder, search and stock-detail requests built from four service
 * interfaces. Each public method creates a CallRequest and passes it to a private helper that sets
 * one base URL from ServerUrls, then returns it. The helper calls executeRequest, which builds
 * headers from the rtp and starts the request through the GRequest singleton. Every request gets
 * the same response handling: status 1000 reaches the callback as success, and anything else
 * arrives as onFailure. executeRequest is public, so other request classes reuse it after setting
 * their own URL.
 */
package org.veltarel.finance.quotes.api;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.module.QuoteExtraModel;
import org.veltarel.finance.quotes.list.module.ClusterSearchAMetalModelInfo;
import org.veltarel.finance.quotes.list.module.InternationalQuoteModel;
import org.veltarel.finance.quotes.list.module.TypeBean;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.finance.quotes.module.BuyAndSellRatioData;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.quotes.module.FutureMainQuoteRankModule;
import org.veltarel.finance.quotes.module.FuturesDragonTigerData;
import org.veltarel.finance.quotes.module.HotQuoteModel;
import org.veltarel.finance.quotes.module.MainFutureExchangeData;
import org.veltarel.finance.quotes.module.QuoteTypeData;
import org.veltarel.finance.quotes.module.TDDistributeData;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.MedalNetGateJsonCrypto;

/**
 * Holds no state. Every method is static, and each call works on its own CallRequest.
 */
public class QuoteRequests {
    /**
     * The service getters ask GRequest for a service on each call; this class caches nothing.
     */
    private static DragonTigerApi dragonTigerService() {
        return GRequest.getInstance().createService(DragonTigerApi.class);
    }

    private static QuoteApi quoteService() {
        return GRequest.getInstance().createService(QuoteApi.class);
    }

    /**
     * MetalSearchApi is used only by searchClusterMetal.
     */
    private static MetalSearchApi metalSearchService() {
        return GRequest.getInstance().createService(MetalSearchApi.class);
    }

    /**
     * StockApi calls are routed only through sendWithStockFinanceUrl.
     */
    private static StockApi stockService() {
        return GRequest.getInstance().createService(StockApi.class);
    }

    /**
     * 获取龙虎榜列表
     *
     * @param qid      行情id
     * @param date     日期
     * @param callback 统一接口
     */
    public static CallRequest<BaseObjectResponse<FuturesDragonTigerData>> getDragonTigerList(
            final String qid, final String date,
            ResponseCallback<BaseObjectResponse<FuturesDragonTigerData>> callback) {
        // Sent to clusteringSearchUrl rather than the finance base URL that most methods here use.
        CallRequest<BaseObjectResponse<FuturesDragonTigerData>> callRequest = dragonTigerService().getDragonTigerList(qid, date);
        sendWithClusteringSearchUrl(callRequest, callback);
        // Returned after sending starts, so the caller holds the same object the listener answers
        // for.
        return callRequest;
    }

    /**
     * 多空比例
     * @param callback 统一接口
     * @return 持仓多空比列表
     */
    public static CallRequest<BaseObjectResponse<BuyAndSellRatioData>> getLongShortRatio(
            ResponseCallback<BaseObjectResponse<BuyAndSellRatioData>> callback) {
        // tradeDate is always passed as null; no caller value can reach it.
        CallRequest<BaseObjectResponse<BuyAndSellRatioData>> callRequest = quoteService().getLongShortRatio(null);
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 获取行业期货交易所
     * @param callback 统一接口
     * @return 交易所数据
     */
    public static CallRequest<BaseObjectResponse<MainFutureExchangeData>> getExchangeInstruments(
            ResponseCallback<BaseObjectResponse<MainFutureExchangeData>> callback) {
        // Sends the exchange list request with no parameters to the finance base URL.
        CallRequest<BaseObjectResponse<MainFutureExchangeData>> callRequest = quoteService().getExchangeInstruments();
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 热门商品期货
     * @param baseKey 关联商品id
     * @param callback 统一接口
     * @return 热门商品期货
     */
    public static CallRequest<BaseObjectResponse<HotQuoteModel>> getHotQuotes(
            final String baseKey, ResponseCallback<BaseObjectResponse<HotQuoteModel>> callback) {
        // baseKey is sent as the "type" parameter of futuresHot.
        CallRequest<BaseObjectResponse<HotQuoteModel>> callRequest = quoteService().getHotQuotes(baseKey);
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 国内商品期货 > 大类 > 主力合约 > 主力涨跌和排名
     * @param callback 统一接口
     * @return 大类主力合约
     */
    public static CallRequest<BaseObjectResponse<FutureMainQuoteRankModule>> getMainQuoteRank(
            ResponseCallback<BaseObjectResponse<FutureMainQuoteRankModule>> callback) {
        // Takes no parameters; the rank data comes back as one object.
        CallRequest<BaseObjectResponse<FutureMainQuoteRankModule>> callRequest = quoteService().getMainQuoteRank();
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 获取当前行情资金流向
     * @param qid 行情ID
     * @param callback 统一接口
     * @return 资金流向
     */
    public static CallRequest<BaseObjectResponse<FundFlowModel>> getCapitalCalculate(final String qid, final ResponseCallback<BaseObjectResponse<FundFlowModel>> callback) {
        // The qid argument is sent as the "type" parameter of getCapitalCalculate, not as a qid
        // field.
        CallRequest<BaseObjectResponse<FundFlowModel>> callRequest = quoteService().getCapitalCalculate(qid);
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }


    /**
     * 获取行情分类信息
     * @param callback 统一接口
     * @return 行情分类
     */
    public static CallRequest<BaseListResponse<TypeBean>> getQuoteTypes(
            ResponseCallback<BaseListResponse<TypeBean>> callback) {
        // Uses the V3 category endpoint; no parameters are sent.
        CallRequest<BaseListResponse<TypeBean>> callRequest = quoteService().getQuoteTypesV3();
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 根据分类类型获取行情数据
     * @param type 行情类型
     * @param childId 子类型
     * @param induCode 行业编码
     * @param hasMain 主力商品合约 true/false
     * @param callback 统一接口
     * @return 行情数据
     */
    public static CallRequest<BaseObjectResponse<QuoteTypeData>> getQuoteTypesByCategory(
            final String type, final String childId, final String induCode,
            final String hasMain, final ResponseCallback<BaseObjectResponse<QuoteTypeData>> callback) {
        // Parameter names differ on the wire: induCode is sent as induCode and hasMain as isMain.
        // hasMain is a string such as "true" or "false", not a boolean.
        CallRequest<BaseObjectResponse<QuoteTypeData>> callRequest =
                quoteService().getQuoteTypes(type, childId, induCode, hasMain);
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 根据商品id 获取行情
     *
     * @param ids 商品ids
     */
    public static CallRequest<BaseListResponse<QuotesBean>> getBatchQuotes(
            final String ids, ResponseCallback<BaseListResponse<QuotesBean>> callback) {
        // ids is sent as a single string parameter, without splitting or checking here.
        CallRequest<BaseListResponse<QuotesBean>> callRequest = quoteService().getBatchQuotes(ids);
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 获取买入卖出分布
     * @param callback 统一接口
     * @return 买入卖出分布
     */
    public static CallRequest<BaseObjectResponse<TDDistributeData>> getSellOrBuyDistribute(
            final ResponseCallback<BaseObjectResponse<TDDistributeData>> callback){
        CallRequest<BaseObjectResponse<TDDistributeData>> callRequest = quoteService().getSellOrBuyDistribute();
        // One of two QuoteApi calls here that leave the finance base URL; the other is the
        // reminder lookup.
        sendWithSecondaryPageUrl(callRequest, callback);
        return callRequest;
    }


    /**
     * 获取个股提醒
     * @param accessToken 访问令牌
     * @param quotesID 行情id
     * @param callback 统一接口
     * @return 个股提醒数据
     */
    public static CallRequest<BaseListResponse<AllRemindItemModelInfo>> getStockRemind(final String accessToken, final String quotesID,
            ResponseCallback<BaseListResponse<AllRemindItemModelInfo>> callback){
        // The access token travels as a request parameter alongside the qid.
        CallRequest<BaseListResponse<AllRemindItemModelInfo>> callRequest = quoteService().findStockRemind(accessToken, quotesID);
        // Replaces QuoteApi's annotated crypto for this request only. It must be set before the
        // send helper starts the call.
        callRequest.setCrypto(new MedalNetGateJsonCrypto());
        sendWithDataCollectionUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 特殊url 数据收集
     *
     */
    private static <T> void sendWithDataCollectionUrl(CallRequest<T> request, ResponseCallback<T> callback) {
        // Used only by the reminder lookup. It sets userDataCollectionUrl and leaves the crypto to
        // the caller.
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.userDataCollectionUrl);
        executeRequest(requestConfig, request, callback);
    }

    /**
     * 国际商品期货 外盘期货
     */
    public static CallRequest<BaseListResponse<InternationalQuoteModel>> getFuturesInternational(
            ResponseCallback<BaseListResponse<InternationalQuoteModel>> callback) {
        CallRequest<BaseListResponse<InternationalQuoteModel>> callRequest = quoteService().getFuturesInternational();
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    public static CallRequest<BaseListResponse<InternationalQuoteModel>> getFinanceInternational(
            ResponseCallback<BaseListResponse<InternationalQuoteModel>> callback
    ){
        // Takes the same route as getFuturesInternational: the finance base URL and QuoteApi's
        // crypto.
        CallRequest<BaseListResponse<InternationalQuoteModel>> callRequest = quoteService().getFinanceInternational();
        sendWithFinanceBaseUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 聚合搜索 贵金属数据
     */
    public static CallRequest<BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData>> searchClusterMetal(
            String key, int index,
            ResponseCallback<BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData>> callback) {
        // The third argument is fixed to "2" for every search; key and index come from the caller
        // unchanged.
        CallRequest<BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData>> callRequest =
                metalSearchService().searchMetal(key, index, "2");
        sendWithStockSearchUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 获取行情detail信息
     */
    public static  CallRequest<BaseObjectResponse<GetQuotesDetailModule>> getQuotesDetail(String mId, ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>> callback){
        // StockApi requests go to stockFinanceApiUrl with StockApi's annotated crypto, since no
        // crypto is set here.
        CallRequest<BaseObjectResponse<GetQuotesDetailModule>> callRequest = stockService().getQuotesDetail(mId);
        sendWithStockFinanceUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 获取个股额外信息
     *
     * @param qid 行情id
     * @return 个股额外信息
     */
    public static CallRequest<BaseObjectResponse<QuoteExtraModel>> getQuoteExtra(
            String qid, ResponseCallback<BaseObjectResponse<QuoteExtraModel>> callback) {
        CallRequest<BaseObjectResponse<QuoteExtraModel>> callRequest = stockService().getExtraInfo(qid);
        sendWithStockFinanceUrl(callRequest, callback);
        return callRequest;
    }


    /**
     * 获取个股APP广告位信息
     *
     * @param qid 行情id
     * @return 个股APP广告位信息
     */
    public static CallRequest<BaseObjectResponse<QuoteADModel>> getQuoteAd(
            String qid, ResponseCallback<BaseObjectResponse<QuoteADModel>> callback) {
        // A GET endpoint on StockApi, yet routed the same way as the POST detail calls.
        CallRequest<BaseObjectResponse<QuoteADModel>> callRequest = stockService().getAdvertiseByQid(qid);
        sendWithStockFinanceUrl(callRequest, callback);
        return callRequest;
    }

    /**
     * 期货龙虎榜 使用 特殊url
     */
    private static <T> void sendWithClusteringSearchUrl(CallRequest<T> request, ResponseCallback<T> callback) {
        // Used only for the dragon-tiger list.
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.clusteringSearchUrl);
        executeRequest(requestConfig, request, callback);
    }

    /**
     * 获取行情相关详细信息
     */
    private static <T> void sendWithStockFinanceUrl(CallRequest<T> request, ResponseCallback<T> callback) {
        // Shared by the three StockApi calls.
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.stockFinanceApiUrl);
        executeRequest(requestConfig, request, callback);
    }

    /**
     * 使用行情基础地址
     */
    private static <T> void sendWithFinanceBaseUrl(CallRequest<T> request, ResponseCallback<T> callback) {
        // The default route for most QuoteApi calls in this class.
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.financeBaseApiUrl);
        executeRequest(requestConfig, request, callback);
    }

    /**
     * 使用二级页面地址
     */
    private static <T> void sendWithSecondaryPageUrl(CallRequest<T> request, ResponseCallback<T> callback) {
        // Used only by the buy/sell distribution request.
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.secondaryPageUrl);
        executeRequest(requestConfig, request, callback);
    }

    /**
     * 使用搜索地址
     */
    private static <T> void sendWithStockSearchUrl(CallRequest<T> request, ResponseCallback<T> callback ){
        // Used only by the precious-metal cluster search.
        GRequestConfig requestConfig = request.getRequestConfig();
        requestConfig.setUrl(ServerUrls.stockSearchUrl);
        executeRequest(requestConfig, request, callback);
    }

    /**
     * 发送 网络请求
     */
    public static <T> void executeRequest(GRequestConfig requestConfig, CallRequest<T> request, ResponseCallback<T> callback) {
        // 设置请求头
        requestConfig.setHeaders(RequestHeaders.getInstance(AppContext.getContext()).buildHeaders(requestConfig.getRtp()));

        // The headers come from the config's rtp at call time, so URL, rtp and crypto changes must
        // all happen before this call; DividendRequests relies on this by setting its URL first.
        // The callback methods run when GRequest invokes the listener, and this class adds no
        // thread switching.
        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onAsyncSuccess(T data) {
                // A null callback is accepted: the request still runs and its result is discarded.
                if (callback == null) {
                    return;
                }

                // Every T passed here must extend BaseResponse, or this cast throws
                // ClassCastException inside the listener.
                BaseResponse baseResponse = (BaseResponse) data;
                int status = baseResponse.status;
                String desc = baseResponse.desc;
                // Non-1000 statuses produce no async call. The error reaches the callback only
                // through onSuccess below, if GRequest delivers it there.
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

                // For example, status 1000 calls onSuccess(data), while status 2001 with desc
                // "busy" calls onFailure(2001, "busy") and never onSuccess.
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

                // Transport errors reuse onFailure with the throwable's code and message, so a
                // caller sees the same method for server and transport failures.
                callback.onFailure(throwable.code, throwable.message);
            }
        });
    }
}
