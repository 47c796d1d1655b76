/*
 * Groups the stock movement records that share one trade day.
 */
package org.veltarel.stock.model

data class StockGrailTransactionData(
    // 交易日
    val tradeDay: String = "",
    // 根据交易日分组的异动数据
    val stockGrailList: List<StockGrailTransactionModel>? = ArrayList()
)
