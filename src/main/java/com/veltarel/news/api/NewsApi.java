package com.veltarel.news.api;

import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.model.NewsCollectConvertBean;
import com.veltarel.news.model.NewsCollectData;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;
import com.veltarel.news.model.NewsInstitutionBean;
import com.veltarel.news.model.NewsLivesDataBean;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.BaseServerNetGateCrypto;

/**
 * 说明：资讯相关API
 */

@CRYPTO(BaseServerNetGateCrypto.class)
public interface NewsApi {

    /**
     * 期货资讯分类
     */
    @POST("FuturesNewsType")
    CallRequest<BaseListResponse<NewsFutureType>> getFuturesNewsTypes();

    /**
     * 分类焦点图
     */
    @POST("NewsSlide")
    CallRequest<BaseObjectResponse<NewsGeneralBannerData>> getNewsSlide(@Param("ntype") String ntype);

    /**
     * 分类普通新闻列表数据 版本v2.0
     */
    @POST("NewsListV2")
    CallRequest<BaseObjectResponse<NewsGeneralData>> getNewsList(@Param("ntype") String type, @Param("page") String page);

    /**
     * 即时新闻列表
     */
    @POST("RealTime")
    CallRequest<BaseListResponse<NewsLivesDataBean>> getRealTimeNews(@Param("page") String page, @Param("type") String type);

    /**
     * 即时新闻带CODE参数
     */
    @POST("RealTime")
    CallRequest<BaseListResponse<NewsLivesDataBean>> getRealTimeNewsByCode(@Param("page") String page, @Param("type") String type, @Param("code") String code, @Param("important") String important);

    /**
     * 根据新闻Id获取对应的新闻具体内容
     */
    @POST("NewsContentV2")
    CallRequest<BaseObjectResponse<NewsDetailData>> getNewsContent(@Param("id") String id, @Param("ntype") String ntype);

    /**
     * 获取机构新闻列表
     */
    @POST("institutionalNews/getNewsList")
    CallRequest<BaseListResponse<NewsInstitutionBean>> getInstitutionNews(@Param("idForPage") String newsId,
                                                                          @Param("pageNum") String size,
                                                                          @Param("codeId") String type);

    /**
     * 获取用户全部收藏新闻
     *
     * @param id          分页id
     * @param pageSize    分页size
     */
    @POST("news/queryUserNewsCollectList")
    CallRequest<BaseObjectResponse<NewsCollectData>> queryUserNewsCollect(@Param("accessToken") String accessToken,
                                                                          @Param("id") String id, @Param("pageSize") String pageSize);

    /**
     * 批量收藏
     */
    @POST("news/saveNews")
    CallRequest<BaseResponse> saveNews(@Param("accessToken") String accessToken, @Param("newsList") NewsCollectConvertBean[] info);


    /***
     *     批量删除
     * @param newsIds  新闻ID
     */
    @POST("news/deleteNews")
    CallRequest<BaseResponse> deleteNews(@Param("accessToken") String accessToken, @Param("id") String newsIds);

    /**
     * 获取A股新闻
     */
    @POST("stockNews")
    CallRequest<BaseListResponse<NewsLivesDataBean>> getStockNews(@Param("page") String page);

}
