/*
 * Gives the home-screen widget a NewsListFactory built with the application context and the
 * widget's intent.
 */
package com.veltarel.news.widget.lives;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 桌面小部件列表的数据服务
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NewsListFactory(getApplicationContext(), intent);
    }
}
