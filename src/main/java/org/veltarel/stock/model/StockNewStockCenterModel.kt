/*
 * Two today-values as text, defaulting to "--"; only listedToday accepts null.
 */
package org.veltarel.stock.model

data class StockNewStockCenterModel(
    val purchaseToday: String = "--",

    val listedToday: String? = "--",
)
