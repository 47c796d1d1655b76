package com.veltarel.news.api;

import com.veltarel.news.model.NewsTypeBean;

import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.netcrypto.BaseServerNetGateCrypto;

/**
 * 期货资讯分类的网络请求接口
 */
@CRYPTO(BaseServerNetGateCrypto.class)
public interface FutureNewsTypeApi {
    /**
     * 期货资讯分类
     */
    @POST("FutureNewsTypeV1")
    CallRequest<BaseListResponse<NewsTypeBean>> fetchNewsTypes();

}
