package com.veltarel.convenience.model

/**
 * 股票提醒的一个条件：type 为条件代码，point 为价格或涨跌幅
 */
data class StockNoticeItemParam(val type: String, val point: String)
