package org.veltarel.stock.model

/**
 * @Classname StockDistinguishModel
 */
data class StockDistinguishModel(
        var id: String? = "",
        var name: String? = "",
        var tname: String? = "",
        var exchangeId: String? = "",
        var code: String? = "",
        var isSelect: Boolean? = true,
)
