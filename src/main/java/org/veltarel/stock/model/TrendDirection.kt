package org.veltarel.stock.model

/**
 * description : 走势方向
 */
enum class TrendDirection {
    /**
     * StockChangeItemModel starts at RIGHT, and its direct field stays mutable.
     */
    RIGHT, LEFT
}
