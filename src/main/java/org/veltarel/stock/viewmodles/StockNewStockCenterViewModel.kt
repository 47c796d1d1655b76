/*
 * Formats two fields of an optional StockNewStockCenterModel for display, with "--" as the
 * fallback.
 */
package org.veltarel.stock.viewmodles

import org.veltarel.stock.model.StockNewStockCenterModel

class StockNewStockCenterViewModel(private val stockNewsStockCenter: StockNewStockCenterModel? = null) {

    /**
     * Returns purchaseToday, or "--" when the model is null or the value is null or empty.
     */
    fun getPurchaseTodayText() =
            if (stockNewsStockCenter != null && !stockNewsStockCenter.purchaseToday.isNullOrEmpty()) {
                stockNewsStockCenter.purchaseToday
            } else "--"

    /**
     * Uses the same fallback as getPurchaseTodayText, applied to listedToday.
     */
    fun getListedTodayText() =
            if (stockNewsStockCenter != null && !stockNewsStockCenter.listedToday.isNullOrEmpty()) {
                stockNewsStockCenter.listedToday
            } else "--"
}
