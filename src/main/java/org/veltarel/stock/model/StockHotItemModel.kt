package org.veltarel.stock.model

/**
 * 热点大盘及子元素
 */
data class StockHotItemModel(
    val qid: String = "",
    val quoteBaseName: String = "",
    val showCode: String = "",
    val industryName: String = "",
    val nowPrice: String = "",
    val mp: String = "",
    val dealMoney: String = "",
    val mainNetInflow: String = "",
    val fiveMinutesRise: String = "",
    val incRange: String = "",
    val quantityRelativeRatio: String = "",
    val turnoverRate: String = "",
    val lastClosePrice: String = "",
    val mpAmount: String = ""
)
