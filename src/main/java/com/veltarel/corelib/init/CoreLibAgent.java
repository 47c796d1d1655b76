/*
 * Runs the status-bar helper's setup, then refreshes the window helper, both with the same
 * context.
 */
package com.veltarel.corelib.init;

import android.content.Context;

import com.veltarel.common.util.WindowUtils;

import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;

/**
 * 基础库初始化:屏幕尺寸和网络状态
 */
public class CoreLibAgent {

    public static void init(Context context) {
        StatusBarUtils.init(context);
        WindowUtils.refresh(context);
    }
}
