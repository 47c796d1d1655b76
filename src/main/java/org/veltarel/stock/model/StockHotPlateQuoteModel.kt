/*
 * Holds one quote row as mutable strings; nowPrice, mp and quoteMp default to "--", the other
 * fields to empty strings.
 */
package org.veltarel.stock.model

data class StockHotPlateQuoteModel(
    var baseName: String? = "",
    var showCode: String = "",
    var mp: String? = "--",
    var quoteBaseName: String = "",
    var nowPrice: String = "--",
    var quoteMp: String? = "--",
    var qid: String = "",
    var code: String = ""
)
