package org.veltarel.finance.quotes.detail;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.kingbi.corechart.charts.CandleStickChart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail's chart rules: a period tab switches time share to candles; a sub-indicator tab switches the pane. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTradeRulesTest {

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

    private static QuotesTradeActivity open() throws InterruptedException {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "AUTD")).setup().get();
        QuoteScreens.waitForTexts(screen, "黄金T+D");
        return screen;
    }

    @Test
    public void periodTabSwitchesTheTimeShareToDayCandles() throws Exception {
        QuotesTradeActivity screen = open();
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        assertFalse(chart.isKLine());
        TabLayout periods = screen.findViewById(R.id.segment_button);
        periods.getTabAt(Arrays.asList(screen.strings).indexOf("日线")).view.performClick();
        QuoteScreens.waitFor(() -> chart.isKLine() && chart.getCandleData() != null ? chart : null);
        assertTrue(chart.getCandleData().getDataSet().getEntries().size() >= 5);
        // The period is kept for the next detail screen.
        assertEquals(6, SettingData.getInstance(screen).getKType());
    }

    @Test
    public void subIndicatorTabSwitchesThePaneAndIsKept() throws Exception {
        // The sub indicators in the order the indicator settings keep them (QuotesApplication fills this at start).
        List<IndicatorCacheBean> subs = new ArrayList<>();
        for (int id : IndicatorUtils.SUB_INDICATOR_IDS) {
            subs.add(new IndicatorCacheBean(id, 1));
        }
        SharedPrefsCache.getInstance(RuntimeEnvironment.getApplication()).saveDeputyIndicatorsCache(subs);
        QuotesTradeActivity screen = open();
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        ((TabLayout) screen.findViewById(R.id.option)).getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chart.getRenderer().getDeputyType());
        assertEquals(2, SettingData.getInstance(screen).getKIndex());
    }
}
