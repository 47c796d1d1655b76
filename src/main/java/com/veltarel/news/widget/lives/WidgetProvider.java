/*
 * Receives the widget's broadcasts and turns them into starts and stops of UpdateNewsService.
 * onUpdate() and the custom refresh action both start the service with a widget id, using
 * startForegroundService() on Android O and later. The refresh action first swaps the refresh
 * button for a progress bar, which the service restores after it loads. onDisabled() stops the
 * service when the last widget instance is removed.
 */
package com.veltarel.news.widget.lives;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.veltarel.news.R;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Called once the last widget instance is removed, so the service no longer needs to run.
        context.stopService(new Intent(context, UpdateNewsService.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only the first id is passed on, and the service's updates still reach all instances
        // through the component name.
        if (appWidgetIds.length > 0) {
            int appWidgetId = appWidgetIds[0];
            // Starting a service from the background on O and later needs
            // startForegroundService(), and UpdateNewsService then calls startForeground() in
            // onCreate().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent widgetIntent = new Intent(context, UpdateNewsService.class);
                widgetIntent.putExtra("appWidgetId", appWidgetId);
                context.startForegroundService(widgetIntent);
            } else {
                Intent widgetIntent = new Intent(context, UpdateNewsService.class);
                widgetIntent.putExtra("appWidgetId", appWidgetId);
                context.startService(widgetIntent);
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    //刷新广播
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass runs first so the standard widget actions still reach onUpdate() and
        // onDisabled().
        super.onReceive(context, intent);
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        try {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int appWidgetId;
        // Sent by the refresh button's PendingIntent that UpdateNewsService builds.
        if (TextUtils.equals(intent.getAction(), "org.veltarel.finance.widget.news.refresh")) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.news_widget_layout_news);
            // The progress bar replaces the refresh button until the service's updateViews()
            // switches them back.
            remoteViews.setViewVisibility(R.id.rlyt_refresh, View.GONE);
            remoteViews.setViewVisibility(R.id.p_bar, View.VISIBLE);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, WidgetProvider.class);
            appWidgetManager.updateAppWidget(cn, remoteViews);
            // Falls back to 0 when the extra is missing, and that value is forwarded as it is, so
            // the service uses 0 as the id.
            appWidgetId = intent.getIntExtra("appWidgetId", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent widgetIntent = new Intent(context, UpdateNewsService.class);
                widgetIntent.putExtra("appWidgetId", appWidgetId);
                context.startForegroundService(widgetIntent);
            } else {
                Intent widgetIntent = new Intent(context, UpdateNewsService.class);
                widgetIntent.putExtra("appWidgetId", appWidgetId);
                context.startService(widgetIntent);
            }
        }
    }
}
