/*
 * Pairs a type label with a number, both mutable strings defaulting to empty.
 */
package org.veltarel.stock.model

data class StockChangeListModel(
        var type: String = "",
        var number: String = "",

)
