/*
 * Declares two stock-search calls: news for one stock by qid and page, and the XPath rule for a
 * page url. NewsRepository routes both paths to stockSearchUrl.
 */
package com.veltarel.news.api;

import com.veltarel.news.model.StockNewsGeneralData;
import com.veltarel.news.model.XPathRule;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.StockServerNetGateCrypto;

/**
 * This crypto class differs from NewsApi's BaseServerNetGateCrypto, and NewsRepository does not
 * change it.
 */
@CRYPTO(StockServerNetGateCrypto.class)
public interface StockSearchApi {

    /**
     * 个股新闻
     */
    @POST("stockNews/queryStockNewsList")
    CallRequest<BaseListResponse<StockNewsGeneralData>> queryStockNewsList(@Param("qid") String qid, @Param("page") int page);

    /**
     * 根据页面url获取XPath规则
     */
    @POST("stockNews/queryRule")
    CallRequest<BaseObjectResponse<XPathRule>> getXPathRule(@Param("url") String url);
}
