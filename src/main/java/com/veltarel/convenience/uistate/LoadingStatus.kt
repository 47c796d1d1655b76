package com.veltarel.convenience.uistate

/**
 * 加载中状态
 */
class LoadingStatus : UiStatus()
