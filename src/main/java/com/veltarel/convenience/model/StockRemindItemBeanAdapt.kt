/*
 * Holds one stock-reminder row, tagged with an item type and group/child end flags; its compare
 * code and status string drive every check below. The compare predicates split codes into four
 * groups of three, getTimeText and getCompareText read the same codes as once-only or daily, and
 * status switches between "2001" (checked) and "2003".
 */
package com.veltarel.convenience.model

import android.content.Context
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.ToastUtils
import java.io.Serializable

data class StockRemindItemBeanAdapt(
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
) : Serializable {

    /**
     * Each of the four predicates matches one low code plus a once-only and a daily variant, so
     * "0", "6" and "8" all count as up.
     */
    fun isUp(): Boolean {
        return compare == "0" || compare == "6" || compare == "8"
    }

    fun isFall(): Boolean {
        return compare == "1" || compare == "7" || compare == "9"
    }

    fun isIncrease(): Boolean {
        return compare == "4" || compare == "10" || compare == "12"
    }

    fun isDecline(): Boolean {
        return compare == "5" || compare == "11" || compare == "13"
    }

    fun isChecked(): Boolean {
        return status == "2001"
    }

    /**
     * Reads the code passed in, not compare; any other code, including null, gives "--".
     */
    fun getTimeText(type: String?): String {
        return when (type) {
            "6",
            "7",
            "10",
            "11" -> {
                "仅提醒一次"
            }
            "8",
            "9",
            "12",
            "13" -> {
                "每天一次"
            }
            else -> {
                "--"
            }
        }
    }

    // true maps the daily codes to their one-time counterparts, otherwise the reverse
    fun getCompareText(b: Boolean?): String? {
        // Only a literal true picks the daily-to-once mapping; false and null both take the
        // reverse branch.
        val isPrice = b == true
        return if (isPrice) {
            when (compare) {
                "8" -> "6"
                "9" -> "7"
                "12" -> "10"
                "13" -> "11"
                else -> compare
            }
        } else {
            when (compare) {
                "6" -> "8"
                "7" -> "9"
                "10" -> "12"
                "11" -> "13"
                else -> compare
            }
        }
    }

    /**
     * Any compare that parses to 5 or less counts as old and shows a toast before returning.
     */
    fun isOldVersion(context: Context): Boolean {
        val isOld: Boolean = SafeNumber.parseIntSafe(compare) <= 5
        if (isOld) {
            ToastUtils.show(context, "提醒功能已更新，请重新添加提醒")
        }
        return isOld
    }

    fun getStatusByCheck(isCheck: Boolean): String {
        return if (isCheck) "2001" else "2003"
    }

}
