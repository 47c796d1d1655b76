package com.veltarel.news.api;

import com.veltarel.news.model.NewsTypeBean;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.netcrypto.StockServerNetGateCrypto;

/**
 * 资讯分类接口
 */
@CRYPTO(StockServerNetGateCrypto.class)
public interface NewsTypeV2Api {
    /**
     * 资讯分类V2
     */
    @POST("NewsTypeV2")
    CallRequest<BaseListResponse<NewsTypeBean>> fetchNewsTypeV2();
}
