/*
 * Registers two notification channels on Android O and later: a high-importance one for messages
 * and a low-importance one for price quotes. On older versions both methods do nothing.
 */
package org.ellalix.toast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * android O 通知通道
 */

public class NotificationChannels {
    //消息通道
    public static void createMessageChannel(Context context) {
        // NotificationChannel exists only from API 26, so the guard keeps the class usable on
        // earlier devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("message",
                    "新消息通知",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 创建报价通知通道
     */
    public static void createQuotesChannel(Context context) {
        // Notifications must name the ID "quotes_price" to land in this channel; low importance
        // posts them without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "quotes_price";
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            CHANNEL_ID, "报价提醒", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
