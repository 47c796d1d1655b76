/*
 * Service that fetches live news through NewsLivesPresenter and redraws the widget when results or
 * errors come back. It stores the fetched items in NewsDataManager, points the widget list at
 * WidgetService, stamps the update time and restores the refresh button. It also wires the refresh
 * button to a broadcast that WidgetProvider handles and the icon to an app launch intent.
 * WidgetProvider starts it with the widget id as an extra, and on Android O and later it runs in
 * the foreground.
 */
package com.veltarel.news.widget.lives;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.lives.NewsLivesPresenter;
import com.veltarel.news.lives.NewsLivesView;
import com.veltarel.news.model.NewsItem;

import java.util.List;

import org.veltarel.finance.arouter.loading.LoadingHelper;
import org.veltarel.finance.util.CommonUtils;

public class UpdateNewsService extends Service implements NewsLivesView {

    /**
     * 0 means no widget id is known yet.
     */
    private int appWidgetId = 0;
    private Intent refreshIntent;
    private NewsLivesPresenter livesManager;

    RemoteViews remoteViews;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refreshIntent = new Intent(this, WidgetProvider.class);
        // WidgetProvider.onReceive() matches this action to start a refresh.
        refreshIntent.setAction("org.veltarel.finance.widget.news.refresh");
        remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.news_widget_layout_news);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later WidgetProvider starts this service with startForegroundService(),
            // which requires a startForeground() call soon after.
            startForeground(1, new Notification.Builder(getApplicationContext(), "quotes_price")
                    .build());
        }
        livesManager = new NewsLivesPresenter(getApplicationContext());
        // Attaching the view lets the presenter call showLives() and showError() on this service.
        livesManager.attachView(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A sticky restart delivers a null intent. In that case the last known widget id is kept,
        // or taken from the placed widgets when none is known.
        if (intent != null && intent.hasExtra("appWidgetId")) {
            // For example, an intent carrying id 5 sets 5; a null intent while the id is still 0
            // takes the first placed widget's id.
            appWidgetId = intent.getIntExtra("appWidgetId", 0);
        } else if (appWidgetId == 0) {
            int[] ids = AppWidgetManager.getInstance(getApplicationContext())
                    .getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetProvider.class));
            if (ids != null && ids.length > 0) {
                appWidgetId = ids[0];
            }
        }
        refreshNews();
        return START_STICKY;
    }

    private void refreshNews() {
        // Both showLives() and showError() end in updateViews(), so the widget leaves its loading
        // state whatever the fetch outcome.
        livesManager.loadLives("1", null);
    }

    private PendingIntent buildPendingIntent(Context context, int id) {
        refreshIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the view id as the request code gives each clickable view its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras such as appWidgetId.
        refreshIntent.putExtra("type", id);
        refreshIntent.putExtra("appWidgetId", appWidgetId);
        return PendingIntent.getBroadcast(context, id, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateViews() {
        Intent intent = new Intent(this, WidgetService.class);
        intent.putExtra("appWidgetId", appWidgetId);
        // Intent equality ignores extras, so putting the intent's own URI in its data keeps
        // adapter intents for different widget ids distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // Reverses WidgetProvider's refresh state by showing the refresh button again and hiding
        // the progress bar.
        remoteViews.setViewVisibility(R.id.rlyt_refresh, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.p_bar, View.GONE);
        remoteViews.setRemoteAdapter(R.id.listViewWidget, intent);
        remoteViews.setTextViewText(R.id.tv_update_time, CommonUtils.formatTimeMillis(System.currentTimeMillis(), "HH:mm:ss"));
        remoteViews.setOnClickPendingIntent(R.id.rlyt_refresh, buildPendingIntent(getApplicationContext(), R.id.rlyt_refresh));


        // The icon gets a launch action only when LoadingHelper has an intent available.
        Intent intent3 = LoadingHelper.getInstance().getIntent();
        if (intent3 != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_icon, pendingIntent);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        AppWidgetManager nm = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName cn = new ComponentName(getApplicationContext(), WidgetProvider.class);
        // Triggers NewsListFactory.onDataSetChanged() for this widget id, and then updates every
        // placed instance through the component name.
        nm.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
        appWidgetManager.updateAppWidget(cn, remoteViews);
    }

    @Override
    public void showLives(List<NewsItem> list) {
        // The items are stored before the views update, so the list reload reads the new items.
        NewsDataManager.getInstance().setWidgetItems(list);
        updateViews();
    }

    @Override
    public void showError(String msg) {
        // An error keeps the previously stored items and only refreshes the time and the button
        // state.
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        // Stops the presenter calling back into a destroyed service.
        livesManager.detachView();
    }
}
