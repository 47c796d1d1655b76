/*
 * Starts the widget's update service for widget id 7 and polls until NewsDataManager holds widget
 * items fetched from StandInServer. It then builds the widget list's RemoteViewsFactory and
 * inflates rows to check their views. The test expects six rows: the first is a flash with its
 * title, and the second a data row whose title view is gone and whose forecast is shown. The
 * service is destroyed at the end.
 */
package com.veltarel.news;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.veltarel.news.widget.lives.UpdateNewsService;
import com.veltarel.news.widget.lives.WidgetService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: its update service fetches the lives, its list shows them as flash and data rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Applies the factory's RemoteViews for position i into a fresh FrameLayout parent. This gives
     * a real view tree whose children can be found by id.
     */
    private static View row(RemoteViewsService.RemoteViewsFactory rows, int i) {
        return rows.getViewAt(i).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void widgetListShowsTheFetchedLives() throws Exception {
        // held as the system holds a running service: its presenter keeps only a weak reference to it
        ServiceController<UpdateNewsService> service = Robolectric.buildService(UpdateNewsService.class, new Intent().putExtra("appWidgetId", 7));
        // create then startCommand with flags 0 and start id 1 runs the service the way a started
        // service is run, which starts the fetch.
        service.create().startCommand(0, 1);
        // Polls while the widget item list is still empty.
        for (int i = 0; i < 1500 && NewsDataManager.getInstance().getWidgetItems().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list factory is built only after the items are in NewsDataManager, and an empty
        // Intent is enough to get it.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        assertEquals(6, rows.getCount());
        assertEquals("现货黄金短线拉升，日内涨幅扩大", ((TextView) row(rows, 0).findViewById(R.id.tv_news_title1)).getText().toString());
        View data = row(rows, 1);
        // A data row hides the flash title view and fills the forecast field.
        assertEquals(View.GONE, data.findViewById(R.id.tv_news_title1).getVisibility());
        assertEquals("预测值:22.5", ((TextView) data.findViewById(R.id.tv_forecast1)).getText().toString());
        // Destroys the service held in the controller once the rows have been read.
        service.destroy();
    }
}
