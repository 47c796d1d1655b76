/*
 * Checks that each lower tab of the quote detail screen, built from its ARouter path and handed a
 * plate or stock code, ends up showing the expected text. All tests share one server, started once
 * before the class and stopped after it. The open helper runs the common sequence: build the
 * fragment by route, give it the code, add it to a bare FragmentActivity, pause and resume the
 * host, then poll until every expected word is in the view's text. One test instead sets the code
 * while the host is paused, to show that loading waits for the resume.
 */
package org.veltarel.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.veltarel.stock.StockHomeTest.texts;
import static org.veltarel.stock.StockHomeTest.until;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.ui.StockCapitalFragment;
import org.veltarel.stock.ui.StockComponentFragment;
import org.veltarel.stock.ui.StockIndividualPlateFragment;
import org.veltarel.stock.ui.StockQuotesPlateFragment;

/** The quote detail's lower tabs, made by their routes as TabFragmentManager makes them and given the quote's code. */
@RunWith(RobolectricTestRunner.class)
public class StockQuoteTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Hands the tab the code before it is added (the detail's pager may add it later), hosts it, and brings it back to
     * the front (the tab loads on resume). */
    private static <F extends Fragment> F open(String path, java.util.function.Consumer<F> code, String... words) throws Exception {
        // The cast is unchecked and F erases to Fragment, so a route that builds a different
        // fragment type fails at code.accept or at the caller's typed variable, not on this line.
        @SuppressWarnings("unchecked")
        F tab = (F) ARouter.getInstance().build(path).navigation();
        code.accept(tab);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so its view exists before the pause and resume
        // below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The pause-resume cycle gives the fragment a fresh onResume after the code was set.
        host.pause().resume();
        // The condition is true only once every entry of words appears in the tab's text; with no
        // words it is true at once.
        until(() -> {
            String shown = texts(tab.getView());
            for (String word : words) {
                if (!shown.contains(word)) {
                    return false;
                }
            }
            return true;
        });
        return tab;
    }

    @Test
    public void plateTabShowsItsUpsAndDownsAndCapital() throws Exception {
        StockQuotesPlateFragment tab = open("/stock/plate", f -> f.setPlateCode("BK0800"), "上涨2（涨停0）", "下跌0");
        // Checked after open returns, since open waited only for the two counts.
        assertTrue(texts(tab.getView()).contains("更新时间"));
    }

    @Test
    public void plateTabGivenItsCodeWhilePausedLoadsOnlyOnResume() throws Exception {
        // Built without open so that the code can be given after the fragment is added and the
        // host paused.
        StockQuotesPlateFragment tab = (StockQuotesPlateFragment) ARouter.getInstance().build("/stock/plate").navigation();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        host.pause();
        tab.setPlateCode("BK0800");
        // Seventy-five rounds of 20 ms real sleep plus 20 ms of main-looper time give about 1.5 s
        // of both, enough for a load that wrongly ran while paused to show up.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // "下跌0" is the down count the plate test above waits for, so its absence shows nothing has
        // loaded yet.
        assertFalse(texts(tab.getView()).contains("下跌0"));
        host.resume();
        // Resuming alone, with no second setPlateCode, must start the load.
        until(() -> texts(tab.getView()).contains("下跌0"));
    }

    @Test
    public void componentTabListsThePlatesStocks() throws Exception {
        // This tab takes the plate code through applyFilter; the two names are stocks it must list
        // for that plate.
        open("/stock/component", (StockComponentFragment f) -> f.applyFilter("BK0800"), "样本科技", "样本银行");
    }

    @Test
    public void stockPlatesTabListsItsIndustryAndConcept() throws Exception {
        open("/stock/individual_plate", (StockIndividualPlateFragment f) -> f.setPlateCode("SH600100"),
                "行业", "银行", "概念", "数字金融");
    }

    @Test
    public void capitalTabShowsTheStocksFlows() throws Exception {
        // The capital tab takes the stock code through loadData rather than a setter.
        open("/stock/capital", (StockCapitalFragment f) -> f.loadData("SH600100"), "单位：万元", "%");
    }
}
