/*
 * Tallies the per-category counts of a stock change list once, at construction, and derives
 * display strings and up/flat/down ratios from those totals. Categories are chosen by the string
 * type code, and codes outside 1 to 11 add nothing.
 */
package org.veltarel.stock.viewmodles

import org.ellalix.toast.SafeNumber
import org.veltarel.stock.model.StockChangeListModel

class UpsAndDownsViewModel(val upsAndDownsList: List<StockChangeListModel>) {
    var upCount = 0//上涨
    var downCount = 0//下跌
    var upStopCount = 0 //涨停
    var downStopCount = 0 //跌停
    var stableCount = 0//平盘

    init {
        for (stockChangeListModel in upsAndDownsList) {
            // Limit-up items (type 1) and limit-down items (type 11) count both in their limit
            // total and in the general up or down total.
            val number = SafeNumber.parseIntSafe(stockChangeListModel.number)
            when (stockChangeListModel.type) {
                "1" -> {
                    upCount += number
                    upStopCount += number
                }
                "2", "3", "4", "5" -> upCount += number
                "6" -> stableCount += number
                "7", "8", "9", "10" -> downCount += number
                "11" -> {
                    downStopCount += number
                    downCount += number
                }
            }
        }
    }

    /**
     * "上涨" + upCount + "（涨停" + upStopCount + "）"；
     */
    val stockUpsLimitCountStr: String
        get() = "上涨" + upCount + "（涨停" + upStopCount + "）"

    /**
     * "（跌停" + downStopCount + "）下跌" + downCount；
     */
    val stockDownLimitCountStr: String
        get() = "（跌停" + downStopCount + "）下跌" + downCount

    /**
     * 上涨,涨停,下跌,跌停
     */
    val stockUpsAndDownCountStr: String
        get() = "$upCount,$upStopCount,$downCount,$downStopCount"
    /**
     * 获取占比
     */
    /**
     * 第一个值 为上涨
     * 第二个值 为平盘
     * 第三个值 为下跌
     */
    val ratioList: List<Float>
        get() {
            val list = ArrayList<Float>()
            // Limit totals are already inside upCount and downCount, so they are not added again;
            // up 30, flat 10 and down 60 give 0.3, 0.1 and 0.6, while all three at zero make every
            // entry 0/0, which is NaN in Float arithmetic.
            val allCount = (upCount + downCount + stableCount).toFloat()
            list.add(upCount / allCount)
            list.add(stableCount / allCount)
            list.add(downCount / allCount)
            return list
        }

}
