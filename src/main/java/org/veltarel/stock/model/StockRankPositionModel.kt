/*
 * Mutable pair of a tab key, defaulting to "0", and position.
 */
package org.veltarel.stock.model

data class StockRankPositionModel(
    var thatTab: String = "0",
    var position: Int = 0
)
