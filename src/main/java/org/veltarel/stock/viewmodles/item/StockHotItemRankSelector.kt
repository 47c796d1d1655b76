/*
 * Picks the raw StockHotItemModel field for a rank type code; types 0 and 1 both map to mp, and
 * any unknown code gives "--".
 */
package org.veltarel.stock.viewmodles.item

import org.veltarel.stock.model.StockHotItemModel

object StockHotItemRankSelector {

fun selectRankValue(model: StockHotItemModel, queryRankType: String): String {
    return when (queryRankType) {
        "0" -> model.mp
        "1" -> model.mp
        "2" -> model.dealMoney
        "3" -> model.mainNetInflow
        "4" -> model.fiveMinutesRise
        "5" -> model.incRange
        "6" -> model.quantityRelativeRatio
        "7" -> model.turnoverRate
        else -> "--"
    }
}
}
