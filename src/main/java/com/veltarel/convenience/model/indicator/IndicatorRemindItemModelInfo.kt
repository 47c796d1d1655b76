/*
 * Bundles one qid's reminder entries with its status flag and mutable quote strings.
 */
package com.veltarel.convenience.model.indicator

data class IndicatorRemindItemModelInfo(
        val qid: String = "",
        var qname: String = "",
        val status: String = "",//状态 1：开启 0：关闭
        val remindParamList: MutableList<IndicatorItemBean>,

        //行情字段
        var price: String = "",
        var mp: String = "",
        var marginString: String = ""
)
