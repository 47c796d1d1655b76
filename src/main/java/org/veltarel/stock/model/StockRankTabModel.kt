/*
 * Tab descriptor; itemPosition sits outside the constructor, so equality ignores it.
 */
package org.veltarel.stock.model

data class StockRankTabModel(
    val title: String,
    val queryType: String,
    val typeName: String = ""
) {

    var itemPosition = 0

}
