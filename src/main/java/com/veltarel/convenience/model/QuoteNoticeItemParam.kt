package com.veltarel.convenience.model

/**
 * 行情提醒的一个条件：type 0 上涨 1 下跌 2 浮动 3 连续，point 为价格，floatPoint 为浮点
 */
data class QuoteNoticeItemParam(val type: String, val point: String, val floatPoint: String? = null)
