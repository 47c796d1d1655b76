/*
 * Tests the futures-by-exchange screen and what happens when a reload fails, using the server that
 * StandInServer starts once for the class. The first test captures the Intent from QuoteFragment's
 * "all" link, builds FutureQuoteActivity from it, and then taps the price header to check the
 * sort. The second test stops the server partway through and restarts it in a finally block, so
 * later tests in the class still find it running.
 */
package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.activity.FutureQuoteActivity;
import org.veltarel.finance.quotes.list.fragment.QuoteFragment;
import org.veltarel.server.StandInServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Futures by exchange (FutureQuoteActivity, opened from a main-contract category's "all" link) and its price sort. */
@RunWith(RobolectricTestRunner.class)
public class FuturesByExchangeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theMainContractsAllLinkOpensTheExchangesWhosePriceHeaderSorts() throws Exception {
        // A category of main contracts (isMain 1), with the arguments QuoteFragment.newInstance gives it.
        Intent category = new Intent().putExtra("TYPE_ID", "futures").putExtra("TYPE_NAME", "国内期货").putExtra("IS_MAIN", "1");
        Activity list = QuoteScreens.host(QuoteFragment.class.getName(), category);
        // Advances the main looper's clock by 500 ms, past the delayed load, before polling for
        // texts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // it loads half a second after it resumes
        QuoteScreens.waitForTexts(list, "全部");
        View cell = list.findViewById(R.id.tv_kind_name1);   // the grid of contracts shows its cells
        // Requiring isShown and a non-zero height checks that the cell is actually laid out, not
        // just present in the view tree.
        assertTrue(cell.isShown() && cell.getHeight() > 0);
        list.findViewById(R.id.tv_search_all).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(FutureQuoteActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the activity itself. Building it from the captured Intent
        // runs it with the extras the link put in.
        Activity a = Robolectric.buildActivity(FutureQuoteActivity.class, intent).setup().get();
        QuoteScreens.waitForTexts(a, "国内期货", "SHFE", "INE", "沪金2412");

        SettingData settings = SettingData.getInstance(a);
        // Starting from "normal", a single tap on the price header must switch the stored sort
        // type to "price_down".
        settings.setQuoteSortType("normal");
        a.findViewById(R.id.ll_price_sort).performClick();
        assertEquals("price_down", settings.getQuoteSortType());
        // Waits for the contract to show again after the re-sort and checks that the SHFE heading
        // is still among the texts.
        assertTrue(QuoteScreens.waitForTexts(a, "沪金2412").contains("SHFE"));
    }

    @Test
    public void aFailedReloadLeavesTheListOnScreen() throws Exception {
        ActivityController<FutureQuoteActivity> screen = Robolectric.buildActivity(FutureQuoteActivity.class,
                new Intent().putExtra("typeId", "futures")).setup();
        QuoteScreens.waitForTexts(screen.get(), "沪金2412");
        // Stopping the server here makes the reload that follows pause().resume() fail.
        StandInServer.stop();   // the reload on coming back fails
        try {
            // Records the toast count first, so the wait ends only when the failed reload adds a
            // new toast.
            int toasts = ShadowToast.shownToastCount();
            screen.pause().resume();
            QuoteScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts ? true : null);
            // The error appears only as a toast: the network failure view stays GONE and the
            // loaded list is left in place.
            assertEquals(View.GONE, screen.get().findViewById(R.id.lly_network_failure).getVisibility());
        } finally {
            StandInServer.start();
        }
    }
}
