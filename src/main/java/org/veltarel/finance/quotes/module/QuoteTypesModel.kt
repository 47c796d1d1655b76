package org.veltarel.finance.quotes.module

/**
 * 模块名称: 行情对应分类的权限信息
 */
data class QuoteTypesModel(
        val icon: String = "",//icon
        val tname: String = "",//分类名称
        val tid: String = "",//分类tid
        var isCheck:Boolean = false//是否选种
)
