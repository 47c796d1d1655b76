package com.veltarel.convenience.uistate

/**
 * 界面状态
 */
sealed class UiStatus
