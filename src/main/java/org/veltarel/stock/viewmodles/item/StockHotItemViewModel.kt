/*
 * Builds display text for one hot-stock row from its model, choosing the ranked value by
 * queryRankType and formatting money figures through the injected NumberFormatter. Text fields
 * fall back to "--" when their source is empty or, for the latest price, not positive.
 */
package org.veltarel.stock.viewmodles.item

import android.text.TextUtils
import org.ellalix.toast.NumberFormatter
import org.ellalix.toast.SafeNumber
import org.veltarel.stock.model.StockHotItemModel

class StockHotItemViewModel(val model: StockHotItemModel, val position: Int, val queryRankType: String,
                            val thatTab: String, private val formatUtil: NumberFormatter) {

    val goneLine: Boolean get() = position == 0

    /**
     * 最新价
     */
    val hotNewPrice: String get() = if (SafeNumber.parseDoubleSafe(model.nowPrice) > 0) model.nowPrice else "--"

    /**
     * 行业名称
     */
    val industryName: String get() = if (!TextUtils.isEmpty(model.industryName)) model.industryName else "--"

    /**
     * 指定类型数据
     */
    val rankValue: String get() = getRankSymbolValue(model, queryRankType)

    /**
     * 涨跌额
     */
    val aMount: String get() {
        // A positive amount gets a plus prefix, so "1.2" becomes "+1.2"; zero and negative values
        // are shown unchanged.
        return if (!TextUtils.isEmpty(model.mpAmount)) {
            if (SafeNumber.parseDoubleSafe(model.mpAmount) > 0) "+" + model.mpAmount else model.mpAmount
        } else "--"
    }

    private fun getRankSymbolValue(model: StockHotItemModel, rankType: String): String {
        var tempVal = "--"
        // Percent types 0, 1, 4, 5 and 7 add a plus to positive values and always append "%", so
        // mp "3.1" becomes "+3.1%". Money types 2 and 3 go through formatWithUnits, and type 6 is
        // shown raw. Empty sources for types 2, 3 and 6, and any unknown code, keep the "--" start
        // value.
        when (rankType) {
            "0" -> tempVal = if (SafeNumber.parseDoubleSafe(model.mp) > 0) "+" + model.mp + "%" else model.mp + "%"
            "1" -> tempVal = if (SafeNumber.parseDoubleSafe(model.mp) > 0) "+" + model.mp + "%" else model.mp + "%"
            "2" -> tempVal = if (!TextUtils.isEmpty(model.dealMoney)) formatUtil.formatWithUnits(model.dealMoney) else tempVal
            "3" -> tempVal = if (!TextUtils.isEmpty(model.mainNetInflow)) formatUtil.formatWithUnits(model.mainNetInflow) else tempVal
            "4" -> tempVal = if (SafeNumber.parseDoubleSafe(model.fiveMinutesRise) > 0) "+" + model.fiveMinutesRise + "%" else model.fiveMinutesRise + "%"
            "5" -> tempVal = if (SafeNumber.parseDoubleSafe(model.incRange) > 0) "+" + model.incRange + "%" else model.incRange + "%"
            "6" -> tempVal = if (!TextUtils.isEmpty(model.quantityRelativeRatio)) model.quantityRelativeRatio else tempVal
            "7" -> tempVal = if (SafeNumber.parseDoubleSafe(model.turnoverRate) > 0) "+" + model.turnoverRate + "%" else model.turnoverRate + "%"
        }
        return tempVal
    }
}
