/*
 * Starts the JPush SDK with debug mode off, keeps at most three of its notifications in the tray,
 * and stores the device's registration ID in Preferences so other code can read it.
 */
package com.cymelix.stock.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.ellalix.log.LogUtil;
import org.veltarel.finance.common.data.Preferences;

/**
 * @desction : 极光推送实例化
 */

public class JPushInitializer {

    public void initJPush(Context context) {
        LogUtil.warn("push---->:\t极光推送初始化");
        //初始化极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        //设置通知栏最大显示条数为3
        JPushInterface.setLatestNotificationNumber(context, 3);
        //获取RegistrationId,唯一标识
        LogUtil.info("devuserjiguang", JPushInterface.getRegistrationID(context));
        // Reads the registration ID a second time rather than reusing the value logged above.
        Preferences.getInstance(context).setJpushRegist(JPushInterface.getRegistrationID(context));
    }

}
