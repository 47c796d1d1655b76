package com.veltarel.common.screen;

/**
 * 屏幕尺寸(px)和网络状态,由 StatusBarUtils.init 和 WindowUtils.refresh 更新
 */
public class ScreenMetrics {

    public static int screenWidth;
    public static int screenHeight;
    //网络状态 -1:无网络 0:wifi 1:移动网络
    public static int netState;
}
