package com.veltarel.convenience.uistate

/**
 * 加载失败状态
 */
class ErrorStatus : UiStatus()
