/*
 * An exchange name with its quotes; the name becomes a title row above those quote rows.
 */
package org.veltarel.finance.quotes.list.module

data class InternationalQuoteModel(val exchangeName: String = "", val quotes: List<InternationalQuoteItem> = emptyList())
