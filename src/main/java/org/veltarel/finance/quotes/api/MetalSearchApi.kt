/*
 * Declares one POST endpoint, search/metalQuery, which sends a query string, a page number and a
 * searchStock string as named parameters. The response is typed as a CallRequest wrapping a
 * BaseObjectResponse of ClusterMetalData.
 */
package org.veltarel.finance.quotes.api

import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.finance.quotes.list.module.ClusterSearchAMetalModelInfo
import org.veltarel.net.CallRequest
import org.veltarel.net.annotation.CRYPTO
import org.veltarel.net.annotation.POST
import org.veltarel.net.annotation.Param
import org.veltarel.netcrypto.StockServerNetGateCrypto

/**
 * Calls declared in this interface are handled by StockServerNetGateCrypto, as the CRYPTO
 * annotation declares.
 */
@CRYPTO(StockServerNetGateCrypto::class)
interface MetalSearchApi {

    @POST("search/metalQuery")
    fun searchMetal(@Param("query") query: String,
                    @Param("page") page: Int,
                    @Param("searchStock") searchStock: String):
            CallRequest<BaseObjectResponse<ClusterSearchAMetalModelInfo.ClusterMetalData>>
}
