/*
 * Groups a stock's identifiers and price fields with its list of reminder parameters.
 */
package com.veltarel.convenience.model

data class StockRemindItemModelInfo(
    val qid: String?="",
    var qName:String?="",
    val remindParamList: List<StockRemindItemBean>?,
    var price:String?="",
    var mp : String?="",
    var marginString: String?="",
    var showCode:String?=""
)
