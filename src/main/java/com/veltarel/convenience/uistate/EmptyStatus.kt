package com.veltarel.convenience.uistate

/**
 * 无数据状态
 */
class EmptyStatus(val emptyText: String = "暂无数据") : UiStatus()
