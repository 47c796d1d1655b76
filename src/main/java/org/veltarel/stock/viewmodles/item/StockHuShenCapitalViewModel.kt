/*
 * Turns one Shanghai or Shenzhen connect capital-flow record into labels and a signed net inflow
 * figure; stockType "1" selects the Shanghai labels, and any other value selects the Shenzhen
 * ones.
 */
package org.veltarel.stock.viewmodles.item

import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.veltarel.stock.model.StockHuShenCapitalData

class StockHuShenCapitalViewModel(private val capitalData: StockHuShenCapitalData) {

    fun getConnectName(): String {
        return if (capitalData.stockType == "1") "沪股通" else "深股通"
    }

    fun getFlowTitle(): String {
        return if (capitalData.stockType == "1") "港资流向沪市" else "港资流向深市"
    }

    fun getNetInflowValue(): Double {
        return SafeNumber.parseDoubleSafe(capitalData.capitalInFlow)
    }

    fun getNetInflowText(): String {
        // Only a positive inflow gets a plus added; zero and negative values keep whatever
        // formatFixed produces.
        var text = NumberUtils.formatFixed(getNetInflowValue(), 2)
        if (getNetInflowValue() > 0) {
            text = "+$text"
        }
        return text
    }
}
