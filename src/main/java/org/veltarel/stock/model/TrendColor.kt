package org.veltarel.stock.model

/**
 * description : 走势颜色
 */
enum class TrendColor {
    /**
     * StockChangeItemModel has no default color, so callers must pick one.
     */
    RED, GREEN
}
