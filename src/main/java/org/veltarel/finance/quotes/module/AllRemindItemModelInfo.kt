/*
 * Holds an item's qid and qName, both nullable and defaulting to empty strings.
 */
package org.veltarel.finance.quotes.module

data class AllRemindItemModelInfo(
        val qid: String? = "",
        //期货名称
        var qName: String? = ""
)
