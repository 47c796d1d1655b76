/*
 * Robolectric tests of the favourites tab and the recently viewed list, run against the server
 * that StandInServer starts once for the whole class. favourite() writes a favourite straight into
 * CustomQuotesData and is also used by FavouritesEditTest. Each test then hosts a fragment through
 * QuoteScreens and polls its shown texts, so the stored favourites and groups, together with the
 * server's answers, decide what appears. Only savedFavouritesShowBeforeAnyQuoteComes clears the
 * store first; the other tests add to whatever it already holds.
 */
package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.fragment.MineTabTest;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.finance.quotes.list.fragment.QuotesScanRecentFragment;
import org.veltarel.finance.quotes.list.custom.CustomFeStore;
import org.veltarel.finance.quotes.list.fragment.AllCustomFragment;
import org.veltarel.finance.quotes.list.fragment.CustomQuoteEditActivity;
import org.veltarel.server.StandInServer;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites tab (AllCustomFragment): all favourites, recently viewed and the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Builds a bare QuotesBean with only id and name set, so every other field keeps its default
     * until the server's quote arrives.
     */
    static void favourite(Context context, String id, String name) {
        QuotesBean bean = new QuotesBean();
        bean.id = id;
        bean.name = name;
        CustomQuotesData.getInstance(context).addQuote(bean);
    }

    @Test
    public void tabShowsTheGroupsAndTheFavouritesWithLivePrices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        favourite(context, "AUTD", "黄金T+D");
        favourite(context, "SC2410", "原油2410");
        // Saves one group with a single member, SC2410, as the JSON that the store reads; this
        // group gives the pager its third page.
        new CustomFeStore().saveCustomFeList("[{\"feName\":\"能源\",\"feCount\":\"1\",\"csmbDatas\":{\"SC2410\":\"原油2410\"}}]");

        Activity a = QuoteScreens.host(AllCustomFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D", "原油2410");
        // Polls until the text two places after the crude-oil name reads as a decimal price such
        // as 512.3. Returning null keeps the wait going, and returning the list ends it. The
        // offset of 2 relies on the row's texts coming in that order.
        QuoteScreens.waitFor(() -> {   // the rows get their live prices
            List<String> shown = QuoteScreens.texts(a);
            return shown.get(shown.indexOf("原油2410") + 2).matches("\\d+\\.\\d+") ? shown : null;
        });
        QuoteScreens.waitForTexts(a, "全部", "最近浏览", "能源");   // the tab titles
        // pages: all favourites, recently viewed, then one a group
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
        // There are three pages: all favourites at 0, QuotesScanRecentFragment at 1, and the group
        // at 2, which carries its name in the fe_name argument.
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(1) instanceof QuotesScanRecentFragment);
        assertEquals("能源", pages.getItem(2).getArguments().getString("fe_name"));
    }

    @Test
    public void savedFavouritesShowBeforeAnyQuoteComes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing first means the row can only come from this one saved favourite, since the
        // server has no quote for OLD2001.
        CustomQuotesData.getInstance(context).clearQuotes();
        // the server has no quote for it, so only the saved list can show it
        favourite(context, "OLD2001", "旧合约2001");
        Activity a = QuoteScreens.host(AllCustomFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "旧合约2001");
    }

    @Test
    public void aRowOpensItsQuoteAndTheLastRowTheEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        favourite(context, "AUTD", "黄金T+D");
        favourite(context, "SC2410", "原油2410");
        Activity a = QuoteScreens.host(AllCustomFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D", "原油2410");
        // PullToRefreshListView wraps the real ListView, and getRefreshableView returns the inner
        // list whose positions the clicks below use.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptr_list)).getRefreshableView();
        QuoteScreens.tapRow(a, list, "黄金T+D");
        // A tapped favourite passes its whole bean to the quote screen as the Parcelable extra
        // "quotesBean".
        assertEquals("AUTD", ((QuotesBean) shadowOf(a).getNextStartedActivity().getParcelableExtra("quotesBean")).id);
        // The last position is the edit row after the favourites; clicking it with a null view
        // starts CustomQuoteEditActivity.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals(CustomQuoteEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUsersRowsStayAfterATabRoundTrip() throws Exception {
        MineTabTest.signIn("13800000042");   // the rows then carry the user's reminder flags
        favourite(RuntimeEnvironment.getApplication(), "AUTD", "黄金T+D");
        Activity a = QuoteScreens.host(AllCustomFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptr_list)).getRefreshableView();
        // The main screen's tab switch (MainActivity.switchFragment): held at STARTED while hidden, then resumed.
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        // The hosted tab is taken to be the activity's first fragment.
        Fragment tab = fm.getFragments().get(0);
        // Hiding with a STARTED cap, then showing with a RESUMED cap, each committed with
        // commitNow, makes both lifecycle moves happen at once, as a tab switch would.
        fm.beginTransaction().hide(tab).setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().show(tab).setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow();
        // For about 3 seconds (150 passes of 20 ms, each idling the main looper), the adapter must
        // keep more than 2 items, so a reload that empties the rows even briefly fails the test.
        for (int i = 0; i < 150; i++) {   // meanwhile the reminders and the quotes come back
            assertTrue(list.getAdapter().getCount() > 2);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aReminderListAfterTheRecentRowsMarksThemAndKeepsThem() throws Exception {
        // Records AUTD as recently viewed, so the recent list has a row to mark.
        QuotePrefs.addLastedId("AUTD");
        Activity a = QuoteScreens.host(QuotesScanRecentFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D");
        BaseQuoteListAdapter rows = (BaseQuoteListAdapter) ((RecyclerView) a.findViewById(R.id.prv_quotes)).getAdapter();
        QuotesScanRecentFragment recent = (QuotesScanRecentFragment) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        // Calls the reminder callback directly, after the rows are on screen, with a reminder for
        // AUTD. The row must still be in the adapter's data and its remindIsVisible must be
        // VISIBLE.
        recent.onSmallBellSuccess(Arrays.asList(new AllRemindItemModelInfo("AUTD", "黄金T+D")));
        assertTrue(rows.getData().stream().anyMatch(bean -> "AUTD".equals(bean.id) && bean.remindIsVisible == View.VISIBLE));
    }
}
