package org.veltarel.stock.model

/**
 * @Classname StockCapitalDetailModel
 */
data class StockCapitalDetailModel(
        val baseName: String? = "",
        val code: String? = "",
        val qid: String? = "",
        val mainFlowIn: String? = "",
        val mainFlowOut: String? = "",
        val mainNetFlowIn: String? = "",
        val nowPrice: String? = "",
        val priceLimit: String? = ""
)
