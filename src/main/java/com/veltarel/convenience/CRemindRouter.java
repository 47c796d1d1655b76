/*
 * Routes numeric router messages to screens: message 536870915 opens the indicator-reminder
 * chooser, and response messages always return null.
 */
package com.veltarel.convenience;

import android.app.Activity;

import com.veltarel.convenience.ui.ChooseIndicatorRemindFragment;

import org.ellalix.router.RouterService;

public class CRemindRouter implements RouterService {
    @Override
    public void handleMessage(int what, Object... params) {
        switch (what) {
            // 打开指标提醒选择页面
            case 536870915:
                // Returns silently unless the first parameter is an Activity and the second a
                // String; instanceof also rejects a null second parameter.
                if (params == null || params[0] == null || !(params[0] instanceof Activity) ||
                        !(params[1] instanceof String))
                    return;
                ChooseIndicatorRemindFragment.launch((Activity) params[0], (String) params[1]);
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int what, Object... params) {
        return null;
    }
}
