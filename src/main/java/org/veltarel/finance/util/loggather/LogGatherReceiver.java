/*
 * Starts LogGatherService when a broadcast with the LogGather action arrives. It forwards the
 * "type" extra, defaulting to TYPE_NET, and always requests LEVEL_NORMAL. Other actions are
 * ignored.
 */
package org.veltarel.finance.util.loggather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 日志收集广播接收(当收到采集指令)
 */
public class LogGatherReceiver extends BroadcastReceiver {
    public static final String ACTION_TYPE = "org.veltarel.finance.LogGather";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        int type = LogGatherService.TYPE_NET;
        // The type is read before the action check but is used only when the action matches.
        type = intent.getIntExtra("type", type);
        if (TextUtils.equals(action, ACTION_TYPE)) {
            // 开启服务
            Intent serviceIntent = new Intent(context, LogGatherService.class);
            serviceIntent.putExtra("type", type);
            serviceIntent.putExtra("level", LogGatherService.LEVEL_NORMAL);
            context.startService(serviceIntent);
        }
    }
}
