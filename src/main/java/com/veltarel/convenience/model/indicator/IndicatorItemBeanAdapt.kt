/*
 * A list row that merges group-header data (qid, qName, quote strings) with one signal's settings;
 * itemType distinguishes header rows from normal rows. state and status are independent "1"/"0"
 * flags.
 */
package com.veltarel.convenience.model.indicator

import java.io.Serializable
import org.ellalix.toast.NumberUtils

/**
 * @property itemType 1组头 2普通
 * @property isGroupEnd 是否是此qid下面的最后一个
 */
data class IndicatorItemBeanAdapt(
        //此处未增加 @JvmField ，使用时请注意
        var itemType: Int = 0,

        var isGroupEnd: Boolean = false,

        var isChildEnd: Boolean = false,
        val qid: String = "",
        val qName: String = "",

        var price: String = "",
        var mp: String = "",
        var marginString: String = "",

        val id: String = "", //配置项ID
        val signalTypeId: String = "", //信号ID
        val signalTypeName: String = "", //信号名称
        val cycleId: String = "", //信号周期ID
        val cycleName: String = "", //信号周期名称
        var state: String = "", //状态：1：开启、0：关闭
        var updateTime: String = "", //最后一次更新时间
        var name: String = "", //汇率名称
        var code: String = "",
        val status: String = "" //状态 1：开启 0：关闭

) : Serializable {

    /**
     * Only the exact string "1" counts as enabled, so an empty state reads as off.
     */
    fun isEnable() = "1" == state

    fun setStateStr(enable: Boolean) {
        // Writes the same "1"/"0" encoding that isEnable reads back.
        state = if (enable) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * True for any signalTypeId other than "1", including the empty default.
     */
    fun isDkSignal() = "1" != signalTypeId

    /**
     * 获取整型的cycleId
     */
    fun getIntCycleId(): Int {
        return NumberUtils.parseIntClean(cycleId)
    }


    /**
     * Reads status, not state, so a row can be active while its entry is disabled.
     */
    fun isActive() = "1" == status


}
