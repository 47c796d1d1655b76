package com.veltarel.convenience.model

/**
 * 服务端返回的一条提醒条件
 */
data class StockRemindItemBean(
    val id: String? = "",
    val createTimeStamp: String? = "",
    val startTimeStamp: String? = "",
    val endTimeStamp: String? = "",
    val status: String? = "",
    val compare: String? = "",
    val point: String? = "",
    val pointStr: String? = "",
    val floatPoint: String? = "",
    val buySell: String? = "",
    val type: String? = ""
)
