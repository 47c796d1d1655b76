package org.veltarel.stock.model

/**
 * @Classname PlateMemberModel
 */
data class PlateMemberModel(
        val stockName: String? = "",
        val qid: String? = "",
        val showCode: String? = "",
        val nowPrice: String? = "",
        val nowPriceStr: String? = "",
        val change: String? = "",
        val circulationMarketValue: String? = "",
        val stop: Boolean? = false,

        val viewType:Int = 0
)
