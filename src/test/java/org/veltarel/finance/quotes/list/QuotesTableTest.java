/*
 * Drives QuotesHorizontalListActivity under Robolectric the way another screen would. A plain host
 * activity calls Companion.start with symbol ids. The intent it fires is captured and used to
 * build the table activity. The test then polls the adapter behind the rv_list wrapper until the
 * rows arrive. StandInServer is started once before all tests in the class and stopped after them,
 * so every test shares it. Each test first sets the quote sort type to "normal" and then checks
 * either price-header sorting or the merging of a reminder list.
 */
package org.veltarel.finance.quotes.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ellalix.widget.pulltorefreshrecycleview.HVRecyclerViewWrapper;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.adapter.QuotesHorizontalAdapter;
import org.veltarel.finance.quotes.list.fragment.QuotesHorizontalListActivity;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wide quote table: the ids it is started with, loaded from GetBatchQuotes, sorted by a column header. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTableTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Polls up to 1500 times, 20 ms apart (about 30 seconds), and idles the main looper each round
     * so results posted there from other threads get delivered. The final assert fails the test if
     * the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects the row names in adapter order, which is the form every order assertion compares
     * against.
     */
    private static List<String> names(QuotesHorizontalAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (QuotesBean bean : adapter.getData()) {
            names.add(bean.name);
        }
        return names;
    }

    @Test
    public void tableShowsTheGivenQuotesAndSortsByPrice() throws Exception {
        // moduleStart runs before any screen is built. The sort type is reset to "normal" so that
        // a saved sort does not reorder the first load.
        QuoteScreens.moduleStart();
        SettingData.getInstance(RuntimeEnvironment.getApplication()).setQuoteSortType("normal");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuotesHorizontalListActivity.Companion.start(host, Arrays.asList("AUTD", "AU2412", "SC2410"));
        // Robolectric records the intent that start fires instead of launching anything, so the
        // intent is taken back and used to build the real screen with whatever start put in it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        QuotesHorizontalListActivity a = Robolectric.buildActivity(QuotesHorizontalListActivity.class, intent).setup().get();
        HVRecyclerViewWrapper table = a.findViewById(R.id.rv_list);
        QuotesHorizontalAdapter adapter = (QuotesHorizontalAdapter) table.recyclerView.getAdapter();
        // Rows arrive asynchronously, so the test waits for exactly three rows before it reads
        // names.
        waitFor(() -> adapter.getData() != null && adapter.getData().size() == 3);
        assertEquals(Arrays.asList("黄金T+D", "沪金2412", "原油2410"), names(adapter));

        table.rightScrollView.findViewById(R.id.ll_right_price_sort).performClick();   // highest price first
        // The re-sort may land only after a looper pass, so the test waits for the new head row
        // before it checks the whole order.
        waitFor(() -> names(adapter).get(0).equals("原油2410"));
        assertEquals(Arrays.asList("原油2410", "沪金2412", "黄金T+D"), names(adapter));
        table.rightScrollView.findViewById(R.id.ll_right_price_sort).performClick();   // lowest first
        waitFor(() -> names(adapter).get(0).equals("黄金T+D"));
        assertEquals(Arrays.asList("黄金T+D", "沪金2412", "原油2410"), names(adapter));
    }

    @Test
    public void aReminderListAfterTheRowsMarksThemAndKeepsThem() throws Exception {
        QuoteScreens.moduleStart();
        SettingData.getInstance(RuntimeEnvironment.getApplication()).setQuoteSortType("normal");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuotesHorizontalListActivity.Companion.start(host, Arrays.asList("AUTD", "AU2412"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        QuotesHorizontalListActivity a = Robolectric.buildActivity(QuotesHorizontalListActivity.class, intent).setup().get();
        QuotesHorizontalAdapter adapter = (QuotesHorizontalAdapter) ((HVRecyclerViewWrapper) a.findViewById(R.id.rv_list)).recyclerView.getAdapter();
        waitFor(() -> adapter.getData() != null && adapter.getData().size() == 2);

        // The reminder result is delivered by calling onSmallBellSuccess directly, after the rows
        // have loaded. It names only AU2412, so the row order must stay as it was and only the
        // second row gets marked.
        a.onSmallBellSuccess(new ArrayList<>(Arrays.asList(new AllRemindItemModelInfo("AU2412", "沪金2412"))));
        assertEquals(Arrays.asList("黄金T+D", "沪金2412"), names(adapter));
        // remindIsVisible holds a View visibility constant: GONE for a row the reminder list does
        // not name, VISIBLE for one it does.
        assertEquals(View.GONE, adapter.getData().get(0).remindIsVisible);
        assertEquals(View.VISIBLE, adapter.getData().get(1).remindIsVisible);
    }
}
