package com.veltarel.convenience.uistate

/**
 * 有内容状态
 */
class ContentStatus : UiStatus()
