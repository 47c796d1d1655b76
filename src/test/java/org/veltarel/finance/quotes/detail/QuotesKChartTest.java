/*
 * Robolectric tests for the landscape chart screen QuotesKChartActivity, run against
 * StandInServer, which starts once for the class and stops after it. One test checks that the
 * chart opens on a time-share view filled from the server's answers. Another switches the
 * landscape screen to a second quote through newIntent and checks that the paused portrait
 * QuotesTradeActivity shows that quote once it resumes. A third checks that Gson reads the candle
 * answer's short "ts" key into info.timestamp.
 */
package org.veltarel.finance.quotes.detail;

import android.content.Intent;
import android.os.Looper;

import com.kingbi.corechart.charts.CandleStickChart;

import org.ellalix.toast.GsonHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.detail.activity.QuotesKChartActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesKChartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void noEndlessAnimations() throws Exception {
        // SettingData is kept in a static field: an earlier test's saved period must not carry over.
        java.lang.reflect.Field settings = org.veltarel.finance.common.SettingData.class.getDeclaredField("instance");
        // The field is read by reflection, and setAccessible lets the test overwrite it whatever
        // its declared access.
        settings.setAccessible(true);
        // The target argument is null because the field is static.
        settings.set(null, null);
        // setDurationScale is not in the public SDK, so it is called by reflection; a scale of 0
        // makes animators end at once, so idling the looper can finish.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    @Test
    public void landscapeChartOpensOnTheQuotesTimeShare() throws Exception {
        Intent intent = new Intent().putExtra("id", "AUTD").putExtra("quote_name", "黄金T+D").putExtra("index", 0);
        QuotesKChartActivity screen = Robolectric.buildActivity(QuotesKChartActivity.class, intent).setup().get();
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        // Polls at most 1500 times at 20 ms each, about 30 s, until the chart has candle data with
        // entries. The sleep gives server answers time to arrive, and idle runs the work they post
        // to the main thread.
        for (int i = 0; i < 1500 && (chart.getCandleData() == null || chart.getCandleData().getDataSet().getEntries().isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the polling loop ran out before any data arrived.
        assertNotNull(chart.getCandleData());
        // The period kept in the settings starts as 101, the day's time share: one point per bar traded today.
        assertTrue(chart.getCandleData().getDataSet().getEntries().size() > 1);
        // The renderer's isTimeChart flag separates the time-share drawing from candles.
        assertTrue(chart.getRenderer().isTimeChart);
    }

    @Test
    public void aQuoteSwitchedInLandscapeIsShownBackInPortrait() throws Exception {
        ActivityController<QuotesTradeActivity> portrait =
                Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "AUTD")).setup();
        QuoteScreens.waitForTexts(portrait.get(), "黄金T+D");
        // Pausing first, as a real activity stack does, lets the later resume act as the return
        // from landscape.
        portrait.pause();
        Intent intent = new Intent().putExtra("id", "AUTD").putExtra("quote_name", "黄金T+D").putExtra("index", 0);
        ActivityController<QuotesKChartActivity> landscape = Robolectric.buildActivity(QuotesKChartActivity.class, intent).setup();
        // The landscape screen taken to another quote (as the horizontal quote list does).
        landscape.newIntent(new Intent().putExtra("id", "XAU").putExtra("quote_name", "伦敦金").putExtra("index", 1));
        // The landscape screen must be paused and destroyed before the portrait resumes, so the
        // portrait reads the quote the landscape left behind.
        landscape.pause().destroy();
        portrait.resume();
        // The portrait now shows the second quote's name, not the one it opened on.
        QuoteScreens.waitForTexts(portrait.get(), "伦敦金");
    }

    @Test
    public void candleInfoKeepsItsTimestamp() {
        // The candle answer's info as the server writes it: the time under its short key "ts".
        CandleStickModule module = GsonHolder.getGson().fromJson(
                "{\"info\":{\"id\":\"xam\",\"name\":\"白糖连续\",\"ts\":1485508885770},\"type\":1}", CandleStickModule.class);
        // Passes only if the info type maps the key "ts" onto its timestamp field, read as a long
        // in milliseconds.
        assertEquals(1485508885770L, module.info.timestamp);
    }
}
