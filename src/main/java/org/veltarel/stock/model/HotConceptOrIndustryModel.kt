package org.veltarel.stock.model

/**
 * 行业概念榜
 */

data class HotConceptOrIndustryModel(
        val baseName: String = "",//板块名称
        val showCode: String = "",//板块code
        val mp: String = "", //涨跌幅
        val quoteBaseName: String = "",//领涨股
        val upNum: String = "", //上涨家数
        val downNum: String = "",//下跌家数
        val code: String = "",
        val qid: String = ""
)
