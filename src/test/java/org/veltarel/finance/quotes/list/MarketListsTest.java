/*
 * Tests the market screen: AllQuotesFragment's category pager and its forex, stock, industry and
 * futures pages, a launch at a sub-type, row taps, live price updates over the quote socket, and
 * the positions list's loading view. page() finds a category's fragment among the hosted
 * fragment's children, and each wait re-reads that fragment on every pass, because the pages are
 * created as the pager moves. The server comes from StandInServer, which starts once for the
 * class.
 */
package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.veltarel.tcp.status.TcpStatus;
import com.veltarel.tcpservice.quotes.QuoteService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.veltarel.finance.loading.startup.AppInitializer;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.QuoteTypeAdapter;
import org.veltarel.finance.quotes.list.activity.FutureQuoteActivity;
import org.veltarel.finance.quotes.list.fragment.AllQuotesFragment;
import org.veltarel.finance.quotes.list.fragment.IndustryQuoteFragment;
import org.veltarel.finance.quotes.list.fragment.QuotePositionListFragment;
import org.veltarel.server.StandInServer;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The market categories and their live quote lists (AllQuotesFragment → QuoteFragment, IndustryQuoteFragment). */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void categoriesShowAsTabsAndTheFirstListShowsItsQuotes() throws Exception {
        Activity a = QuoteScreens.host(AllQuotesFragment.class.getName(), null);
        List<String> shown = QuoteScreens.waitForTexts(a, "上海黄金", "黄金T+D", "白银T+D");
        // The first five texts shown are the category titles, in this order. The indexes used with
        // setCurrentItem below follow this order.
        assertEquals(Arrays.asList("上海黄金", "国际贵金属", "国内期货", "外汇", "沪深股市"), shown.subList(0, 5));

        ViewPager pager = a.findViewById(R.id.pager);
        // forex (one list), stocks (a tab an exchange)
        pager.setCurrentItem(3);
        QuoteScreens.waitForTexts(a, "美元/离岸人民币", "欧元/美元");
        pager.setCurrentItem(4);
        QuoteScreens.waitForTexts(a, "样本银行", "样本科技");
    }

    @Test
    public void industryCategoryOpensAsTheIndustryListOneTabAPlate() throws Exception {
        FragmentActivity a = QuoteScreens.host(AllQuotesFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "行业板块", "黄金T+D");
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(7);
        // the industry plates (银行, 软件科技) as its tabs
        QuoteScreens.waitFor(() -> {
            QuoteScreens.texts(a);
            Fragment page = page(a, "行业板块");
            RecyclerView tabs = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_bottom_type);
            // The wait ends once the page at index 7 is an IndustryQuoteFragment with exactly two
            // plate tabs in rv_bottom_type.
            return page instanceof IndustryQuoteFragment && tabs.getAdapter().getItemCount() == 2 ? page : null;
        });
        // the first plate's stocks fill its list
        QuoteScreens.waitForTexts(a, "样本银行");
    }

    @Test
    public void launchWithATypeOpensThatCategoryAtItsSubType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launching with type "1061" and sub-type "BK0447" starts an activity. Its captured
        // Intent's extras are then handed to a newly hosted AllQuotesFragment.
        AllQuotesFragment.launch(app, "1061", "BK0447");   // the industry plates, at 软件科技
        Intent launched = shadowOf(app).getNextStartedActivity();
        FragmentActivity a = QuoteScreens.host(AllQuotesFragment.class.getName(), new Intent().putExtras(launched));
        RecyclerView tabs = QuoteScreens.waitFor(() -> {
            QuoteScreens.texts(a);
            Fragment page = page(a, "行业板块");
            RecyclerView plates = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rv_bottom_type);
            return plates != null && plates.getAdapter().getItemCount() == 2 ? plates : null;
        });
        // The category opens at pager index 7, with its second plate, at position 1, selected.
        assertEquals(7, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, ((QuoteTypeAdapter) tabs.getAdapter()).getSelectedPosition());
    }

    /** The page of the category named so (AllQuotesFragment's child fragments), or null. */
    private static Fragment page(FragmentActivity a, String name) {
        // Only the activity's first fragment is searched, and it is taken to be the hosted
        // AllQuotesFragment. The first of its children whose arguments match is returned.
        for (Fragment page : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            // A page matches by its TYPE_NAME argument. For the industry title, any
            // IndustryQuoteFragment that has arguments also matches, so that page is found by its
            // class.
            if (page.getArguments() != null && (name.equals(page.getArguments().getString("TYPE_NAME"))
                    || name.equals("行业板块") && page instanceof IndustryQuoteFragment)) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void futuresShowAsMainContractsWhoseLinkOpensTheExchanges() throws Exception {
        FragmentActivity a = QuoteScreens.host(AllQuotesFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "国内期货", "黄金T+D");
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        // the main contracts' title links to all contracts once they have come
        View all = QuoteScreens.waitFor(() -> {
            QuoteScreens.texts(a);
            Fragment page = page(a, "国内期货");
            View link = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.tv_search_all);
            // The link counts as ready only once a click listener is attached, and not merely when
            // the view exists.
            return link != null && link.hasOnClickListeners() ? link : null;
        });
        // the main contracts (one a kind of futures) show
        QuoteScreens.waitForTexts(a, "沪金2412", "原油2410");
        all.performClick();
        Intent exchanges = shadowOf(a).getNextStartedActivity();
        assertEquals(FutureQuoteActivity.class.getName(), exchanges.getComponent().getClassName());
        // The exchanges screen receives the category's type id "futures" in the "typeId" extra.
        assertEquals("futures", exchanges.getStringExtra("typeId"));
    }

    @Test
    public void aTappedRowOpensItsOwnQuote() throws Exception {
        Activity a = QuoteScreens.host(AllQuotesFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D", "白银T+D");
        QuoteScreens.tapRow(a, ((PullToRefreshListView) a.findViewById(R.id.ptr_list)).getRefreshableView(), "黄金T+D");
        // A market row passes only its id, as the string extra "id", whereas a favourite row
        // passes the whole bean.
        assertEquals("AUTD", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pricesMoveOnAFirstStart() throws Exception {
        // A first start has no stored config: the start's config request (AppInitializer.init) turns the quote socket on.
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(app).init();
        // Polls the application's started services until a QuoteService start appears. Because
        // getNextStartedService consumes each entry, any other service started earlier is skipped.
        Intent started = QuoteScreens.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            return next != null && QuoteService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // Robolectric does not run the service itself, so it is built from the captured Intent,
        // created, and started with flags 0 and start id 1.
        ServiceController<QuoteService> socket = Robolectric.buildService(QuoteService.class, started).create().startCommand(0, 1);
        try {
            // Waits until the static TcpStatus.status reads 1 before hosting the screen.
            QuoteScreens.waitFor(() -> TcpStatus.status == 1 ? true : null);
            Activity a = QuoteScreens.host(AllQuotesFragment.class.getName(), null);
            List<String> first = QuoteScreens.waitForTexts(a, "黄金T+D");
            // Takes the text two places after the gold name as its price. The wait below ends only
            // once that text changes, which shows the price moved while the screen was open.
            String price = first.get(first.indexOf("黄金T+D") + 2);
            QuoteScreens.waitFor(() -> {
                List<String> shown = QuoteScreens.texts(a);
                return shown.get(shown.indexOf("黄金T+D") + 2).equals(price) ? null : shown;
            });
        } finally {
            // Destroying the service in finally keeps it from running on after a wait that failed.
            socket.destroy();
        }
    }

    @Test
    public void thePositionsListOpensOnItsLoadingScreen() {
        // the fragment resumes before its view is in a window
        Activity a = QuoteScreens.host(QuotePositionListFragment.class.getName(), null);
        // Checked straight after hosting, without any wait, while the fragment has not yet loaded.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_loading).getVisibility());
    }
}
