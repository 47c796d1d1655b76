package org.veltarel.finance.quotes.list;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.QuoteSearchVarietyFragment;
import org.veltarel.resource.searchview.SearchActionView;
import org.veltarel.server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertFalse;

/** Quote search (QuoteSearchVarietyFragment in EmptyActivity, as QuoteRouter opens it): typing lists the matches. */
@RunWith(RobolectricTestRunner.class)
public class QuoteSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void typingANameListsTheMatchingInstruments() throws Exception {
        Activity a = QuoteScreens.host(QuoteSearchVarietyFragment.class.getName(), null);
        ((SearchActionView) a.findViewById(R.id.et_search)).setText("金");
        List<String> shown = QuoteScreens.waitForTexts(a, "黄金T+D", "沪金2412", "伦敦金");
        assertFalse(shown.contains("原油2410"));
    }
}
