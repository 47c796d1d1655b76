/*
 * Static entry point for the news module's network calls. Each public method builds a CallRequest
 * from one of three service proxies created at class load, passes it to executeRequest, and
 * returns it. executeRequest picks the server URL from the request's rtp, and for four paths also
 * the crypto. It then attaches headers built for that rtp and sends the request through GRequest.
 * Its listener turns each reply into a NewsCallback call according to the response status; all
 * state here is static.
 */
package com.veltarel.news.api;

import android.text.TextUtils;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.model.NewsCollectConvertBean;
import com.veltarel.news.model.NewsCollectData;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;
import com.veltarel.news.model.NewsInstitutionBean;
import com.veltarel.news.model.NewsLivesDataBean;
import com.veltarel.news.model.NewsTypeBean;
import com.veltarel.news.model.StockNewsGeneralData;
import com.veltarel.news.model.XPathRule;

import org.ellalix.toast.AppContext;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.common.DataCollectionUrls;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaders;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.DataServerNetGateCrypto;

/**
 * 说明：网络请求业务类
 */

public class NewsRepository {

    /**
     * Service proxies shared by every static method; NewsApi covers most calls, while the
     * StockSearchApi and NewsTypeV2Api paths get their own server URLs in executeRequest.
     */
    private static NewsApi newsApi;
    private static StockSearchApi stockSearchApi;
    private static NewsTypeV2Api newsTypeV2Api;
    /**
     * Stays null until the first data-collection request, is created then, and is reused for every
     * later one.
     */
    private static DataServerNetGateCrypto cryptoGate;

    static {
        // Created once when the class loads, so every request method can use them without a null
        // check.
        newsApi = GRequest.getInstance().createService(NewsApi.class);
        stockSearchApi = GRequest.getInstance().createService(StockSearchApi.class);
        newsTypeV2Api = GRequest.getInstance().createService(NewsTypeV2Api.class);
    }


    /**
     * Shared by every public method here. The request is fully configured (URL, optional crypto,
     * headers) before invokeHttpRequest is called, since the listener only handles the reply. Each
     * reply is cast to BaseResponse, so T must be a BaseResponse type or the cast throws. A null
     * callback is allowed: the request is still sent and its result is ignored.
     */
    @SuppressWarnings("unchecked")
    private static <T> void executeRequest(CallRequest<T> callRequest, final NewsCallback<T> callback) {
        /** 构造Header信息 */
        GRequestConfig requestConfig = callRequest.getRequestConfig();

        // Routing compares the request's rtp with the same strings used in the @POST paths. For
        // example, deleteNews uses "news/deleteNews", so it gets the data-collection URL and
        // crypto.
        if (TextUtils.equals("institutionalNews/getNewsList", requestConfig.getRtp()) ||
                TextUtils.equals("news/queryUserNewsCollectList", requestConfig.getRtp()) ||
                TextUtils.equals("news/saveNews", requestConfig.getRtp()) ||
                TextUtils.equals("news/deleteNews", requestConfig.getRtp())) {
            // 这些接口走数据服务地址并使用对应的加密方式
            requestConfig.setUrl(DataCollectionUrls.getDataCollectionIndexUrl());
            if (cryptoGate == null) {
                cryptoGate = new DataServerNetGateCrypto();
            }
            // Sets DataServerNetGateCrypto on these four requests even though NewsApi is annotated
            // with BaseServerNetGateCrypto.
            callRequest.setCrypto(cryptoGate);
        } else if (TextUtils.equals("stockNews/queryStockNewsList", requestConfig.getRtp()) ||
                TextUtils.equals("stockNews/queryRule", requestConfig.getRtp())) {
            requestConfig.setUrl(ServerUrls.stockSearchUrl);
        } else if (TextUtils.equals("NewsTypeV2", requestConfig.getRtp())) {
            // Only the NewsTypeV2Api call takes this branch.
            requestConfig.setUrl(ServerUrls.stockFinanceApiUrl);
        } else {
            // Every other NewsApi path, such as NewsListV2, RealTime and NewsContentV2, ends here.
            requestConfig.setUrl(ServerUrls.financeBaseApiUrl);
        }

        // Headers are built from the rtp after the URL is chosen and are the same whichever branch
        // was taken.
        requestConfig.setHeaders(RequestHeaders.getInstance(
                AppContext.getContext())
                .buildHeaders(requestConfig.getRtp()));
        GRequest.getInstance().invokeHttpRequest(callRequest, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T responseData) {
                if (callback == null) {
                    return;
                }

                BaseResponse baseResponse = (BaseResponse) responseData;
                // Only status 1000 reaches onSuccess. Any other status goes to onFailure with the
                // server's status and desc, so a reply that arrived can still end as a failure.
                if (baseResponse.status == 1000) {
                    callback.onSuccess(responseData);
                } else {
                    callback.onFailure(baseResponse.status, baseResponse.desc);
                }

            }

            @Override
            public void onError(ResponseThrowable error) {
                // Errors reported by GRequest reach the caller through the same onFailure as
                // status errors, using the throwable's code and message.
                if (callback == null) {
                    return;
                }
                // 错误
                callback.onFailure(error.code, error.message);
            }

            @Override
            public void onAsyncSuccess(T responseData) {
                if (callback == null) {
                    return;
                }

                // Unlike onSuccess, a status other than 1000 produces no callback at all on this
                // path.
                BaseResponse baseResponse = (BaseResponse) responseData;
                if (baseResponse.status == 1000) {
                    callback.onAsyncSuccess(responseData);
                }
            }
        });
    }

    /**
     * 获取资讯分类数据
     */
    public static CallRequest getNewsTypeV2(final NewsCallback<BaseListResponse<NewsTypeBean>> callback) {
        CallRequest<BaseListResponse<NewsTypeBean>> newTypeV2Call = newsTypeV2Api.fetchNewsTypeV2();
        // The request is handed to GRequest before it is returned, so the caller receives an
        // already dispatched request.
        executeRequest(newTypeV2Call, callback);
        return newTypeV2Call;
    }

    /**
     * 获取即时新闻列表数据
     */
    public static CallRequest getRealTimeNews(String page, String type, final NewsCallback<BaseListResponse<NewsLivesDataBean>> callback) {
        CallRequest<BaseListResponse<NewsLivesDataBean>> realTimeNews = newsApi.getRealTimeNews(page, type);
        executeRequest(realTimeNews, callback);
        return realTimeNews;
    }

    /**
     * 获取资讯  机构新闻数据
     *
     * @param newsId   资讯Id
     * @param size     拉去数据大小
     * @param codeId   证券标识
     * @param callback 数据返回回调
     */
    public static CallRequest getInstitutionNews(String newsId, String size, String codeId, final NewsCallback<BaseListResponse<NewsInstitutionBean>> callback) {
        // The parameter names differ from the wire names: newsId goes out as idForPage, size as
        // pageNum, and codeId as codeId.
        CallRequest<BaseListResponse<NewsInstitutionBean>> institutionNews = newsApi.getInstitutionNews(newsId, size, codeId);
        executeRequest(institutionNews, callback);
        return institutionNews;
    }

    /**
     * 获取新闻分类列表
     */
    public static CallRequest getNewsList(String type, String page, final NewsCallback<BaseObjectResponse<NewsGeneralData>> callback) {
        CallRequest<BaseObjectResponse<NewsGeneralData>> newsListCall = newsApi.getNewsList(type, page);
        executeRequest(newsListCall, callback);
        return newsListCall;
    }


    /**
     * 获取新闻轮播图
     */
    public static CallRequest getNewsSlide(String type, final NewsCallback<BaseObjectResponse<NewsGeneralBannerData>> callback) {
        CallRequest<BaseObjectResponse<NewsGeneralBannerData>> barnnerCall = newsApi.getNewsSlide(type);
        executeRequest(barnnerCall, callback);
        return barnnerCall;
    }

    /**
     * 根据新闻id获取新闻详细内容
     *
     * @param newsId   新闻id
     * @param type     分类id
     * @param callback 数据返回回调
     */
    public static CallRequest getNewsContent(String newsId, String type, final NewsCallback<BaseObjectResponse<NewsDetailData>> callback) {
        CallRequest<BaseObjectResponse<NewsDetailData>> newsContent = newsApi.getNewsContent(newsId, type);
        executeRequest(newsContent, callback);
        return newsContent;
    }

    /**
     * 获取收藏新闻
     *
     * @param id          分页id
     * @param pageSize    分页数量
     * @param callback    数据返回
     */
    public static CallRequest getCollectedNews(String accessToken, String id, String pageSize,
                                               final NewsCallback<BaseObjectResponse<NewsCollectData>> callback) {
        // Routed to the data-collection URL with DataServerNetGateCrypto; accessToken is sent as a
        // parameter alongside id and pageSize.
        CallRequest<BaseObjectResponse<NewsCollectData>> collectCall = newsApi.queryUserNewsCollect(accessToken, id, pageSize);
        executeRequest(collectCall, callback);
        return collectCall;
    }

    /**
     * 收藏新闻
     *
     * @param newsList 收藏新闻列表
     * @param callback 数据回调
     */
    public static CallRequest saveNews(String accessToken, NewsCollectConvertBean[] newsList, final NewsCallback<BaseResponse> callback) {
        // The whole array is sent as the single newsList parameter, also to the data-collection
        // server.
        CallRequest<BaseResponse> saveNewsCall = newsApi.saveNews(accessToken, newsList);
        executeRequest(saveNewsCall, callback);
        return saveNewsCall;
    }

    /**
     * 删除收藏新闻
     *
     * @param newsId      收藏新闻id
     */
    public static CallRequest deleteNews(String accessToken, String newsId, final NewsCallback<BaseResponse> callback) {
        // newsId is sent as the single id parameter.
        CallRequest<BaseResponse> deleteCall = newsApi.deleteNews(accessToken, newsId);
        executeRequest(deleteCall, callback);
        return deleteCall;
    }


    /**
     * 获取期货新闻类目
     */
    public static CallRequest getFuturesNewsTypes(final NewsCallback<BaseListResponse<NewsFutureType>> callback) {
        CallRequest<BaseListResponse<NewsFutureType>> newsFutureTypeCall = newsApi.getFuturesNewsTypes();
        executeRequest(newsFutureTypeCall, callback);
        return newsFutureTypeCall;
    }

    /**
     * 期货即时新闻
     *
     * @param page     页码
     * @param type     类目（请求时以空串发送）
     * @param code     期货code代码
     * @param level    重要级别
     * @param callback 回调
     */
    public static CallRequest getRealTimeNewsByCode(String page, String type, String code, String level, final NewsCallback<BaseListResponse<NewsLivesDataBean>> callback) {
        // level is sent as the important parameter.
        CallRequest<BaseListResponse<NewsLivesDataBean>> newsCall = newsApi.getRealTimeNewsByCode(page, "", code, level);
        executeRequest(newsCall, callback);
        return newsCall;
    }

    /**
     * A股即时新闻
     */
    public static CallRequest getStockNews(String page, final NewsCallback<BaseListResponse<NewsLivesDataBean>> callback) {
        // Goes to financeBaseApiUrl, not stockSearchUrl, because its rtp "stockNews" is not one of
        // the two stockNews/ paths matched in executeRequest.
        CallRequest<BaseListResponse<NewsLivesDataBean>> newsCall = newsApi.getStockNews(page);
        executeRequest(newsCall, callback);
        return newsCall;
    }

    /**
     * 个股新闻列表
     */
    public static CallRequest<BaseListResponse<StockNewsGeneralData>> getStockNewsList(String qid, int page, final NewsCallback<BaseListResponse<StockNewsGeneralData>> callback) {
        // page is an int here, while the NewsApi methods take it as a String; routed to
        // stockSearchUrl.
        CallRequest<BaseListResponse<StockNewsGeneralData>> newsCall = stockSearchApi.queryStockNewsList(qid, page);
        executeRequest(newsCall, callback);
        return newsCall;
    }

    /**
     * 根据页面url获取XPath规则
     */
    public static CallRequest<BaseObjectResponse<XPathRule>> getXPathRule(String url, final NewsCallback<BaseObjectResponse<XPathRule>> callback) {
        // Routed to stockSearchUrl, like getStockNewsList.
        CallRequest<BaseObjectResponse<XPathRule>> xPathCall = stockSearchApi.getXPathRule(url);
        executeRequest(xPathCall, callback);
        return xPathCall;
    }


}
