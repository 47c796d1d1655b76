/*
 * Robolectric tests of the indicator settings, with the server started once for the class. Three
 * parts are covered: the main and sub indicator lists cached in SharedPrefsCache, the list screen
 * that switches indicators on or off, and the detail screen that edits one indicator's parameters
 * stored in Preferences. The cache tests seed SharedPrefsCache, send the module start (directly or
 * by launching LaunchActivity), then compare type ids in order through types(). The detail tests
 * open SettingIndicatorDetailActivity with a "type" extra, fill its inputs, press OK or reset, and
 * read Preferences back.
 */
package org.veltarel.finance.quotes.config;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.loading.activity.LaunchActivity;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorDetailActivity;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Indicator settings (the list of main and sub indicators) and one indicator's parameters. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Keeps the cache's order, so a whole list can be compared as one string such as "[102, 100,
     * 101]".
     */
    private static int[] types(List<IndicatorCacheBean> cache) {
        int[] types = new int[cache.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = cache.get(i).type;
        }
        return types;
    }

    @Test
    public void theAppsStartFillsAnEmptyIndicatorCache() {
        Application app = RuntimeEnvironment.getApplication();
        // Both lists are emptied first, so whatever the launch leaves in them was written by the
        // start.
        SharedPrefsCache.getInstance(app).saveMainIndicatorsCache(new ArrayList<>());
        SharedPrefsCache.getInstance(app).saveDeputyIndicatorsCache(new ArrayList<>());

        // the start (StartupHelper.startApp → AppInitializer.init) sends the quotes module its start message
        Robolectric.buildActivity(LaunchActivity.class).setup();

        List<IndicatorCacheBean> subs = SharedPrefsCache.getInstance(app).getDeputyIndicatorsCache();
        // The lists are compared as Arrays.toString strings, so a failure shows both orders in
        // full.
        assertEquals(java.util.Arrays.toString(IndicatorUtils.MAIN_INDICATOR_IDS),
                java.util.Arrays.toString(types(SharedPrefsCache.getInstance(app).getMainIndicatorsCache())));
        assertEquals(java.util.Arrays.toString(IndicatorUtils.SUB_INDICATOR_IDS), java.util.Arrays.toString(types(subs)));
        assertEquals(1, subs.get(0).itemType);
    }

    /**
     * The list is laid out 20000 px tall so the RecyclerView creates a child for every item, not
     * only those that fit a phone screen. Rows without tv_name give null and are passed over, and
     * a name with no row fails the test.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void settingsListSavesASwitchedOffIndicatorAndOpensItsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        QuoteScreens.moduleStart();
        Intent intent = new Intent(app, SettingIndicatorActivity.class).putExtra("orientation", 2);
        ActivityController<SettingIndicatorActivity> c = Robolectric.buildActivity(SettingIndicatorActivity.class, intent).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_indicator);
        // title, purchase row, 8 main indicators, title, 12 sub indicators, reset row
        assertEquals(24, list.getAdapter().getItemCount());
        // Called only to check that the MA row exists; row throws if it does not.
        row(list, "MA均线");
        View kdj = row(list, "KDJ指标");

        ((CompoundButton) kdj.findViewById(R.id.switch_indicator)).setChecked(false);
        c.pause();
        boolean closed = false;
        for (IndicatorCacheBean bean : SharedPrefsCache.getInstance(app).getDeputyIndicatorsCache()) {
            closed |= bean.type == 2 && bean.isClosed;
        }
        assertTrue(closed);

        // The settings link of the KDJ row starts the detail screen with the same type, 2.
        kdj.findViewById(R.id.tv_go_setting).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SettingIndicatorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }

    /**
     * Each parameter row (lin_indicator_1..3) holds its own m_trade_et_input, so the row id picks
     * the field.
     */
    private static EditText input(SettingIndicatorDetailActivity a, int row) {
        return a.findViewById(row).findViewById(R.id.m_trade_et_input);
    }

    @Test
    public void macdParametersAreSavedAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SettingIndicatorDetailActivity.class).putExtra("type", 1);
        SettingIndicatorDetailActivity a = Robolectric.buildActivity(SettingIndicatorDetailActivity.class, intent).setup().get();
        assertEquals("MACD指标", ((TextView) a.findViewById(R.id.public_tb_tv_title)).getText().toString());
        Preferences p = Preferences.getInstance(app);
        // On opening, the first field shows the stored MACD short period.
        assertEquals(String.valueOf(p.getMacdShortPeriod()), input(a, R.id.lin_indicator_1).getText().toString());

        input(a, R.id.lin_indicator_1).setText("10");
        input(a, R.id.lin_indicator_2).setText("30");
        input(a, R.id.lin_indicator_3).setText("8");
        // Values inside every range are saved to all three periods, and the screen finishes.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(10, p.getMacdShortPeriod());
        assertEquals(30, p.getMacdLongPeriod());
        assertEquals(8, p.getMacdSignalPeriod());
        assertTrue(a.isFinishing());
    }

    @Test
    public void parameterLimitsAreInclusiveAndAnEmptyFieldIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SettingIndicatorDetailActivity.class).putExtra("type", 1);
        SettingIndicatorDetailActivity a = Robolectric.buildActivity(SettingIndicatorDetailActivity.class, intent).setup().get();
        Preferences p = Preferences.getInstance(app);
        int before = p.getMacdShortPeriod();
        // MACD: S 1..40, L 1..100, M 1..60
        String[][] refused = {{"41", "26", "9"}, {"39", "", "9"}, {"39", "26", "0"}};
        for (String[] values : refused) {
            input(a, R.id.lin_indicator_1).setText(values[0]);
            input(a, R.id.lin_indicator_2).setText(values[1]);
            input(a, R.id.lin_indicator_3).setText(values[2]);
            a.findViewById(R.id.btn_ok).performClick();
            assertEquals("输入值不在范围内", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        assertEquals(before, p.getMacdShortPeriod());
        // The three upper bounds, 40, 100 and 60, are accepted together, which shows the limits
        // are inclusive.
        input(a, R.id.lin_indicator_1).setText("40");
        input(a, R.id.lin_indicator_2).setText("100");
        input(a, R.id.lin_indicator_3).setText("60");
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(40, p.getMacdShortPeriod());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cciResetStoresTheDefaultItShows() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SettingIndicatorDetailActivity.class).putExtra("type", 6);
        SettingIndicatorDetailActivity a = Robolectric.buildActivity(SettingIndicatorDetailActivity.class, intent).setup().get();
        assertEquals("CCI指标", ((TextView) a.findViewById(R.id.public_tb_tv_title)).getText().toString());

        // Reset both puts 14 in the field and stores 14 as the CCI period.
        a.findViewById(R.id.btn_reset).performClick();
        assertEquals("14", input(a, R.id.lin_indicator_1).getText().toString());
        assertEquals(14, Preferences.getInstance(app).getCciPeriodsCount());
    }

    @Test
    public void cacheRefreshKeepsKnownIndicatorsInOrderDropsGoneOnesAndAppendsNewOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // The seeded list is 999, 102 (closed), 102 and 100. After the refresh, 999 is gone, 102
        // appears once in its place and is still closed, 100 follows it, and 101 and 103 to 106
        // are appended, ending with -1.
        List<IndicatorCacheBean> main = new ArrayList<>();
        main.add(new IndicatorCacheBean(999, 0));
        IndicatorCacheBean boll = new IndicatorCacheBean(102, 0);
        boll.isClosed = true;
        main.add(boll);
        main.add(new IndicatorCacheBean(102, 0));
        main.add(new IndicatorCacheBean(100, 0));
        SharedPrefsCache.getInstance(app).saveMainIndicatorsCache(main);

        QuoteScreens.moduleStart();

        List<IndicatorCacheBean> refreshed = SharedPrefsCache.getInstance(app).getMainIndicatorsCache();
        assertEquals("[102, 100, 101, 103, 104, 105, 106, -1]", java.util.Arrays.toString(types(refreshed)));
        assertTrue(refreshed.get(0).isClosed);
    }
}
