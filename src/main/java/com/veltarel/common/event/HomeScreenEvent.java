package com.veltarel.common.event;

/**
 * Home键和屏幕开关事件
 */
public class HomeScreenEvent {

    //1:Home键 2:锁屏 3:亮屏
    public final int type;

    public HomeScreenEvent(int type) {
        this.type = type;
    }
}
