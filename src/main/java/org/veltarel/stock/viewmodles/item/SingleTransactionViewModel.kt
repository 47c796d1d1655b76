/*
 * Wraps one abnormal-move transaction record for a list row, turning its string fields into
 * formatted time, date, price and direction text. position and totalSize only decide whether the
 * row is drawn as the first or last of the list; the model's day flags mark the first or last row
 * of a trading day.
 */
package org.veltarel.stock.viewmodles.item

import org.ellalix.toast.AppContext
import org.ellalix.toast.DateFormatter
import org.ellalix.toast.SafeNumber
import org.veltarel.stock.R
import org.veltarel.stock.model.StockGrailTransactionModel

class SingleTransactionViewModel(val model: StockGrailTransactionModel, val position: Int = 0, private val totalSize: Int = 0) {

    val time: String
        get() {
            return DateFormatter.format(SafeNumber.parseLongSafe(model.timestamp), "HH:mm")
        }

    val isTop: Boolean
        get() = position == 0 || model.isNewDayFirst

    /**
     * With the default totalSize of 0, the position test would need position -1, so only
     * isCurrentDayEnd can mark such a row as the bottom.
     */
    val isBottom: Boolean
        get() = position == totalSize - 1 || model.isCurrentDayEnd

    val pullUpDesc: String
        get() = if (model.type == 1) "异动拉升" else "异动下跌"

    val quotePriceDesc: String
        get() {
            val formatLimit = SafeNumber.round(model.priceLimit, 2)
            val formatPrice = SafeNumber.round(model.price, 2)
            // Only a positive limit gets a plus sign added; zero or a negative limit is shown as
            // the rounding returns it.
            return if (SafeNumber.parseDoubleSafe(model.priceLimit) > 0) {
                "$formatPrice   +$formatLimit%"
            } else {
                "$formatPrice   $formatLimit%"
            }
        }

    val tradeDayText: String
        get() = if (DateFormatter.isToday(model.tradeDay)) {
            "今天"
        } else {
            // 交易日
            DateFormatter.format(SafeNumber.parseLongSafe(model.tradeDay), "MM-dd")
        }

    /**
     * Type 2 is the only case printed without a forced plus; type 1 and every other value get "+"
     * in front of the raw priceLimit.
     */
    val priceLimitText: String
        get() = when (model.type) {
            1 -> String.format("+%s%%", model.priceLimit)
            2 -> String.format("%s%%", model.priceLimit)
            else -> String.format("+%s%%", model.priceLimit)
        }

    val directionFontText: String
        get() = if (model.type == 1) {
            AppContext.getContext().getString(R.string.ic_rise_expert)
        } else {
            AppContext.getContext().getString(R.string.ic_decline_expert)
        }

}
