/*
 * Holds one signal reminder configuration entry as plain strings, all defaulting to empty, with
 * state "1" meaning on and "0" off.
 */
package com.veltarel.convenience.model.indicator

class IndicatorItemBean(
        val id: String = "", //配置项ID
        val signalTypeId: String = "", //信号ID
        val signalTypeName: String = "", //信号名称
        val cycleId: String = "", //信号周期ID
        val cycleName: String = "", //信号周期名称
        val state: String = "", //状态：1：开启、0：关闭
        val updateTime: String = "", //最后一次更新时间
        val name: String = "", //汇率名称
        val code: String = ""
)
