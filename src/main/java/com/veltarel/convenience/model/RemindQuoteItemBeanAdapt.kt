/*
 * Holds both the title fields and the condition fields of one quote-reminder list row. The
 * computed properties turn the string codes in compare, buySell, type and status into booleans,
 * and getStatusByCheck converts a boolean back into a status code.
 */
package com.veltarel.convenience.model

import java.io.Serializable

/**
 * 行情提醒列表的一行：itemType 0 为品种标题，1 为提醒条件
 */
data class RemindQuoteItemBeanAdapt(
    var itemType: Int = 0,
    var isGroupEnd: Boolean = false,
    var isChildEnd: Boolean = false,
    val qid: String? = "",
    val qName: String? = "",
    var price: String? = "",
    var mp: String? = "",
    var marginString: String? = "",
    val createTimeStamp: String? = "",
    val startTimeStamp: String? = "",
    val endTimeStamp: String? = "",
    var status: String? = "2003",
    var compare: String? = "",
    var point: String? = "",
    var id: String? = "",
    val showCode: String? = "",
    var floatPoint: String? = "",
    var buySell: String? = "",
    var type: String? = "",
) : Serializable {

    // compare 为添加时的条件类型：0 上涨 1 下跌 2 浮动 3 连续
    val isUp: Boolean get() = compare == "0"

    /**
     * Each flag is an exact string match, so a null or unexpected compare makes all four false.
     */
    val isFall: Boolean get() = compare == "1"

    val isFloat: Boolean get() = compare == "2"

    val isContinuous: Boolean get() = compare == "3"

    // buySell "0" 按买价，type 为 PUSH 或 SMS
    val isByBuy: Boolean get() = buySell == "0"

    /**
     * Only the exact value SMS gives true; PUSH, null or anything else gives false.
     */
    val isBySms: Boolean get() = type == "SMS"

    /**
     * Only 2001 counts as checked; the default 2003, an empty string and null all read as
     * unchecked.
     */
    val isChecked: Boolean get() = status == "2001"

    /**
     * The inverse of isChecked for the two codes: true gives 2001 and false gives 2003.
     */
    fun getStatusByCheck(isCheck: Boolean): String {
        return if (isCheck) "2001" else "2003"
    }
}
