package org.veltarel.finance.quotes.list.viewmodel.item

import org.veltarel.finance.bean.QuotesBean

/**
 * One row of the international quote grid: a title (a bean without id) or a quote. A rise gets a
 * leading "+" on the margin texts. visibility is the row's position: the title binding shows its
 * top divider only at position 0.
 */
class InternationalQuoteItemViewModel(private val bean: QuotesBean, private val position: Int) {

    val quoteName: String?
        get() = bean.name

    val priceUpdate: Double
        get() = bean.doubleNowPrice

    val priceUpdateStr: String
        get() = if (bean.doubleNowPrice == 0.0) "--" else bean.nowPrice

    val marginDouble: Double
        get() = bean.marginDouble

    val marginPrice: String
        get() = sign() + bean.marginString

    val marginPercent: String
        get() = sign() + bean.marginPercent.replace("%", "") + "%"

    val visibility: Int
        get() = position

    private fun sign(): String = if (bean.marginDouble > 0) "+" else ""
}
