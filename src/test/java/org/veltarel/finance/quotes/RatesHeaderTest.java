package org.veltarel.finance.quotes;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ellalix.router.Router;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.server.StandInServer;

import org.veltarel.finance.quotes.fragment.TDHomeQuoteCardFragment;


import static org.junit.Assert.assertTrue;

/** The rates header (HeaderCurRateView, made by QuoteRouter 369098758) and the T+D quote card. */
@RunWith(RobolectricTestRunner.class)
public class RatesHeaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void headerShowsRateRatioAndPremiums() throws Exception {
        SharedPrefsCache.getInstance(RuntimeEnvironment.getApplication());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View header = (View) Router.getInstance().getActivityClass(369098758, a);
        FrameLayout root = new FrameLayout(a);
        root.addView(header);
        a.setContentView(root);
        QuoteScreens.waitFor(() -> {
            String rate = ((TextView) header.findViewById(R.id.tv_rmb_rate)).getText().toString();
            return rate.isEmpty() || rate.equals("--") ? null : rate;
        });
        assertTrue(((TextView) header.findViewById(R.id.tv_rmb_rate)).getText().toString().matches("\\d\\.\\d{4}"));
        assertTrue(((TextView) header.findViewById(R.id.tv_bullion_ratio)).getText().toString().matches("\\d+\\.\\d{2}"));
        assertTrue(((TextView) header.findViewById(R.id.tv_gold_td_premium)).getText().toString().matches("-?\\d+\\.\\d{2}"));
    }

    @Test
    public void tdCardShowsItsInstrumentsUnderTheRatesHeader() throws Exception {
        Activity a = QuoteScreens.host(TDHomeQuoteCardFragment.class.getName(), null);
        QuoteScreens.waitForTexts(a, "黄金T+D", "白银T+D", "COMEX黄金");
        QuoteScreens.waitFor(() -> {
            String rate = ((TextView) a.findViewById(R.id.tv_rmb_rate)).getText().toString();
            return rate.matches("\\d\\.\\d{4}") ? rate : null;
        });
    }
}
