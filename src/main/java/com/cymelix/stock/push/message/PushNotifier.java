/*
 * Turns a push into either a system notification or a directly started detail screen.
 * showNotification builds a tap intent for a web page or for the loading activity, wraps it in a
 * PendingIntent and posts it under the fixed id 1235, so a newer push replaces one still shown.
 * openDetailsActivity starts PushDetailsActivity at once. Both use the context given at
 * construction.
 */
package com.cymelix.stock.push.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import com.cymelix.stock.R;

import org.ellalix.router.Router;
import org.veltarel.finance.arouter.loading.LoadingHelper;

/**
 * 推送的通知管理和消息的Activity呈现
 */

public class PushNotifier  {

    private Context context;
    private NotificationManager notificationManager;

    public PushNotifier(Context context) {

        this.context = context;

        // Fetched once here and reused by every showNotification call.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示及弹出一个通知
     * @param title  推送消息的标题
     * @param messageText  推送消息的内容
     * @param view  网页地址或页面跳转动作
     * @param isWebUrl  是否打开网页
     * @param launchTag  启动标记后缀
     */
    public void showNotification(String title,
                                 String messageText,
                                 String view,
                                 boolean isWebUrl,
                                 String launchTag) {

        // Any exception while building or posting the notification is only printed, so the caller
        // gets no sign that nothing was shown.
        try {
            /*PendingIntent返回一个等待过程，一旦激活，包含的意图将被发送。
            比如getActivity(Context, int, Intent, int)返回一个目标activity*/
            Intent activityIntent;
            // Web pushes open the routed page with title and url extras. Other pushes open the
            // loading activity with toWhich 5 and the page action.
            if (isWebUrl) {
                activityIntent = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
                activityIntent.putExtra("title", title);
                activityIntent.putExtra("url", view);
            } else {
                activityIntent = new Intent(context, LoadingHelper.getInstance().getTargetClass());
                activityIntent.putExtra("toWhich", 5);
                activityIntent.putExtra("anyPageAction", view);
            }
            // Example: launchTag "news" becomes "s_p_jg_news"; a null launchTag becomes
            // "s_p_jg_null" through string concatenation.
            activityIntent.putExtra("launchTag", "s_p_jg_" + launchTag);

            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//使用新的任务栈，即使是同一个activity
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);//标记此Activity，在最近打开列表中不可见
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//设置此标志的Activity，离开后不会保留在历史栈中
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//已在栈顶时不重新创建
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清理任务栈中自己上面的所有Activity
            // With request code 0 and FLAG_UPDATE_CURRENT, a new notification whose intent matches
            // an earlier one rewrites that PendingIntent's extras instead of adding another;
            // FLAG_IMMUTABLE stops holders of the PendingIntent from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0,
                    activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification;
            // Android 8.0 and later need a channel id, here "message"; older versions use the
            // builder without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(context, "message")
                        .setContentTitle(title)
                        .setContentText(messageText)
                        .setContentIntent(pendingIntent)
                        .build();
            } else {
                notification = new Notification.Builder(context)
                        .setContentTitle(title)
                        .setContentText(messageText)
                        .setContentIntent(pendingIntent)
                        .build();
            }



            //点击后自动清除该通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            //使用默认的声音
            notification.defaults = Notification.DEFAULT_SOUND;
            //使用默认的灯光
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            //使用默认的震动
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.when = System.currentTimeMillis();//通知产生的时间
            notification.tickerText = messageText;//通知时在状态栏显示的通知内容
            // The icon is set on the built object because neither builder above sets a small icon.
            notification.icon = R.drawable.ic_icon;///设置通知的图标
            //显示这个通知
            //用NotificationManager的 notify方法通知用户生成标题栏消息通知
            notificationManager.notify(1235, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tile becomes the title bar text; id and type are passed through as extras.
     */
    public void openDetailsActivity(String id, int type, String tile) {
        Intent intent = new Intent(context, PushDetailsActivity.class);
        intent.putExtra("TITLEBAR_NAME", tile);
        intent.putExtra("launchTag", "s_p_jg_room_vip");
        intent.putExtra("a", true);
        intent.putExtra("b", "策略推送");
        intent.putExtra("id", id);
        intent.putExtra("type", type);

        // 判断程序是否在后台
        intent.putExtra("back_open_app", !StatusBarUtils.isAppRunning(context, context.getPackageName()));

        // NEW_TASK is required because context need not be an Activity; back_open_app above is
        // true when StatusBarUtils reports that the app is not running.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//使用新的任务栈，即使是同一个activity
        context.startActivity(intent);
    }

    public void handleEvent(String event, String id) {

    }
}
