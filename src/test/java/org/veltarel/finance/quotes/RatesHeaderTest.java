/*
 * Robolectric tests of the rates header and the T+D quote card, run against the StandInServer that
 * the class starts once before its tests and stops after them. Each test first sends the module's
 * start message, either directly or through QuoteScreens.host. It then polls with
 * QuoteScreens.waitFor, which idles the main looper between tries, until network answers reach the
 * views. The checks compare the shape of each figure with a regular expression rather than an
 * exact value. The last test drives QuotesPresenter directly, through an anonymous QuotesView that
 * records each batch it is given.
 */
package org.veltarel.finance.quotes;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.router.Router;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import com.veltarel.tcpservice.TcpServiceStatus;
import com.veltarel.tcpservice.quotes.QuoteService;
import org.veltarel.server.StandInServer;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.fragment.TDHomeQuoteCardFragment;
import org.veltarel.finance.quotes.presenter.QuotesPresenter;
import org.veltarel.finance.quotes.views.QuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rates header (HeaderCurRateView, made by QuoteRouter 369098758) and the T+D quote card. */
@RunWith(RobolectricTestRunner.class)
public class RatesHeaderTest {

    /**
     * Runs once before any test of the class, so all three tests fetch from the same running
     * server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Runs once after the last test, so the server does not outlive this class.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void headerShowsRateRatioAndPremiums() throws Exception {
        QuoteScreens.moduleStart();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The router hands the header back as an Object, which is cast to View and put in a
        // FrameLayout so that it is attached to the activity's window.
        View header = (View) Router.getInstance().getActivityClass(369098758, a);
        FrameLayout root = new FrameLayout(a);
        root.addView(header);
        a.setContentView(root);
        // Before data arrives, the rate shows empty or "--". Returning null keeps waitFor polling:
        // up to 1500 tries, 20 ms apart, before it fails with "timed out".
        QuoteScreens.waitFor(() -> {
            String rate = ((TextView) header.findViewById(R.id.tv_rmb_rate)).getText().toString();
            return rate.isEmpty() || rate.equals("--") ? null : rate;
        });
        // A rate such as "7.1234" has one digit before the point and four after; "--" would fail
        // here.
        assertTrue(((TextView) header.findViewById(R.id.tv_rmb_rate)).getText().toString().matches("\\d\\.\\d{4}"));
        assertTrue(((TextView) header.findViewById(R.id.tv_bullion_ratio)).getText().toString().matches("\\d+\\.\\d{2}"));
        // Only the premium may carry a leading minus sign, e.g. "-3.25".
        assertTrue(((TextView) header.findViewById(R.id.tv_gold_td_premium)).getText().toString().matches("-?\\d+\\.\\d{2}"));
        // gold/oil, gold's volatility and the fear and greed index (0..100)
        assertTrue(((TextView) header.findViewById(R.id.tv_money_ratio)).getText().toString().matches("\\d+\\.\\d{2}"));
        assertTrue(((TextView) header.findViewById(R.id.tv_danger_rate)).getText().toString().matches("\\d+\\.\\d{2}"));
        // One to three digits with no point, e.g. "56".
        assertTrue(((TextView) header.findViewById(R.id.positionView)).getText().toString().matches("\\d{1,3}"));
    }

    /** The price in the card row of the named instrument, once its quote has come (before: "--"). */
    private static String price(Activity a, String name) throws Exception {
        // Each poll first lays the screen out through QuoteScreens.texts so the RecyclerView binds
        // its rows. A row that is not bound yet, or a price still at "--", yields null and the
        // wait goes on.
        return QuoteScreens.waitFor(() -> {
            QuoteScreens.texts(a);
            RecyclerView rows = a.findViewById(R.id.rv_card_quote);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // contentEquals compares the CharSequence directly, without first turning it into
                // a String.
                if (name.contentEquals(((TextView) row.findViewById(R.id.tv_kind_name)).getText())) {
                    String price = ((TextView) row.findViewById(R.id.tv_buy_price)).getText().toString();
                    return price.equals("--") ? null : price;
                }
            }
            return null;
        });
    }

    @Test
    public void tdCardShowsLiveQuotesOfItsInstrumentsUnderTheRatesHeader() throws Exception {
        // The flag is set and QuoteService is built by hand; startCommand(0, 1) runs its
        // onStartCommand with flags 0 and start id 1. Both are undone at the end of the test.
        TcpServiceStatus.enabled = true;
        ServiceController<QuoteService> socket = Robolectric.buildService(QuoteService.class).create().startCommand(0, 1);
        Activity a = QuoteScreens.host(TDHomeQuoteCardFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D", "白银T+D", "COMEX黄金");
        // the card's first grid row (the pager is 120dp high), each with the stand-in's price
        assertTrue(price(a, "黄金T+D").matches("\\d{3}\\.\\d{2}"));
        assertTrue(price(a, "迷你黄金T+D").matches("\\d{3}\\.\\d{2}"));
        // Silver's price is shown as four digits with no decimals, e.g. "5800".
        assertTrue(price(a, "白银T+D").matches("\\d{4}"));
        // The rates header sits inside the card's screen, so its rate is looked up from the
        // activity.
        QuoteScreens.waitFor(() -> {
            String rate = ((TextView) a.findViewById(R.id.tv_rmb_rate)).getText().toString();
            return rate.matches("\\d\\.\\d{4}") ? rate : null;
        });
        // the header's figures move with the quote push
        TextView ratio = a.findViewById(R.id.tv_bullion_ratio);
        // The first wait keeps the first well-formed ratio. The second wait returns only once the
        // text differs from it, which shows the header was redrawn from later quotes.
        String first = QuoteScreens.waitFor(() -> ratio.getText().toString().matches("\\d+\\.\\d{2}") ? ratio.getText().toString() : null);
        QuoteScreens.waitFor(() -> ratio.getText().toString().equals(first) ? null : ratio);
        TcpServiceStatus.enabled = false;
        socket.destroy();
    }

    @Test
    public void aCardSubscribedAgainWithOtherIdsFetchesTheirQuotes() throws Exception {
        QuoteScreens.moduleStart();
        List<List<QuotesBean>> batches = new ArrayList<>();
        // Only showQuotes is recorded: each call adds one batch, so batches.size() counts the
        // deliveries.
        QuotesView view = new QuotesView() {
            @Override
            public void showQuote(QuotesBean bean) {
            }

            @Override
            public void showQuotes(List<QuotesBean> list) {
                batches.add(list);
            }
        };
        QuotesPresenter presenter = new QuotesPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(view);
        // The ids go in as a mutable ArrayList.
        presenter.subscribeQuotes(new ArrayList<>(Arrays.asList("AUTD")));
        // Waits for the first delivery, the AUTD batch.
        QuoteScreens.waitFor(() -> batches.isEmpty() ? null : batches);
        // Unsubscribing before subscribing again with AGTD means the second batch can only come
        // from the new subscription. Its first bean's id is then checked.
        presenter.unsubscribeQuotes();
        presenter.subscribeQuotes(new ArrayList<>(Arrays.asList("AGTD")));
        QuoteScreens.waitFor(() -> batches.size() < 2 ? null : batches);
        assertEquals("AGTD", batches.get(1).get(0).id);
        presenter.detachView();
    }
}
