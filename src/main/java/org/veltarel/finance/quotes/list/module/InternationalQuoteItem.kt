/*
 * One quote entry under an exchange; qid becomes the row's id and qName its name.
 */
package org.veltarel.finance.quotes.list.module

data class InternationalQuoteItem(var qName: String = "", val qid: String = "")
