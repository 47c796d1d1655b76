package org.veltarel.finance.quotes.detail;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.kingbi.corechart.charts.CandleStickChart;
import com.veltarel.corelib.init.CoreLibAgent;
import com.veltarel.tcpservice.TcpServiceStatus;
import com.veltarel.tcpservice.quotes.QuoteService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.view.FloatTextView;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuotesTradeTest {

    private ServiceController<QuoteService> socket;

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
        settings.setAccessible(true);
        settings.set(null, null);
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    @After
    public void socketOff() {
        TcpServiceStatus.enabled = false;
        if (socket != null) {
            socket.destroy();
        }
    }

    @Test
    public void detailShowsTheQuoteItsTimeShareAndLivePrices() throws Exception {
        // The start-up turns the quote socket on when the config says so (ModuleStarter.initLazyModules).
        TcpServiceStatus.enabled = true;
        socket = Robolectric.buildService(QuoteService.class).create().startCommand(0, 1);
        // As the quote lists open it: the quote's id in the extra "id".
        Intent intent = new Intent().putExtra("id", "AUTD");
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup().get();
        QuoteScreens.waitForTexts(screen, "黄金T+D");
        TextView price = screen.findViewById(R.id.quotes_now_price);
        String first = QuoteScreens.waitFor(() -> price.getText().toString().matches("\\d+\\.\\d{2}") ? price.getText().toString() : null);
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        // The period starts as the day's time share: one point per bar traded so far.
        QuoteScreens.waitFor(() -> chart.getCandleData() != null && chart.getCandleData().getDataSet().getEntries().size() > 1 ? chart : null);
        assertTrue(chart.getRenderer().isTimeChart);
        // The quote push moves the quote on; the new price reaches the header.
        String live = QuoteScreens.waitFor(() -> price.getText().toString().equals(first) ? null : price.getText().toString());
        assertNotEquals(first, live);
        assertTrue(live.matches("\\d+\\.\\d{2}"));
        // A T+D contract: the day's deferral fee and its settlement price show under the header.
        TextView settlement = screen.findViewById(R.id.tv_settlement_price);
        QuoteScreens.waitFor(() -> settlement.getText().toString().matches("结算价:\\d+\\.\\d{2}") ? settlement : null);
        // The ad slot: the newest article that names the quote.
        QuoteScreens.waitFor(() -> {
            TextView ad = screen.findViewById(R.id.tv_quote_ad_content);
            return ad != null && ad.isShown() && ad.getText().toString().contains("黄金") ? ad : null;
        });
    }

    @Test
    public void plateStockAndUnknownIdOpenOnceTheStartHasFilledTheIndicators() throws Exception {
        // The start's indicator list makes the detail select the kept main indicator on resume, before its quote has come.
        QuoteScreens.moduleStart();
        QuotesTradeActivity screen = null;
        for (String[] quote : new String[][]{{"NOSUCH", null}, {"SH600100", "样本银行"}, {"BK0800", "数字金融"}}) {
            screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", quote[0])).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (quote[1] != null) {
                QuoteScreens.waitForTexts(screen, quote[1]);
            }
        }
        // A main indicator picked on the candles is kept as the main indicator, not as the period.
        TabLayout periods = screen.findViewById(R.id.segment_button);
        periods.getTabAt(java.util.Arrays.asList(screen.strings).indexOf("日线")).view.performClick();
        TabLayout mains = screen.findViewById(R.id.left_option);
        mains.getTabAt(2).view.performClick();
        SettingData settings = SettingData.getInstance(screen);
        assertEquals(6, settings.getKType());
        assertEquals(IndicatorUtils.getIndicatorId(mains.getTabAt(2).getCustomView().<TextView>findViewById(R.id.tb_text).getText().toString()),
                settings.getKLeftIndex());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void detailOpensOnTheTimeShareWithItsPeriodTabsAndDayCandlesAreATapAway() throws Exception {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "AUTD")).setup().get();
        QuoteScreens.waitForTexts(screen, "黄金T+D");
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        QuoteScreens.waitFor(() -> chart.getCandleData() != null && chart.getCandleData().getDataSet().getEntries().size() > 1 ? chart : null);
        assertTrue(chart.getRenderer().isTimeChart);
        // The period tabs are shown on the time share: a finger's tap picks the day candles.
        TabLayout periods = screen.findViewById(R.id.segment_button);
        shadowOf(periods.getTabAt(java.util.Arrays.asList(screen.strings).indexOf("日线")).view).checkedPerformClick();
        assertEquals(6, SettingData.getInstance(screen).getKType());
        QuoteScreens.waitFor(() -> !chart.getRenderer().isTimeChart && chart.getCandleData() != null ? chart : null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDragOnTheTimeShareKeepsTheDetailAndItsLongPressReadoutSignsTheChangeOnce() throws Exception {
        // The start measures the screen (ModuleStarter), from which the detail sizes its chart.
        CoreLibAgent.init(RuntimeEnvironment.getApplication());
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "SH600100")).setup().get();
        QuoteScreens.waitForTexts(screen, "样本银行");
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        QuoteScreens.waitFor(() -> chart.getCandleData() != null && chart.getCandleData().getDataSet().getEntries().size() > 1 ? chart : null);
        View window = screen.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float x = at[0] + chart.getWidth() / 2f, y = at[1] + chart.getHeight() / 2f;
        // A finger drags across the time share: it asks for no older candles.
        long down = touch(window, MotionEvent.ACTION_DOWN, 0, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(window, MotionEvent.ACTION_MOVE, down, x + 20 * i, y);
        }
        touch(window, MotionEvent.ACTION_UP, down, x + 200, y);
        assertFalse(screen.isFinishing());
        // A long press shows the point's readout; the rise's percent carries one sign.
        down = touch(window, MotionEvent.ACTION_DOWN, 0, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        TextView percent = screen.findViewById(R.id.tv_five_ration_percent);
        assertTrue(percent.isShown());
        assertTrue(percent.getText().toString(), percent.getText().toString().matches("[+-]?\\d+\\.\\d{2}%"));
        touch(window, MotionEvent.ACTION_UP, down, x, y);
    }

    @Test
    public void aQuoteMovedToWhileThePriceRollsKeepsItsOwnPriceAfterItsNextRoll() throws Exception {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "AUTD")).setup().get();
        QuoteScreens.waitForTexts(screen, "黄金T+D");
        FloatTextView price = screen.findViewById(R.id.quotes_now_price);
        price.updateValue("560.00", false, 2, false, "AUTD");
        // Two pushes of the gold quote: the first rolls the price, the second waits for the roll's end.
        price.updateValue("560.50", false, 2, true, "AUTD");
        price.updateValue("561.00", false, 2, true, "AUTD");
        // The next quote is shown before that roll ends, and its own push rolls its price.
        price.updateValue("10.20", false, 2, true, "SH600100");
        price.updateValue("10.30", false, 2, true, "SH600100");
        endRoll(price);
        endRoll(price);
        assertEquals("10.30", price.getText().toString());
    }

    /** Runs the view's current roll to its end, as the frames of its 200 ms would. */
    private static void endRoll(View view) {
        long now = SystemClock.uptimeMillis();
        view.getAnimation().getTransformation(now, new Transformation());
        view.getAnimation().getTransformation(now + 1000, new Transformation());
    }

    private static long touch(View window, int action, long down, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(action == MotionEvent.ACTION_DOWN ? now : down, now, action, x, y, 0));
        return action == MotionEvent.ACTION_DOWN ? now : down;
    }
}
