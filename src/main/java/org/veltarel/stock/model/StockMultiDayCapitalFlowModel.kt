/*
 * Holds three-, five-, ten- and twenty-day capital figures as strings, each empty by default.
 */
package org.veltarel.stock.model

import org.veltarel.baseModule.netmodel.BaseModel

data class StockMultiDayCapitalFlowModel(

    var threeDayCapital: String? = "",

    var fiveDayCapital: String? = "",

    var tenDayCapital: String? = "",

    var twentyDayCapital: String? = ""

) : BaseModel()
