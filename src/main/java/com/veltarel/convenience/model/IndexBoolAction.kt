package com.veltarel.convenience.model

/**
 * 列表某一行的开关结果：status 为新的开关状态，pos 为行位置
 */
data class IndexBoolAction(val status: Boolean, val pos: Int)
