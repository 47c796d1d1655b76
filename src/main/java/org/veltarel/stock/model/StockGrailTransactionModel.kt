package org.veltarel.stock.model

import org.ellalix.toast.DateFormatter
import org.ellalix.toast.SafeNumber

/**
 * desc   :  个股异动item
 *
 */
data class StockGrailTransactionModel(
    val timestamp: String = "",
    val priceLimit: String = "",
    val type: Int = -1,
    val qid: String = "",
    val desc: String = "",
    val tradeDay: String = "",
    val price: String = "",
    val flowInNetCapital: String = "",
    val baseName: String = "",
    //同一天的最后一条数据,用于分割线
    val isCurrentDayEnd: Boolean = false,
    //下一天的第一条数据,用于展示日期
    val isNewDayFirst: Boolean = false
) {
    /**
     * UI层展示的时间
     */
    val time: String
        get() = DateFormatter.format(SafeNumber.parseLongSafe(timestamp), "HH:mm")
}
