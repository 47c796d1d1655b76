/*
 * Adapts a QuotesBean index quote into the text and numbers a list item shows. The price methods
 * read the showPriceType setting through SettingData on every call, so a changed setting is picked
 * up the next time the view asks. The margin methods choose their sign and fallback text from
 * marginDouble.
 */
package org.veltarel.stock.viewmodles.item

import org.ellalix.toast.AppContext
import org.ellalix.toast.SafeNumber
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData

class StockExponentQuoteViewModel(quoteBean: QuotesBean, position: Int) {
    val position: Int

    val quoteBean: QuotesBean

    init {
        this.quoteBean = quoteBean
        this.position = position
    }

    fun getQuoteName(): String {
        return quoteBean.name
    }

    fun getPriceUpdate(): Double {
        val showPriceType =
            SettingData.getInstance(AppContext.getContext()).showPriceType
        return SettingData.getPriceDouble(quoteBean, showPriceType)
    }

    fun getPriceUpdateStr(): String {
        val showPriceType =
            SettingData.getInstance(AppContext.getContext()).showPriceType
        val priceUpdate: Double = SettingData.getPriceDouble(quoteBean, showPriceType)
        var priceUpdateStr: String = SettingData.getPriceString(quoteBean, showPriceType)
        // The test !(x > 0) also catches zero and NaN, so any price that is not strictly positive
        // shows as "--".
        if (!(priceUpdate > 0)) {
            priceUpdateStr = "--"
        }
        return priceUpdateStr
    }

    fun getMarginPrice(): String {
        val margin = quoteBean.marginDouble
        val marginPrice = (if (margin > 0) {
            "+" + quoteBean.marginString
        } else if (margin < 0) {
            quoteBean.marginString
        } else {
            "0.00"
        })
        return marginPrice
    }

    fun getMarginPercent(): String {
        val margin = quoteBean.marginDouble
        val marginPercent = if (margin > 0) {
            "+" + SafeNumber.round(
                quoteBean.mp.replace("%", ""),
                2
            ) + "%"
        } else if (margin < 0) {
            // In the negative branch a rounding failure is swallowed, and the percent text with
            // "%" stripped is kept and re-suffixed, so mp "-1.5%" still yields "-1.5%"; the
            // positive branch has no such fallback.
            var merginPercent = quoteBean.mp.replace("%", "")
            try {
                merginPercent = SafeNumber.round(quoteBean.mp.replace("%", ""), 2)
            } catch (e: Exception) {
            }
            "$merginPercent%"
        } else {
            "0.00%"
        }
        return marginPercent
    }

}
