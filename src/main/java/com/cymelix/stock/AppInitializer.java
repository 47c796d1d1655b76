/*
 * Initializes the push tag manager and then JPush for the given application, in that order, on
 * every call.
 */
package com.cymelix.stock;

import android.app.Application;

import com.cymelix.stock.helper.PushTagManager;
import com.cymelix.stock.push.jpush.JPushInitializer;

/**
 * App 模块的初始化（用户同意协议后由 Router 822083592 调起）：推送 tag 缓存与极光推送。
 */
public class AppInitializer {

    public static void init(Application application) {
        PushTagManager.initialize(application);
        new JPushInitializer().initJPush(application);
    }
}
